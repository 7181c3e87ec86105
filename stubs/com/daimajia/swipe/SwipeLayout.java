// Stand-in for the android-swipelayout library (com.daimajia.swipe), which no registry reached here serves.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose surface (its last child) slides left to show the view under it (its first child);
 * released past half of that view's width it stays open, else it closes.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final ViewDragHelper mDragHelper;
    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mClickToClose;
    private Status mStatus = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Only a leftward drag of the last child is possible here; the real layout can
                // also drag from the left, top or bottom edge.
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragDistance();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                View bottom = getBottomView();
                if (bottom != null && mShowMode == ShowMode.PullOut) {
                    bottom.offsetLeftAndRight(getWidth() + left - bottom.getLeft());
                }
                for (SwipeListener l : new ArrayList<>(mListeners)) {
                    l.onUpdate(SwipeLayout.this, left, top);
                }
                updateStatus(left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener l : new ArrayList<>(mListeners)) {
                    l.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                // Settles by position alone and ignores fling speed, whereas the real layout also
                // weighs the release velocity.
                int target = -releasedChild.getLeft() > getDragDistance() / 2 ? -getDragDistance() : 0;
                if (mDragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                    postInvalidateOnAnimation();
                }
            }
        });
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void setClickToClose(boolean clickToClose) {
        mClickToClose = clickToClose;
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        mListeners.remove(listener);
    }

    public Status getOpenStatus() {
        return mStatus;
    }

    /**
     * Jumps at once; the real open() and close() slide smoothly by default.
     */
    public void open() {
        moveSurfaceTo(-getDragDistance());
    }

    public void close() {
        moveSurfaceTo(0);
    }

    /** Puts the surface at once where it shows the under view (left < 0) or covers it (0). */
    private void moveSurfaceTo(int left) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.offsetLeftAndRight(left - surface.getLeft());
        View bottom = getBottomView();
        if (bottom != null && mShowMode == ShowMode.PullOut) {
            bottom.offsetLeftAndRight(getWidth() + left - bottom.getLeft());
        }
        updateStatus(left);
    }

    private void updateStatus(int left) {
        Status old = mStatus;
        mStatus = left == 0 ? Status.Close : (left == -getDragDistance() ? Status.Open : Status.Middle);
        if (old == mStatus) {
            return;
        }
        for (SwipeListener l : new ArrayList<>(mListeners)) {
            if (mStatus == Status.Open) {
                l.onOpen(this);
            } else if (mStatus == Status.Close) {
                l.onClose(this);
            } else if (old == Status.Close) {
                l.onStartOpen(this);
            } else {
                l.onStartClose(this);
            }
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int w = bottomView.getMeasuredWidth();
            int l = mShowMode == ShowMode.PullOut ? getWidth() : getWidth() - w;
            bottomView.layout(l, bottomView.getTop(), l + w, bottomView.getBottom());
        }
        if (mStatus == Status.Open) {
            View surface = getSurfaceView();
            surface.offsetLeftAndRight(-getDragDistance() - surface.getLeft());
            if (bottomView != null && mShowMode == ShowMode.PullOut) {
                bottomView.offsetLeftAndRight(getWidth() - getDragDistance() - bottomView.getLeft());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClickToClose && mStatus == Status.Open && event.getAction() == MotionEvent.ACTION_UP) {
            close();
            return true;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
