/*
 * Turns a GridView into a drag-sort surface paired with a DragAdapter. dispatchTouchEvent watches
 * every gesture and, on a press over a draggable item, arms a delayed startDrag. Once mIsDrag is
 * set, onTouchEvent swallows the gesture and moves a translucent snapshot of the item in a panel
 * window above this one. It also reorders the adapter as the finger crosses items. stopDrag tears
 * the snapshot down and, on a drop inside the add range, moves the item to mOtherAdapter.
 */
package com.nd.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.util.HashMap;

/**
 * GridView whose items are sorted by dragging. A press held for the drag response time picks the
 * item up; moving over another item moves it there; letting go inside the add range (the other
 * grid's vertical span, in the coordinates of this grid's parent) hands it to the other adapter.
 */
public class DragGridView extends GridView {

    private long mDragResponseMS = 1000;
    private DragAdapter mOtherAdapter;
    private float mAddRangeTop;
    private float mAddRangeBottom;
    /**
     * False until setAddRange runs, so by default a drop never transfers an item.
     */
    private boolean mHasAddRange;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mIsDrag;
    private int mDragPosition = INVALID_POSITION;
    private int mDownX;
    private int mDownY;
    private int mMoveX;
    private int mMoveY;
    /**
     * Where inside the picked item the finger pressed, kept so the snapshot stays under the same
     * spot of the finger.
     */
    private int mOffsetX;
    private int mOffsetY;

    private WindowManager mWindowManager;
    private ImageView mDragImageView;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private Bitmap mDragBitmap;

    private final Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * How long a press must be held before the item is picked up; 0 picks it up at once.
     */
    public void setDragResponseMS(long dragResponseMS) {
        mDragResponseMS = dragResponseMS;
    }

    public void setOtherAdapter(DragAdapter otherAdapter) {
        mOtherAdapter = otherAdapter;
    }

    public void setAddRange(float top, float bottom) {
        mAddRangeTop = top;
        mAddRangeBottom = bottom;
        mHasAddRange = true;
    }

