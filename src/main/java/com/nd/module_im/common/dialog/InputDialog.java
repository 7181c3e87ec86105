/*
 * The caller creates the dialog with a theme, fills it through setContent and setMaxLength, sets a
 * listener and shows it. OK trims the text into inputText before telling the listener, so
 * onConfirm can read it there. When a listener is set, dismissing is the listener's job; without
 * one, either button just closes the dialog.
 */
package com.nd.module_im.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.module_im.R;

/**
 * A dialog asking for a line of text: a title, an input with a hint, and OK / Cancel. On OK the
 * text typed is in {@link #inputText}.
 */
public class InputDialog extends Dialog {

    /** The text confirmed with OK; null until then. */
    public String inputText;

    private final TextView mTitle;
    private final EditText mInput;
    private OnButtonClickListener mListener;

    public InputDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.im_chat_dialog_input);
        mTitle = (TextView) findViewById(R.id.tv_input_title);
        mInput = (EditText) findViewById(R.id.et_input);
        Button ok = (Button) findViewById(R.id.btn_input_ok);
        Button cancel = (Button) findViewById(R.id.btn_input_cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the callback runs. Whitespace-only input becomes an empty string,
                // not null.
                inputText = mInput.getText().toString().trim();
                if (mListener != null) {
                    mListener.onConfirm(InputDialog.this);
                } else {
                    // Without a listener the typed text stays readable in inputText after the
                    // dialog closes.
                    dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves inputText as it was, so a value from an earlier OK survives.
                if (mListener != null) {
                    mListener.onCancel(InputDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    /** The title, the input's hint and the text it starts with (null for none). */
    public void setContent(String title, String hint, String content) {
        mTitle.setText(title);
        mInput.setHint(hint);
        if (content != null) {
            mInput.setText(content);
            // Puts the cursor after the given text, so typing continues at its end.
            mInput.setSelection(content.length());
        }
    }

    /** The input takes at most this many characters. */
    public void setMaxLength(int maxLength) {
        // Replaces any filters the input had before.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    /**
     * Both callbacks receive the dialog, so one listener can serve several dialogs and close the
     * one that was clicked.
     */
    public interface OnButtonClickListener {
        void onConfirm(InputDialog dialog);

        void onCancel(InputDialog dialog);
    }
}
