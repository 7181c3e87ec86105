/*
 * A two-button dialog whose only outside hook is the listener set through setiOnConfirmListener;
 * the caller creates it with newInstance, sets the listener and shows it.
 */
package com.nd.hy.elearnig.certificate.sdk.view.dialog;

import android.os.Bundle;
import android.view.View;

import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseDialogFragment;

/**
 * Asks whether the certificate was received; "OK" tells the listener, both buttons close it.
 */
public class ReceiveConfirmDialog extends BaseDialogFragment {

    public interface IOnConfirmListener {
        void onConfirm();
    }

    /**
     * Optional: with none set, OK only closes the dialog.
     */
    private IOnConfirmListener mOnConfirmListener;

    public static ReceiveConfirmDialog newInstance() {
        return new ReceiveConfirmDialog();
    }

    public void setiOnConfirmListener(IOnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_receive_confirm_dialog;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        findViewCall(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, allowing state loss, so OK closes the dialog even when the
                // page's state was already saved.
                dismissAllowingStateLoss();
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirm();
                }
            }
        });
        findViewCall(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
