/*
 * Wraps one ProgressDialog per activity, created on first use. Later lock calls reuse it and only
 * change the message, and unlock hides it.
 */
package com.nd.android.weiboui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A progress dialog that blocks the screen while data loads: shown by lockLoadData_Block and closed by
 * unLockLoadData_Block.
 */
public class LoadDataProgressDialog {

    private final Activity mActivity;
    private ProgressDialog mDialog;

    public LoadDataProgressDialog(Activity activity) {
        mActivity = activity;
    }

    /** Shows the dialog with message, the user unable to cancel it. */
    public void lockLoadData_Block(String message) {
        // Showing a dialog on a finishing activity can fail for lack of a valid window, so the
        // call is skipped.
        if (mActivity.isFinishing()) {
            return;
        }
        // Cancelling with back or an outside touch is turned off once, when the dialog is created.
        if (mDialog == null) {
            mDialog = new ProgressDialog(mActivity);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.setMessage(message);
        mDialog.show();
    }

    public void unLockLoadData_Block() {
        // Does nothing when the dialog was never created or is already hidden, so unlock may be
        // called any number of times.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
