package com.nd.hy.elearnig.certificate.sdk.view.base;

/**
 * A certificate page: the e-learning page base (layout, @Restore arguments, io requests that end
 * with the page, ready-resume), and a message to the user.
 */
public abstract class BaseFragment extends com.nd.hy.android.elearning.mystudy.view.base.BaseFragment {

    protected void showMessage(String message) {
        showSnackBar(message);
    }
}
