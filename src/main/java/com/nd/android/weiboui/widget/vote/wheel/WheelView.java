/*
 * Keeps currentItem and rebuilds its child views from the adapter whenever the index, the adapter,
 * the visible count or the cyclic flag changes, showing rows centred on the current item. Touch
 * handling turns vertical drag distance into whole index steps through setCurrentItem, which
 * notifies change listeners. Scroll listeners are told when a drag starts and ends, and click
 * listeners hear short taps. A registered DataSetObserver keeps the index inside the adapter's
 * range when its count changes.
 */
package com.nd.android.weiboui.widget.vote.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.weiboui.widget.vote.wheel.adapter.WheelViewAdapter;
import com.nd.android.weiboui.widget.vote.wheel.listener.OnWheelChangedListener;
import com.nd.android.weiboui.widget.vote.wheel.listener.OnWheelClickedListener;
import com.nd.android.weiboui.widget.vote.wheel.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows the current item of its adapter in the middle with its neighbours
 * above and below; dragging moves the current item one row per item height, a tap on a row
 * reports that row and makes it current.
 */
public class WheelView extends LinearLayout {

    private static final int DEF_VISIBLE_ITEMS = 3;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * The wheel draws 2 * (visibleItems / 2) + 1 rows, so 3 gives 3 rows but an even 4 gives 5.
     */
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean cyclic;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    /**
     * State for one gesture: lastTouchY moves forward by whole item heights as steps are taken.
     * movedSinceDown adds up all movement to tell a tap from a drag. scrolling records whether
     * scroll listeners were told that a drag began.
     */
    private float lastTouchY;
    private float movedSinceDown;
    private boolean scrolling;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // On a count change the index is clamped to the last item, or to 0 when empty, before
            // the rows are rebuilt; change listeners fire only if the index moves.
            setCurrentItem(Math.min(currentItem, Math.max(0, itemsCount() - 1)));
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter can
        // trigger rebuilds.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter resets the index to 0 directly, without notifying change listeners.
        currentItem = 0;
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuildItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuildItems();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap round on a cyclic wheel and are clamped otherwise.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        // With no items there is nothing to select, so the index and the rows stay as they are.
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // The double modulo wraps negative indexes too; for example, count 12 and index -1
            // give 11.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Listeners hear only real changes, after the rows are rebuilt, with the old and new
        // index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            // The list is iterated directly, so a listener must not add or remove change listeners
            // during its callback.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void rebuildItems() {
        // The existing children are collected before removal, in top-to-bottom order, so the
        // adapter can reuse them as convertView.
        List<View> cached = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            cached.add(getChildAt(i));
        }
        removeAllViews();
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int half = visibleItems / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = currentItem + offset;
            // When there are more rows than cached views, the adapter gets null and creates the
            // rest.
            View convert = cached.isEmpty() ? null : cached.remove(0);
            View item;
            if (cyclic) {
                // A cyclic wheel maps every offset into range; for example, current item 0 of 12
                // shows items 11, 0, 1.
                item = viewAdapter.getItem(((index % count) + count) % count, convert, this);
            } else if (index < 0 || index >= count) {
                // A wheel that is not cyclic pads beyond either end with empty rows, so the
                // current item stays in the middle.
                item = viewAdapter.getEmptyItem(convert, this);
            } else {
                item = viewAdapter.getItem(index, convert, this);
            }
            if (item != null) {
                // The middle row is fully opaque and the other rows are dimmed.
                item.setAlpha(offset == 0 ? 1f : 0.4f);
                addView(item);
            }
        }
    }

    /**
     * Splits the view height evenly over the rows. It returns 1 before layout or with no rows, so
     * the divisions in onTouchEvent never divide by zero.
     */
    private int itemHeight() {
        int children = getChildCount();
        if (children == 0 || getHeight() == 0) {
            return 1;
        }
        return Math.max(1, getHeight() / children);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel returns false, so the event goes on to other views.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                movedSinceDown = 0;
                // Asks the parent not to intercept, so a surrounding scroll container doesn't take
                // over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                movedSinceDown += Math.abs(dy);
                // The cast truncates toward zero, so a step needs a full item height. For example,
                // with 40 px rows a 90 px drag gives 2 steps and leaves 10 px over.
                int steps = (int) (dy / itemHeight());
                if (steps != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    // Dragging down (positive dy) lowers the index, which brings earlier items
                    // into the middle.
                    setCurrentItem(currentItem - steps);
                    // lastTouchY advances only by the distance used, so the remainder counts
                    // toward the next move.
                    lastTouchY += steps * itemHeight();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that took at least one step ends as a scroll and is never treated as a
                // click.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && movedSinceDown < itemHeight() / 2f) {
                    // The row under the finger is measured from the middle row. For example, with
                    // 3 rows of 40 px, y = 95 gives 2 - 1 = +1, the item below the current one.
                    int row = (int) (event.getY() / itemHeight()) - visibleItems / 2;
                    int index = currentItem + row;
                    // Taps on the empty padding rows of a wheel that is not cyclic are ignored; on
                    // a cyclic wheel setCurrentItem wraps the index.
                    if (cyclic || (index >= 0 && index < itemsCount())) {
                        // Click listeners run before the index changes, so inside them
                        // getCurrentItem still returns the previous item.
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                        setCurrentItem(index);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
