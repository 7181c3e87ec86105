/*
 * Holds the look of one swipe-menu button. SwipeMenuLayout reads the background, width and icon
 * once, when it builds the button.
 */
package com.nd.module_collections.ui.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its background, width in pixels and icon.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable mBackground;
    private int mWidth;
    /**
     * Drawable resource id; 0 stands for no icon.
     */
    private int mIcon;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public Drawable getIcon() {
        // The icon is loaded from resources anew on every call. An id of 0 gives null, so the
        // button shows only its background.
        return mIcon == 0 ? null : mContext.getResources().getDrawable(mIcon);
    }
}
