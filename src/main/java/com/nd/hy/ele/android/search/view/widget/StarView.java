/*
 * Builds on the platform small rating-bar style and fixes star count, step and indicator mode in
 * the constructor, so every instance only displays a score; showStar just sets the rating.
 */
package com.nd.hy.ele.android.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Five stars filled to a score out of five, in half steps.
 */
public class StarView extends RatingBar {

    public StarView(Context context) {
        // Delegates so that both constructors apply the same star settings.
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(0.5f);
        // Indicator mode ignores touches, so the user cannot change the score.
        setIsIndicator(true);
    }

    public void showStar(float score) {
        setRating(score);
    }
}
