/*
 * Gives certificate dialogs a view inflated from a layout id and a typed view lookup in the
 * dialog's root view.
 */
package com.nd.hy.elearnig.certificate.sdk.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleDialogFragment;

/**
 * A certificate dialog: its layout, filled once the dialog is built.
 */
public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewCall(int viewId) {
        // The unchecked cast takes the type the caller assigns to; a wrong type fails with
        // ClassCastException at that assignment.
        return (T) mRootView.findViewById(viewId);
    }
}
