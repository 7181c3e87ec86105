/*
 * Shows im_chat_dialog_join_reason and records how it closed. OK stores the trimmed text and
 * clears the error; the cancel button or a system cancel stores the cancel string as the error.
 * The caller reads getReason and getErrorMessage after the dialog is dismissed.
 */
package com.nd.module_im.group.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.module_im.R;

/**
 * Asks for the reason of a request to join a group. Sending closes it with the reason; cancelling
 * closes it with an error message, so the caller sends nothing.
 */
public class JoinReasonDialog extends Dialog {

    private TextView mTvTitle;
    private EditText mEtReason;
    /**
     * Starts empty, so getReason gives an empty string even if OK was never pressed.
     */
    private String mReason = "";
    private String mErrorMessage;

    public JoinReasonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_dialog_join_reason);
        mTvTitle = (TextView) findViewById(R.id.tv_join_reason_title);
        mEtReason = (EditText) findViewById(R.id.et_join_reason);
        findViewById(R.id.tv_join_reason_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a reason of only spaces is sent as empty.
                mReason = mEtReason.getText().toString().trim();
                mErrorMessage = null;
                dismiss();
            }
        });
        findViewById(R.id.tv_join_reason_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRequest();
            }
        });
        // Covers back presses and outside taps, which cancel the dialog without passing through
        // cancelRequest.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mErrorMessage = getContext().getString(R.string.im_chat_cancel);
            }
        });
    }

    private void cancelRequest() {
        mErrorMessage = getContext().getString(R.string.im_chat_cancel);
        dismiss();
    }

    /**
     * The views are found in onCreate, which runs when the dialog is first shown or created, so
     * this must be called after that or the fields are still null.
     */
    public void setTitleAndHint(String title, String hint) {
        mTvTitle.setText(title);
        mEtReason.setHint(hint);
    }

    public String getReason() {
        // isEmpty also covers null, so callers always get a string.
        return TextUtils.isEmpty(mReason) ? "" : mReason;
    }

    /** Null when the user sent the request, the reason it was not sent otherwise. */
    public String getErrorMessage() {
        return mErrorMessage;
    }
}
