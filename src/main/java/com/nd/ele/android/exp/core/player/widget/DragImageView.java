/*
 * Moves an image view with the finger and turns a touch that never leaves the touch slop into a
 * click. onTouchEvent keeps the last raw pointer position and a dragged flag across one gesture.
 * DOWN resets them, each MOVE shifts the view's translation by that step's delta, and UP clicks
 * only if no drag began.
 */
package com.nd.ele.android.exp.core.player.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A floating button the user can drag about its parent; a touch that does not move is a click.
 */
public class DragImageView extends AppCompatImageView {

    /**
     * The system's scaled slop in pixels. The finger must move more than this on either axis
     * before the gesture counts as a drag.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragged;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because translating the view would also shift
                // the view-relative coordinates the event reports.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragged = false;
                // Returning true claims the gesture, so the MOVE and UP events come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Once dragged, every later move follows the finger, even a small one. Example
                // with slop 8 and DOWN at x 100: a move to 105 does nothing, while a move to 110
                // gives dx 10, translates the view by 10 and resets the start to 110.
                if (mDragged || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mDragged = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    // The reference point moves to the current pointer, so the next dx is a step
                    // increment rather than the total since DOWN.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragged) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
