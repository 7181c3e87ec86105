/*
 * Keeps one non-cancelable progress dialog per screen, built on the first lock and reused after
 * that. lockLoadData shows it or only changes its message, and unLockLoadData hides it.
 */
package com.nd.sdf.activityui.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress dialog a screen shows while it locks itself during a request.
 */
public class LoadDataProgressDialog {

    private final Activity mActivity;
    private ProgressDialog mLockDialog;

    public LoadDataProgressDialog(Activity activity) {
        mActivity = activity;
    }

    /** Shows a dialog the user cannot cancel. */
    public void lockLoadData(String msg) {
        // A finishing activity can no longer show a window, so the lock is skipped then.
        if (mActivity.isFinishing()) {
            return;
        }
        if (mLockDialog == null) {
            mLockDialog = new ProgressDialog(mActivity);
            mLockDialog.setCancelable(false);
        }
        mLockDialog.setMessage(msg);
        // A second lock while the dialog is showing only updates the text, so repeated locks never
        // stack dialogs.
        if (!mLockDialog.isShowing()) {
            mLockDialog.show();
        }
    }

    public void unLockLoadData() {
        dismissProgress(true);
    }

    /** Closes the lock dialog (lock true) or any other progress (false: there is none other here). */
    public void dismissProgress(boolean lock) {
        if (lock && mLockDialog != null && mLockDialog.isShowing()) {
            mLockDialog.dismiss();
        }
    }
}
