/*
 * Base for dialog fragments that splits view creation into a subclass inflate step followed by a
 * subclass bind step. It applies a title-less CommonsDialog style, turns off cancel on outside
 * touch, and offers short and long toast helpers.
 */
package com.nd.hy.android.elearning.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.hy.android.elearning.R;

/**
 *
 * 说明: 基DialogFragment
 * 1：由子类加载布局并绑定View
 * 2：提供Toast和Toasthold的显示公用方法
 *
 *
 */
public abstract class EleBaseDialogFragment extends DialogFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView is final, so subclasses hook in only through these two methods; bindView
        // receives exactly the view that onBaseCreateView returned, and that same view is what the
        // fragment shows.
        View view = onBaseCreateView(inflater, container, savedInstanceState);
        bindView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, so a subclass that calls super
        // first can still replace this style.
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.CommonsDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the fragment to be shown as a dialog, since getDialog() is null when
        // showsDialog is false.
        getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * 加载布局
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    protected abstract View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void bindView(View view, Bundle savedInstanceState);

    /**
     * 弹出短时toast
     * @param msg 消息内容
     */
    protected void showMessage(CharSequence msg) {
        // Needs the fragment attached, because getActivity() supplies the Toast context.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出长时toast
     * @param msg 消息内容
     */
    protected void showMessageHold(CharSequence msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }


}