    private DragAdapter getDragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragAdapter ? (DragAdapter) adapter : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = (int) ev.getX();
            mDownY = (int) ev.getY();
            mMoveX = mDownX;
            mMoveY = mDownY;
            // INVALID_POSITION when the press falls between items; isDraggable then refuses it.
            mDragPosition = pointToPosition(mDownX, mDownY);
            DragAdapter adapter = getDragAdapter();
            if (adapter != null && adapter.isDraggable(mDragPosition)) {
                // Posted even with a delay of 0, so startDrag still runs after this event has been
                // dispatched.
                mHandler.postDelayed(mLongClickRunnable, mDragResponseMS);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Leaving the item before the delay ends cancels the pending drag. With a delay of 0
            // this check is skipped, so movement never cancels the drag.
            if (!mIsDrag && mDragResponseMS > 0 && !isTouchInItem(mDragPosition, (int) ev.getX(), (int) ev.getY())) {
                mHandler.removeCallbacks(mLongClickRunnable);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mHandler.removeCallbacks(mLongClickRunnable);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsDrag) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mMoveX = (int) ev.getX();
                mMoveY = (int) ev.getY();
                moveDragImage();
                swapTo(pointToPosition(mMoveX, mMoveY));
                break;
            case MotionEvent.ACTION_UP:
                mMoveX = (int) ev.getX();
                mMoveY = (int) ev.getY();
                // Only ACTION_UP counts as a drop; ACTION_CANCEL ends the drag without moving the
                // item between adapters.
                stopDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(false);
                break;
            default:
                break;
        }
        // The whole gesture is consumed while dragging, so the grid does not scroll or click.
        return true;
    }

    private boolean isTouchInItem(int position, int x, int y) {
        // Children are indexed from the first visible position, so the adapter position is shifted
        // first; an off-screen position gives null and thus false.
        View item = getChildAt(position - getFirstVisiblePosition());
        if (item == null) {
            return false;
        }
        return x >= item.getLeft() && x <= item.getRight() && y >= item.getTop() && y <= item.getBottom();
    }

    private void startDrag() {
        DragAdapter adapter = getDragAdapter();
        View item = getChildAt(mDragPosition - getFirstVisiblePosition());
        if (adapter == null || item == null) {
            return;
        }
        mIsDrag = true;
        // Example: a press at (130, 50) on an item whose left and top are (100, 20) gives an
        // offset of (30, 30).
        mOffsetX = mDownX - item.getLeft();
        mOffsetY = mDownY - item.getTop();
        createDragImage(item);
        adapter.setHideItem(mDragPosition);
    }

    private void createDragImage(View item) {
        // A view not yet laid out, or a grid without a window token, can't be captured, so no
        // snapshot window is added; the drag still proceeds.
        if (item.getWidth() <= 0 || item.getHeight() <= 0 || getWindowToken() == null) {
            return;
        }
        mDragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(mDragBitmap));

        mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        mWindowLayoutParams.token = getWindowToken();
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
        mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        mWindowLayoutParams.alpha = 0.6f;
        mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not touchable and not focusable, so the moving finger's events keep arriving at this
        // grid rather than at the snapshot.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        positionDragImage();

        mDragImageView = new ImageView(getContext());
        mDragImageView.setImageBitmap(mDragBitmap);
        mWindowManager.addView(mDragImageView, mWindowLayoutParams);
    }

    private void positionDragImage() {
        int[] location = new int[2];
        getLocationInWindow(location);
        // The window position is the grid's own offset in the window plus the finger position
        // minus the press offset. For example, grid at (0, 200), finger at (160, 90) and offset
        // (30, 30) put the snapshot at (130, 260).
        mWindowLayoutParams.x = location[0] + mMoveX - mOffsetX;
        mWindowLayoutParams.y = location[1] + mMoveY - mOffsetY;
    }

    private void moveDragImage() {
        if (mDragImageView == null) {
            return;
        }
        positionDragImage();
        mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams);
    }

    private void removeDragImage() {
        if (mDragImageView != null) {
            mWindowManager.removeView(mDragImageView);
            mDragImageView = null;
        }
        if (mDragBitmap != null) {
            mDragBitmap.recycle();
            mDragBitmap = null;
        }
    }

    private void swapTo(int position) {
        DragAdapter adapter = getDragAdapter();
        // Sticky targets, gaps and the item's own slot are ignored, so hovering over them changes
        // nothing.
        if (adapter == null || position == INVALID_POSITION || position == mDragPosition
                || !adapter.isDraggable(position)) {
            return;
        }
        adapter.reorderItems(mDragPosition, position);
        // Because the target is draggable, reorderItems leaves the item exactly at position, so
        // the index and the blank slot follow it there.
        mDragPosition = position;
        adapter.setHideItem(mDragPosition);
    }

    /**
     * Ends the drag; when dropped inside the add range the item moves to the other adapter, if it
     * has room for it.
     */
    private void stopDrag(boolean drop) {
        mIsDrag = false;
        removeDragImage();
        DragAdapter adapter = getDragAdapter();
        if (adapter == null) {
            return;
        }
        adapter.setHideItem(INVALID_POSITION);
        if (drop && isInAddRange() && mOtherAdapter != null && mOtherAdapter.canAdd()
                && mDragPosition >= 0 && mDragPosition < adapter.getCount()) {
            HashMap<String, Object> item = adapter.removeItem(mDragPosition);
            mOtherAdapter.addItem(item);
        }
        mDragPosition = INVALID_POSITION;
    }

    private boolean isInAddRange() {
        if (!mHasAddRange) {
            return false;
        }
        // getY is this grid's top in its parent, so adding it turns the finger's y into parent
        // coordinates. For example, top 300 and finger 250 give 550, outside a range of 600 to
        // 900.
        float y = getY() + mMoveY;
        return y >= mAddRangeTop && y <= mAddRangeBottom;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending startDrag and removes any snapshot window, which would otherwise
        // outlive the grid's window.
        mHandler.removeCallbacks(mLongClickRunnable);
        removeDragImage();
        super.onDetachedFromWindow();
    }
}
