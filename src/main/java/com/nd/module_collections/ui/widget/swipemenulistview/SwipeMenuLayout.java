/*
 * Horizontal scroller holding one LinearLayout row: first the content view, then a LinearLayout of
 * buttons built once from the SwipeMenu. onMeasure stretches the content to the scroller's width,
 * so the buttons start off-screen and scrolling reveals them. On release or cancel, onTouchEvent
 * snaps the row fully open or shut. Button taps report this layout and the item's index to the
 * listener given at construction. close() jumps back without animation. setContentView swaps the
 * content when a recycled row gets a new view.
 */
package com.nd.module_collections.ui.widget.swipemenulistview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A list row that scrolls left to show its swipe menu: the row's own view as wide as the list,
 * then the menu buttons. Let go, it snaps open when more than half the menu shows, else shut.
 */
public class SwipeMenuLayout extends HorizontalScrollView {

    /** Told of a tap on a menu button: the button's index in the menu. */
    public interface OnMenuButtonClickListener {
        void onMenuButtonClick(SwipeMenuLayout layout, int index);
    }

    private final LinearLayout mRow;
    private final LinearLayout mMenuView;
    private View mContentView;
    private final SwipeMenu mMenu;

    public SwipeMenuLayout(Context context, SwipeMenu menu, final OnMenuButtonClickListener listener) {
        super(context);
        mMenu = menu;
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mMenuView = new LinearLayout(context);
        // Buttons are built only here, so items added to the menu afterwards never show.
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            ImageView button = new ImageView(context);
            button.setBackgroundDrawable(item.getBackground());
            button.setImageDrawable(item.getIcon());
            button.setScaleType(ImageView.ScaleType.CENTER);
            // Final copy of the loop index so that each listener reports its own position.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuButtonClick(SwipeMenuLayout.this, index);
                }
            });
            // Width in pixels comes from the item; height fills the row.
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        mRow.addView(mMenuView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(mRow);
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    public View getContentView() {
        return mContentView;
    }

    /** Puts the row's own view in front of the menu (a recycled row gets its new view). */
    public void setContentView(View contentView) {
        // Passing the view already shown does nothing, so a rebind with the same view causes no
        // remove and re-add.
        if (mContentView != contentView) {
            if (mContentView != null) {
                mRow.removeView(mContentView);
            }
            // An Android view may have only one parent, and adding an attached view throws
            // IllegalStateException, so the view is first detached from its old parent.
            if (contentView.getParent() != null) {
                ((android.view.ViewGroup) contentView.getParent()).removeView(contentView);
            }
            // Index 0 keeps the content left of the menu. Width 0 is a placeholder that onMeasure
            // replaces.
            mRow.addView(contentView, 0, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT));
            mContentView = contentView;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The content takes the scroller's measured width, e.g. 1080 px, so it fills the row. The
        // width is set before super.onMeasure so that it applies in this same pass, and it is only
        // written when it differs.
        if (mContentView != null && mContentView.getLayoutParams().width != width) {
            mContentView.getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Example with a 300 px menu: releasing at scroll 151 snaps open to 300, and releasing
            // at 150 snaps back to 0.
            smoothScrollTo(getScrollX() > mMenuView.getWidth() / 2 ? mMenuView.getWidth() : 0, 0);
        }
        return handled;
    }

    public void close() {
        scrollTo(0, 0);
    }
}
