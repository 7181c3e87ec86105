/*
 * Switches swiping off by refusing touch events while the flag is off.
 */
package com.nd.hy.android.elearning.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view pager whose swiping can be switched off (its pages then change only from code).
 */
public class BaseViewPager extends ViewPager {

    private boolean mScrollable = true;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While swiping is off, this returns false without asking ViewPager, so child views keep
        // their touches and setCurrentItem still works.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also false while swiping is off, so the pager never starts a drag from touches it
        // receives directly.
        return mScrollable && super.onTouchEvent(ev);
    }
}
