/*
 * Inflates a two-text row into itself and exposes its name and value texts;
 * TextNameValueEditLayout reuses it with another layout.
 */
package com.nd.hy.elearnig.certificate.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.elearnig.certificate.sdk.R;

/**
 * A form row: a name and the value the user picked elsewhere (the row is tapped to pick it).
 */
public class TextNameValueLayout extends LinearLayout {

    protected final TextView mTvName;
    protected final TextView mTvValue;

    public TextNameValueLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.ele_ctf_text_name_value);
    }

    protected TextNameValueLayout(Context context, AttributeSet attrs, int layoutId) {
        super(context, attrs);
        // Attaches the inflated views to this layout. The layout must hold tv_name and tv_value,
        // or the fields stay null and every setter throws.
        LayoutInflater.from(context).inflate(layoutId, this, true);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvValue = (TextView) findViewById(R.id.tv_value);
    }

    public void setTvName(String name) {
        mTvName.setText(name);
    }

    public void setTvValue(String value) {
        mTvValue.setText(value);
    }

    public String getTvValue() {
        // Never null: an empty value gives an empty string.
        return mTvValue.getText().toString();
    }
}
