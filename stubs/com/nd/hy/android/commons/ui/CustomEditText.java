// Stand-in for the maker's hermes commons UI edit box (com.nd.hy.android.commons.ui), not served by any registry.
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input box: a row holding the edit text the caller types into; its gravity is the text's.
 */
public class CustomEditText extends LinearLayout {

    private final EditText mEditText;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        if (mEditText != null) {
            mEditText.setGravity(gravity);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }
}
