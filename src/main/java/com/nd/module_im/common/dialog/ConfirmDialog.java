/*
 * Inflates the confirm layout with the module's dialog style and calls show() inside the
 * constructor. The setters therefore run while the dialog is already on screen and update it in
 * place. Clicks go only to the listeners given, and no button closes the dialog by itself, so a
 * listener must call close().
 */
package com.nd.module_im.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.module_im.R;

/**
 * A question with two buttons; it shows as soon as it is made and goes with close().
 */
public class ConfirmDialog extends Dialog {

    private final TextView mTitle;
    private final TextView mContent;
    private final Button mLeftButton;
    private final Button mRightButton;

    public ConfirmDialog(Context context) {
        super(context, R.style.im_chat_MyDialog);
        setContentView(R.layout.im_chat_dialog_confirm);
        mTitle = (TextView) findViewById(R.id.tv_confirm_title);
        mContent = (TextView) findViewById(R.id.tv_confirm_content);
        mLeftButton = (Button) findViewById(R.id.btn_confirm_left);
        mRightButton = (Button) findViewById(R.id.btn_confirm_right);
        // Because it shows here, creating the dialog is enough to put it on screen; the caller
        // never calls show().
        show();
    }

    @Override
    public void setTitle(int titleId) {
        // Overrides Dialog.setTitle so the text goes to the layout's own title view rather than to
        // the window title.
        mTitle.setText(titleId);
    }

    public void setContent(int contentId) {
        mContent.setText(contentId);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        mLeftButton.setText(text);
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        mRightButton.setText(text);
        mRightButton.setOnClickListener(listener);
    }

    public void close() {
        dismiss();
    }
}
