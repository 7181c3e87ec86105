/*
 * Popup window sized to its content that can close itself: every showAtLocation passes the gravity
 * to checkGravity, shows the popup, and, when auto dismiss is on, posts a delayed dismiss on the
 * main thread that replaces any earlier one.
 */
package com.nd.sdp.module.bridge.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup shown at a gravity of its parent; with auto dismiss on it closes itself after a while.
 */
public class ExpandPopupWindow extends PopupWindow {

    /**
     * Milliseconds from showing until the automatic dismiss, i.e. two seconds.
     */
    static final long AUTO_DISMISS_DELAY = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoDismiss;
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The popup may already have been closed another way, so it is dismissed only while it
            // is still showing.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public ExpandPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        // Takes effect at the next showAtLocation; turning it off does not cancel a dismiss that
        // is already posted.
        mAutoDismiss = autoDismiss;
    }

    /**
     * Called with the gravity the popup is about to be shown at.
     */
    protected void checkGravity(int gravity) {
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        checkGravity(gravity);
        super.showAtLocation(parent, gravity, x, y);
        // Dropping the pending dismiss first means a reshow restarts the two-second count instead
        // of being closed early by the previous timer.
        mHandler.removeCallbacks(mDismissRunnable);
        if (mAutoDismiss) {
            mHandler.postDelayed(mDismissRunnable, AUTO_DISMISS_DELAY);
        }
    }
}
