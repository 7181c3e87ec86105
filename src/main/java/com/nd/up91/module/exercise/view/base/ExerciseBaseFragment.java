/*
 * Base fragment for exercise screens. createView gets the view from the subclass's
 * onBaseCreateView and hands it straight to bindView before returning it. afterCreate is an empty
 * default, and the two toast helpers use the host activity as context.
 */
package com.nd.up91.module.exercise.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleFragment;

public abstract class ExerciseBaseFragment extends BaseEleFragment {

    protected abstract View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    protected abstract void bindView(View view, Bundle savedInstanceState);
    @Override
    protected void afterCreate(Bundle savedInstanceState){

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = onBaseCreateView(inflater, container, savedInstanceState);
        bindView(v, savedInstanceState);
        return v;
    }

    /**
     * getActivity() returns null once the fragment is detached, so these helpers are meant for use
     * while it is attached.
     */
    protected void showMessage(CharSequence message){
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showMessageHold(CharSequence message){
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
