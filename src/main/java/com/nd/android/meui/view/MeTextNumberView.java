/*
 * Text-only header cell with separate name and value views, used by renderItems when the first
 * item has no icon. It inflates its layout in initView during construction and fills both texts in
 * bindView whenever bindItem is called.
 */
package com.nd.android.meui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.nd.android.meui.R;

public class MeTextNumberView extends MeBaseHeaderItemView {
    private TextView nameView;
    private TextView valueView;

    public MeTextNumberView(Context context) {
        this(context, null);
    }

    public MeTextNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeTextNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.me_view_text_number, this, true);
        nameView = (TextView) findViewById(R.id.tvName);
        valueView = (TextView) findViewById(R.id.tvValue);
    }


    @Override
    protected void bindView() {
        if (item != null) {
            // Unlike the image cell, a null name or value goes straight to setText, which shows it
            // as empty text.
            valueView.setText(item.getValue());
            nameView.setText(item.getName());
        }
    }

}
