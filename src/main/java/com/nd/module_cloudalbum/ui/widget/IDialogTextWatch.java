/*
 * Clears and hides the given error text after every change to the watched text, whether typed or
 * set from code. The other two callbacks do nothing.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Hides the error tip of an album name dialog as soon as the name is edited.
 */
public class IDialogTextWatch implements TextWatcher {

    private final TextView mErrorTips;

    public IDialogTextWatch(TextView errorTips) {
        mErrorTips = errorTips;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With a null error view the watcher does nothing.
        if (mErrorTips != null) {
            mErrorTips.setVisibility(View.GONE);
            mErrorTips.setText("");
        }
    }
}
