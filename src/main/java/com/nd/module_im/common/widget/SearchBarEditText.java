/*
 * Lets the search bar see key events before the input method does. A listener set through
 * setOnKeyPreIme gets the first say, and the EditText's own handling runs only when no listener is
 * set or it returns false.
 */
package com.nd.module_im.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The text box of the search bar; it tells a listener of keys pressed while the soft keyboard is up
 * (such as back, which closes the bar).
 */
public class SearchBarEditText extends EditText {

    public interface OnKeyPreImeListener {
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

    private OnKeyPreImeListener mOnKeyPreIme;

    public SearchBarEditText(Context context) {
        super(context);
    }

    public SearchBarEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBarEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyPreIme(OnKeyPreImeListener onKeyPreIme) {
        mOnKeyPreIme = onKeyPreIme;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (mOnKeyPreIme != null && mOnKeyPreIme.onKeyPreIme(keyCode, event)) {
            // True from the listener marks the key as consumed, so neither the text box nor the
            // keyboard handles it.
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
