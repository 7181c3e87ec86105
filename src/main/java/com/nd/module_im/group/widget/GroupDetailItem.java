/*
 * A horizontal detail row built from its own layout: the title comes from the android:text given
 * to the row in XML, and callers set, read, show or hide the content and toggle the arrow and the
 * bottom line.
 */
package com.nd.module_im.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;

/**
 * A row of a group's details: a title (the android:text of the row) and its content.
 */
public class GroupDetailItem extends LinearLayout {

    private final TextView mTvTitle;
    private final TextView mTvContent;

    /**
     * The only constructor takes attributes, so the row is made by layout inflation.
     */
    public GroupDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.im_chat_group_detail_item, this, true);
        mTvTitle = (TextView) findViewById(R.id.tv_group_detail_title);
        mTvContent = (TextView) findViewById(R.id.tv_group_detail_content);
        // Reads android:text from the row's XML, and with none set the title is empty; the
        // TypedArray must be recycled after use.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTvTitle.setText(a.getText(0));
        a.recycle();
    }

    public TextView getTvContent() {
        return mTvContent;
    }

    public void setContentText(String text) {
        mTvContent.setText(text);
    }

    public String getContentText() {
        return mTvContent.getText().toString();
    }

    public String getLabelText() {
        return mTvTitle.getText().toString();
    }

    public void setContentTextVisib(boolean visible) {
        mTvContent.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the arrow that tells the row opens something to edit. */
    public void setNextTo(boolean show) {
        // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without it line up.
        findViewById(R.id.iv_group_detail_next).setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /** Draws a line under the row. */
    public void setBoundaryBottom(boolean show) {
        setBackgroundResource(show ? R.drawable.im_chat_group_detail_item_boundary : 0);
    }
}
