/*
 * Draws a copy of the nearest section header item on top of a list that uses a
 * LinearLayoutManager, and routes taps in that band to the copy. On each onDraw,
 * createPinnedHeader checks that the adapter has not changed and walks back from the first visible
 * position to the nearest pinned view type. It rebuilds and lays out a detached header view only
 * when that position or its adapter data object changes. onDraw then pushes the header up when the
 * next header row meets its bottom, and clips the canvas so rows drawn later stay below it.
 * dispatchTouchEvent reads the position and top that the last draw stored.
 */
package com.nd.hy.android.platform.course.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 可以悬停headerView的RecyclerView
 * <p>
 * 1. 悬浮headerView必须在adapter中实现PinnedHeaderAdapter
 * 2. 需要悬浮的数据由adapter.getPinnedHeaderData()返回，如果返回的数据不同，会重新加载悬浮的view
 */
public class PinnedHeaderRecyclerView extends RecyclerView {

    public PinnedHeaderRecyclerView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PinnedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Rows are drawn after onDraw returns, so the header is prepared here, and the clip set
        // below keeps those rows out of the header's band.
        super.onDraw(canvas);

        // 绘制需要悬停的header
        createPinnedHeader();
        if (mPinnedHeaderView != null) {
            // The header view is laid out at 0,0, so this equals its height rather than an
            // on-screen bottom; probing one pixel lower at mid-width finds the row just under the
            // header.
            int headerViewBottom = mPinnedHeaderView.getTop() + mPinnedHeaderView.getHeight();
            // 在headerBottom往下1px位置，找到新的view
            View itemView = findChildViewUnder(canvas.getWidth() / 2, headerViewBottom + 1);
            if (isHeaderView(itemView)) {
                // 下方是新的header view时，悬停的header随之被往上顶出recyclerView
                mPinnedHeaderTop = itemView.getTop() - mPinnedHeaderView.getHeight();
            } else {
                // 下方不是header view时，悬停的header在recyclerView顶部显示
                mPinnedHeaderTop = 0;
            }

            // When the pinned item is position 0 and that row is fully visible, the real row
            // already shows, so drawing is skipped; dispatchTouchEvent repeats this test.
            if (mHeaderPosition == 0) {
                LayoutManager layoutManager = getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPos = llm.findFirstCompletelyVisibleItemPosition();
                    if (firstVisibleItemPos == 0) {
                        // 列表顶部的item是pinned headerView就不需要绘制了
                        return;
                    }
                }
            }

            // 悬停的Header显示到recyclerview之上，不影响recyclerview
            Rect rect = canvas.getClipBounds();
            // The first clip keeps only the area under the header, the union after save() reopens
            // the full area so the header can be drawn, and restore() brings back the narrow clip,
            // which later drawing on this canvas inherits.
            rect.top = mPinnedHeaderTop + mPinnedHeaderView.getHeight();

            canvas.clipRect(rect);
            canvas.save();

            rect.top = 0;
            // 用union把header所在区域重新并入当前clip区域
            canvas.clipRect(rect, Region.Op.UNION);

