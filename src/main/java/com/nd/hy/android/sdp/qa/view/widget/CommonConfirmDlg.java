/*
 * Adapts the e-learning confirm dialog to a Q&A listener type, so Q&A pages set their own
 * OnBtnClickListener and taps on the parent's buttons reach it.
 */
package com.nd.hy.android.sdp.qa.view.widget;

/**
 * A confirm dialog with a left (cancel) and a right (confirm) button: the e-learning one.
 */
public class CommonConfirmDlg extends com.nd.hy.android.elearning.widget.CommonConfirmDlg {

    public static final String TAG = CommonConfirmDlg.class.getSimpleName();

    /** Told which button was tapped (a single-button dialog: OnSingleClickListener). */
    public interface OnBtnClickListener {
        void OnSingleClickListener();

        void OnLeftClickListener();

        void OnRightClickListener();
    }

    public void setOnBtnClickListener(final OnBtnClickListener listener) {
        // Wraps the listener in the parent's listener type and forwards left and right taps to the
        // matching methods; the listener must be non-null by the time a button is tapped.
        super.setOnBtnClickListener(new com.nd.hy.android.elearning.widget.CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                listener.OnLeftClickListener();
            }

            @Override
            public void OnRightClickListener() {
                listener.OnRightClickListener();
            }
        });
    }
}
