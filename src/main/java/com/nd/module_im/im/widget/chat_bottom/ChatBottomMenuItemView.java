/*
 * Builds in code one cell of the bottom function grid. A RelativeLayout holds a centred wrapper
 * for the logo image and a full-width centred label below that wrapper. setData fills both.
 * getLogoParent exposes the wrapper, so a function can lay extra views, such as a badge, over its
 * logo.
 */
package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A cell of the chat screen's bottom function grid: the function's logo with its label below. The
 * logo sits in its own parent, where a function may add views of its own.
 */
public class ChatBottomMenuItemView extends RelativeLayout {
    private final RelativeLayout mLogoParent;
    private final ImageView mIvLogo;
    private final TextView mTvLabel;

    public ChatBottomMenuItemView(Context context) {
        super(context);
        mLogoParent = new RelativeLayout(context);
        // The label is placed with a BELOW rule, which needs the wrapper to have an id. A view
        // built in code has none, so one is generated here.
        mLogoParent.setId(View.generateViewId());
        LayoutParams logoParentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParentParams.addRule(CENTER_HORIZONTAL);
        addView(mLogoParent, logoParentParams);

        mIvLogo = new ImageView(context);
        // Uses RelativeLayout.LayoutParams because the logo's parent is itself a RelativeLayout.
        mLogoParent.addView(mIvLogo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTvLabel = new TextView(context);
        mTvLabel.setGravity(Gravity.CENTER);
        LayoutParams labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Must follow the setId call above. Without an id the rule has nothing to anchor to and
        // the label would overlap the logo.
        labelParams.addRule(BELOW, mLogoParent.getId());
        addView(mTvLabel, labelParams);
    }

    public void setData(String label, int logoResId) {
        mTvLabel.setText(label);
        mIvLogo.setImageResource(logoResId);
    }

    public RelativeLayout getLogoParent() {
        return mLogoParent;
    }
}
