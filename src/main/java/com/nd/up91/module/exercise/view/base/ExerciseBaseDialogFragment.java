/*
 * Base dialog fragment for exercise screens. createView builds the view through the subclass's
 * onBaseCreateView and passes it, with the saved state, to bindView before returning it. onCreate
 * applies a frameless style with the shared dialog theme, and onActivityCreated adjusts the dialog
 * once it exists. afterCreate is an empty default, and the toast helpers use the host activity as
 * context.
 */
package com.nd.up91.module.exercise.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.hy.android.exercise.R;

public abstract class ExerciseBaseDialogFragment extends BaseEleDialogFragment {
    protected abstract View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    protected abstract void bindView(View view, Bundle savedInstanceState);
    @Override
    protected void afterCreate(Bundle savedInstanceState){

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = onBaseCreateView(inflater, container, savedInstanceState);
        // bindView receives exactly what onBaseCreateView returned, so a null view is passed on
        // unchanged.
        bindView(v, savedInstanceState);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = R.style.CommonsDialog;
        // STYLE_NO_FRAME drops the standard dialog frame and leaves the look to the theme;
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NO_FRAME, theme);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs in onActivityCreated, after the dialog object exists, because getDialog() on
        // the next lines must return it.
        // Touches outside the dialog never dismiss it; it has to be closed explicitly.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setWindowAnimations(R.style.ExerciseDialogWindowAnimUp);
    }


    protected int getAnimStyle(){
        return 0;
    }

    protected void showMessage(CharSequence message){
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showMessageHold(CharSequence message){
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
