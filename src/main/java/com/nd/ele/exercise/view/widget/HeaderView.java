/*
 * Builds a title bar in code: a back image pinned to the start and centred vertically, and a
 * centred text title. The back image does nothing until bindBackAction ties it to an activity to
 * finish.
 */
package com.nd.ele.exercise.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The exercise screens' title bar: a back button and a centred title.
 */
public class HeaderView extends FrameLayout {

    private final ImageView mBack;
    private final TextView mCenter;

    public HeaderView(Context context) {
        // The one-argument form passes null attributes, so the view can be created from code as
        // well as inflated from a layout.
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBack = new ImageView(context);
        // The back icon is a platform drawable, so its look follows the system resources of the
        // device.
        mBack.setImageResource(android.R.drawable.ic_media_previous);
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        mCenter = new TextView(context);
        addView(mCenter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCenterText(CharSequence text) {
        mCenter.setText(text);
    }

    public CharSequence getCenterText() {
        return mCenter.getText();
    }

    /** The back button closes the activity. */
    public void bindBackAction(final Activity activity) {
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes exactly the activity passed in, which need not be the one hosting this
                // view.
                activity.finish();
            }
        });
    }
}
