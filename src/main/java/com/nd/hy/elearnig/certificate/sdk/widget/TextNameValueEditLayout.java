/*
 * The editable variant of TextNameValueLayout: the same name and value fields, inflated from an
 * edit layout.
 */
package com.nd.hy.elearnig.certificate.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.hy.elearnig.certificate.sdk.R;

/**
 * A form row: a name and the value the user types, with a hint while it is empty.
 */
public class TextNameValueEditLayout extends TextNameValueLayout {

    public TextNameValueEditLayout(Context context, AttributeSet attrs) {
        // That layout must also hold tv_name and tv_value, which the base looks up.
        super(context, attrs, R.layout.ele_ctf_text_name_value_edit);
    }

    public void setTvValueHit(String hint) {
        mTvValue.setHint(hint);
    }
}
