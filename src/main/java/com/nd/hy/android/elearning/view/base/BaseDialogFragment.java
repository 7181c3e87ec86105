/*
 * Supplies BaseEleDialogFragment's view-creation step from a subclass's layout id. It adds view
 * lookup and snackbar helpers that work on the stored root view.
 */
package com.nd.hy.android.elearning.view.base;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleDialogFragment;

/**
 * Base of the e-learning dialogs: the view is inflated from getLayoutId, the @Restore fields are
 * filled from the arguments (by the base), and afterCreate runs once the dialog's page is created.
 */
public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment machinery adds the returned
        // view itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    protected <T> T findViewCall(int id) {
        // The cast is unchecked, so the caller's expected type decides, and a wrong type fails
        // where the result is used. Returns null before the view exists.
        return null != mRootView ? (T) mRootView.findViewById(id) : null;
    }

    public void showSnackBar(CharSequence message) {
        // Needs the root view, so call it only after createView.
        Snackbar.make(mRootView, message, Snackbar.LENGTH_SHORT).show();
    }

    protected abstract int getLayoutId();
}
