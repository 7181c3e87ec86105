/*
 * Horizontal list that animates, once a scroll settles, so that one item lines up with the start
 * edge, and reports that item's position to a ScrollRecordListner. onScrollStateChanged triggers
 * the snap. autoAdjustScroll() picks the target offset from getScrolledDistance, and
 * autoAdjustScroll(start, end) drives the shared Scroller, which computeScroll steps frame by
 * frame using mLastx. All offsets come from the first child's width, so every item is taken to
 * share one width, and the layout manager must be a LinearLayoutManager. Right-to-left layouts
 * mirror every edge measurement.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.nd.hy.android.elearning.util.LayoutDirectionUtil;

public class AutoLeftJustifidRecyclerView extends RecyclerView{
    private final String TAG = getClass().getSimpleName();
    private Scroller mScroller = null;
    private int mLastx = 0;
    /**
     * Sets the snap speed: a 30 px snap takes 30 / 0.8 = 37 ms.
     */
    private float mPxPerMillsec = 0.8F;
    /**
     * Position of the item aligned by the last snap, passed to the listener.
     */
    private int mIndex;
    private ScrollRecordListner mScrollRecordListner;

    public interface ScrollRecordListner{
        public abstract void setRecord(int index, AutoLeftJustifidRecyclerView recyclerView);
    }

    public void setScrollRecordListner(ScrollRecordListner scrollRecordListner){
        this.mScrollRecordListner = scrollRecordListner;
    }

    public AutoLeftJustifidRecyclerView(Context context) {
        super(context);
        initData(context);
    }

    public AutoLeftJustifidRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public AutoLeftJustifidRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    private void initData(Context context) {
        // The interpolator returns its input unchanged, so the snap moves at a constant speed.
        mScroller = new Scroller(context, new Interpolator(){
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Acts only when scrolling stops and children exist. If no distance is left to scroll, the
        // list is at its end, so the last item's index is recorded instead of snapping.
        if(state == SCROLL_STATE_IDLE && getChildCount() > 0){
            if(getRemainDistance() != 0){
                autoAdjustScroll();
            }else {
                mIndex = getLayoutManager().getItemCount()-1;
            }
            if(mScrollRecordListner != null){
                mScrollRecordListner.setRecord(mIndex, this);
            }
        }
    }

    private void autoAdjustScroll() {
        //获取第一个View
        LinearLayoutManager layout = (LinearLayoutManager)this
                .getLayoutManager();
        View firstView = this.getChildAt(0);
        mIndex = layout.getPosition(firstView);
        //获取选中item宽度
        int itemWidth = firstView.getWidth();
        int halfWidth = itemWidth/2;
        //获取RecycleView的宽度
        int recycleViewwidth = this.getWidth();
        int firstItemRight = 0;
        if(LayoutDirectionUtil.isLayoutDirectionRtl(getContext())){
            // In RTL, the distance from the view's right edge to the item's left edge plays the
            // role of the item's right coordinate.
            firstItemRight = recycleViewwidth - layout.getDecoratedLeft(firstView);
        }else {
            //获取第一个View的右边到父RecycleView的左边的距离
            firstItemRight = layout.getDecoratedRight(firstView);
        }
        int endDistance = 0, distance = getScrolledDistance();

        // Example with item width 100, first visible position 2 and right edge 70: distance = 230,
        // and the end offset is 230 - 30 = 200, which aligns item 2. With right edge 30: distance
        // = 270, and the end offset is 270 + 30 = 300, which aligns item 3, so mIndex advances.
        if (firstItemRight > halfWidth) {
            endDistance = distance - (itemWidth - firstItemRight);
        } else if (firstItemRight < halfWidth) {
            endDistance = distance + firstItemRight;
            mIndex++;
        }
        autoAdjustScroll(distance, endDistance);
    }

    private int getScrolledDistance() {
        int distance = 0;
        LinearLayoutManager layout = (LinearLayoutManager)this
                .getLayoutManager();
        View firstView = this.getChildAt(0);
        if (firstView != null) {
            //已划过的item数
            int firstItemtPosition = layout.findFirstVisibleItemPosition();
            //获取item宽度
            int itemwidth = firstView.getWidth();
            //获取RecycleView的宽度
            int recycleViewwidth = this.getWidth();
            //获取第一个View的右边到父RecycleView的左边的距离
            int firstItemRight = 0;
            if(LayoutDirectionUtil.isLayoutDirectionRtl(getContext())){
                firstItemRight = recycleViewwidth - layout.getDecoratedLeft(firstView);
            }else {
                firstItemRight = layout.getDecoratedRight(firstView);
            }
            // Items before the first visible one, plus the part of it already scrolled past. For
            // example, width 100, position 2 and right edge 40 give 3*100 - 40 = 260.
            distance = (firstItemtPosition + 1)* itemwidth - firstItemRight;
        }
        return distance;
    }

    private int getRemainDistance() {
        //获取第一个View
        LinearLayoutManager layout = (LinearLayoutManager)this
                .getLayoutManager();
        View firstView = this.getChildAt(0);
        //已划过的item数
        int firstItemtPosition = layout.findFirstVisibleItemPosition();
        //获取总的item数
        int itemCount = layout.getItemCount();
        //获取RecycleView的宽度
        int recycleViewwidth = this.getWidth();
        //获取item宽度
        int itemwidth = firstView.getWidth();
        //获取第一个View的右边到父RecycleView的左边的距离
        int firstItemRight = 0;
        if(LayoutDirectionUtil.isLayoutDirectionRtl(getContext())){
            firstItemRight = recycleViewwidth - layout.getDecoratedLeft(firstView);
        }else {
            firstItemRight = layout.getDecoratedRight(firstView);
        }
        //剩余的item数
        int itemRemain = itemCount - firstItemtPosition -1;
        // Width of the items after the first, minus the viewport, plus the visible part of the
        // first item. For example, 10 items, position 2, width 100, view width 360 and right edge
        // 40 give 7*100 - 360 + 40 = 380 px still scrollable.
        return itemRemain * itemwidth - recycleViewwidth
                + firstItemRight;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller != null && mScroller.computeScrollOffset()) {
            // Scrolls by the negated change in the scroller's x since the last frame, so the total
            // applied is minus dx. postInvalidate keeps frames coming until the scroller finishes.
            this.scrollBy(mLastx - mScroller.getCurrX(), 0);
            mLastx = mScroller.getCurrX();
            this.postInvalidate();
        }
    }

    private void autoAdjustScroll(int start, int end) {
        // The duration is the distance divided by the speed. A zero speed would leave it at 0.
        int disX = Math.abs(end - start);
        int duration = 0;
        if (mPxPerMillsec != 0) {
            duration = (int)(disX / mPxPerMillsec);
        }
        mLastx = start;
        int dx;
        if(LayoutDirectionUtil.isLayoutDirectionRtl(getContext())){
            dx = end - start;
        }else {
            // In LTR, dx = start - end, and computeScroll applies -dx. Going from 230 to 200 gives
            // dx = 30, which moves the content back 30 px.
            dx = start - end;
        }
        mScroller.startScroll(start, 0,dx,0, duration);
        this.postInvalidate();
    }

    /**
     * Restores a saved offset by scrolling the difference from the current computed offset. For
     * example, record 260 and current 0 give scrollBy(260). When both are zero, it smooth scrolls
     * to the first item instead.
     */
    public void resetRecordDistance(int recordDistance) {
        if(recordDistance == 0 && getScrolledDistance() == 0){
            this.smoothScrollToPosition(0);
        }else {
             this.scrollBy(recordDistance - getScrolledDistance(),0);
        }
    }
}