            // Only the vertical offset changes; the header is drawn at x 0 of the canvas.
            canvas.translate(0, mPinnedHeaderTop);
            mPinnedHeaderView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Handles events only while the header is fully pinned (top 0) and the touch y lies between 0
     * and its height; such events are consumed and never reach the rows beneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        if (mHeaderPosition == 0) {
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                int firstVisibleItemPos = llm.findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPos == 0) {
                    return super.dispatchTouchEvent(ev);
                }
            }
        }
        if (mPinnedHeaderView == null || y < 0 || y > (mPinnedHeaderTop
                + mPinnedHeaderView.getHeight()) || mPinnedHeaderTop != 0) {
            return super.dispatchTouchEvent(ev);
        }

        // Only DOWN and UP are forwarded, with y shifted into the header's coordinates; MOVE and
        // CANCEL inside the band are swallowed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ev.setLocation(x, y - mPinnedHeaderTop);
            mPinnedHeaderView.dispatchTouchEvent(ev);
            invalidate();
            // Remembered so that an UP is forwarded only if its DOWN landed on the header; the
            // flag is cleared on every UP.
            mActionDownHappened = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mActionDownHappened) {
                ev.setLocation(x, y - mPinnedHeaderTop);
                mPinnedHeaderView.dispatchTouchEvent(ev);
                // The header has no parent, so its press state is cleared by hand and the list is
                // invalidated to show the change.
                mPinnedHeaderView.setPressed(false);
                invalidate();
            }
            mActionDownHappened = false;
        }

        return true;
    }

    /**
     * 创建悬停头
     */
    private void createPinnedHeader() {
        // Clears all cached header state first when a different adapter has been set.
        checkCache();
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            // Uses the first partly visible position, so the header follows the section of the
            // topmost row even when that row is cut off.
            int firstVisibleItemPos = llm.findFirstVisibleItemPosition();
            int headerPos = findPinnedHeaderPosition(firstVisibleItemPos);
            // -1 means there is no adapter, the position is beyond the item count, or no pinned
            // type lies at or above the first visible row; the header is dropped and nothing is
            // drawn.
            if (headerPos == -1) {
                disableCache();
                return;
            } else if (headerPos < 0) {
                return;
            }
            // Data is compared by reference, so the adapter must return the same object for an
            // unchanged header, or this rebuild runs on every draw.
            if (mHeaderPosition != headerPos || mPinnedHeaderData != ((PinnedHeaderAdapter) mAdapter).getPinnedHeaderData(mHeaderPosition)) {

                mHeaderPosition = headerPos;
                int viewType = mAdapter.getItemViewType(headerPos);
                // A fresh ViewHolder is created and bound outside the RecyclerView's pool, so the
                // header row's own ViewHolder is left untouched.
                ViewHolder viewHolder = mAdapter.createViewHolder(this, viewType);
                //noinspection unchecked
                mAdapter.bindViewHolder(viewHolder, headerPos);
                mPinnedHeaderData = ((PinnedHeaderAdapter) mAdapter).getPinnedHeaderData(mHeaderPosition);
                mPinnedHeaderView = viewHolder.itemView;
                ViewGroup.LayoutParams layoutParams = mPinnedHeaderView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mPinnedHeaderView.setLayoutParams(layoutParams);
                }

                // Support different types of RTLs (since API version=17)
                if ((android.os.Build.VERSION.SDK_INT >= 17)
                        && (AppContextUtil.getContext().getResources().getConfiguration()
                        .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)) {
                    mPinnedHeaderView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }

                // Example: a fixed height of 48 carries no mode bits, so the mode reads
                // UNSPECIFIED, becomes EXACTLY, and the header measures at 48, capped at the
                // list's inner height.
                int heightMode = MeasureSpec.getMode(layoutParams.height);
                int height = MeasureSpec.getSize(layoutParams.height);

                if (heightMode == MeasureSpec.UNSPECIFIED) {
                    heightMode = MeasureSpec.EXACTLY;
                }

                int maxHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                if (height > maxHeight) {
                    height = maxHeight;
                }

                // The width fills the list minus its horizontal padding; the header is laid out at
                // its own origin and placed by translate in onDraw.
                int widthSpec = MeasureSpec
                        .makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                                MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(height, heightMode);
                mPinnedHeaderView.measure(widthSpec, heightSpec);
                mPinnedHeaderView.layout(0, 0, mPinnedHeaderView.getMeasuredWidth(),
                        mPinnedHeaderView.getMeasuredHeight());
            }
        }
    }

    /**
     * 寻找悬停头的Position
     */
    private int findPinnedHeaderPosition(int fromPosition) {
        // Walks back from fromPosition to the nearest position whose view type is pinned. Example:
        // with headers at 0 and 3 and a first visible row of 4, the result is 3. A fromPosition of
        // -1 from an empty list, or no header at or above it, gives -1.
        if (mAdapter == null || fromPosition > mAdapter.getItemCount()) {
            return -1;
        }

        for (int position = fromPosition; position >= 0; position--) {
            int viewType = mAdapter.getItemViewType(position);
            if (isPinnedViewType(viewType)) {
                return position;
            }
        }

        return -1;
    }

    /**
     * 判断悬停的viewType
     */
    private boolean isPinnedViewType(int viewType) {
        // Answers are cached per view type until disableCache runs; mAdapter must be a
        // PinnedHeaderAdapter here, which checkCache ensures.
        if (!mPinnedViewTypes.containsKey(viewType)) {
            mPinnedViewTypes
                    .put(viewType, ((PinnedHeaderAdapter) mAdapter).isPinnedViewType(viewType));
        }
        return mPinnedViewTypes.get(viewType);
    }

    private boolean isHeaderView(View itemView) {
        int position = getChildAdapterPosition(itemView);
        if (position == NO_POSITION) {
            return false;
        }
        return isPinnedViewType(mAdapter.getItemViewType(position));
    }

    @SuppressWarnings("unchecked")
    private void checkCache() {
        Adapter adapter = getAdapter();
        // Runs on every draw; only a changed adapter resets the cache, and an adapter not
        // implementing PinnedHeaderAdapter is stored as null, which turns pinning off.
        if (mAdapter != adapter) {
            disableCache();
            if (adapter instanceof PinnedHeaderAdapter) {
                mAdapter = adapter;
            } else {
                mAdapter = null;
            }
        }
    }

    private void disableCache() {
        mPinnedHeaderData = null;
        mPinnedHeaderView = null;
        mHeaderPosition = -1;
        mPinnedViewTypes.clear();
    }

    /**
     * Set only through checkCache; null unless the current adapter implements PinnedHeaderAdapter.
     */
    Adapter mAdapter = null;

    /**
     * Adapter position of the item shown as the header, or -1 when there is none.
     */
    private int mHeaderPosition = -1;
    /**
     * Y offset of the header: 0 when fully pinned, negative while it is being pushed up.
     */
    private int mPinnedHeaderTop;

    private View mPinnedHeaderView;
    /**
     * Data object the header was last bound with, compared by reference to detect changes.
     */
    private Object mPinnedHeaderData;
    Map<Integer, Boolean> mPinnedViewTypes = new HashMap<>();

    /**
     * 标记actionDown在header上发生
     */
    private boolean mActionDownHappened = false;

    /**
     * Pinning happens only when the list's adapter implements this interface.
     */
    public interface PinnedHeaderAdapter {
        /**
         * 判断是否是悬停的类型
         */
        boolean isPinnedViewType(int viewType);

        /**
         * 获取悬浮View数据
         */
        Object getPinnedHeaderData(int adapterIndex);
    }
}
