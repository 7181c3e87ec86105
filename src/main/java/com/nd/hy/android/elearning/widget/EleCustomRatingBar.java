/*
 * Rating bar that ignores drag gestures. Move events are swallowed and return false, so the rating
 * is not updated while the finger moves, but down and up touches still reach the standard rating
 * handling.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;

public class EleCustomRatingBar extends RatingBar {


    public EleCustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EleCustomRatingBar(Context context) {
        super(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
