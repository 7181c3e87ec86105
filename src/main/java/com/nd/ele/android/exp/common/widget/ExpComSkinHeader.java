/*
 * Builds the player's title bar in code: a back glyph pinned left, a single-line title centred in
 * the whole bar, and a right action created only when first bound. Callers set the title, then
 * bind the back action or a custom left listener, and optionally the right action.
 */
package com.nd.ele.android.exp.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The exam player's title bar: a back action on the left, the title in the centre and an optional
 * action on the right.
 */
public class ExpComSkinHeader extends RelativeLayout {

    /**
     * The left and centre views exist from construction; the right one stays null until
     * bindRightView.
     */
    private final TextView mLeftView;
    private final TextView mCenterView;
    private TextView mRightView;

    public ExpComSkinHeader(Context context) {
        this(context, null);
    }

    public ExpComSkinHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels and truncated: a density of 2.0 gives 24 px on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mLeftView = new TextView(context);
        mLeftView.setText("<");
        mLeftView.setPadding(padding, padding, padding, padding);
        // Full bar height makes the whole left edge of the bar tappable, not just the glyph.
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftView, left);

        mCenterView = new TextView(context);
        mCenterView.setGravity(Gravity.CENTER);
        mCenterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterView.setSingleLine(true);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the parent alone, with no rule against the side views, so a long title can
        // run under them; setSingleLine keeps it to one line.
        center.addRule(CENTER_IN_PARENT);
        addView(mCenterView, center);
    }

    public void setCenterText(int resId) {
        mCenterView.setText(resId);
    }

    public void setCenterText(String text) {
        mCenterView.setText(text);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    /**
     * The left action closes the screen.
     */
    public void bindBackAction(final Activity activity) {
        // The listener holds the activity for as long as the header keeps it.
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Shows the right action: the drawable (and the text, when given) with its click listener.
     */
    public void bindRightView(int drawableRes, String text, View.OnClickListener listener) {
        // Created once; later calls reuse the same view and only replace its drawable, text and
        // listener.
        if (mRightView == null) {
            mRightView = new TextView(getContext());
            mRightView.setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            mRightView.setPadding(padding, padding, padding, padding);
            LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            right.addRule(ALIGN_PARENT_RIGHT);
            addView(mRightView, right);
        }
        // A drawableRes of 0 shows no drawable, leaving only the text.
        mRightView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        mRightView.setText(text);
        mRightView.setOnClickListener(listener);
        mRightView.setVisibility(VISIBLE);
    }
}
