/*
 * Holds the browser settings in a single enum constant, written by OutBrowserComponent.onInit and
 * read by WebViewActivity when it builds its header and progress bar. Until then the fields keep
 * Java defaults: header and progress bar disabled, URL and title null, title color 0. Only the
 * header background has a fallback, resolved from the current theme.
 */
package com.nd.android.sdp.outer_browser;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * global config store class
 */
public enum OuterBrowser {
    instance;
    private static final String TAG = OuterBrowser.class.getCanonicalName();
    private String mDefaultUrl;
    private boolean mActionbarEnable;
    private Drawable mActionbarBackground;
    private String mActionbarTitle;
    private int mActionbarTitleColor;
    private boolean mProgressBarEnable;

    public String getDefaultUrl() {
        return mDefaultUrl;
    }

    public void setDefaultUrl(String pDefaultUrl) {
        // A null or empty URL is logged but still stored, so getDefaultUrl later returns it as
        // given.
        if ((pDefaultUrl == null) || (pDefaultUrl.length() == 0)) {
            Log.e(TAG, "error! Default url is empty!!!!");
        }
        mDefaultUrl = pDefaultUrl;
    }

    public boolean isActionbarEnable() {
        return mActionbarEnable;
    }

    public void setActionbarEnable(boolean pActionbarEnable) {
        mActionbarEnable = pActionbarEnable;
    }

    public Drawable getActionbarBackground(Context pContext) {
        // With no configured drawable, each call reads outer_browser_actionbar_background from the
        // given context's theme. The result is not cached, so contexts with different themes can
        // get different drawables.
        if (mActionbarBackground == null) {
            Drawable actionbarBackground;
            int[] attrs = new int[] { R.attr.outer_browser_actionbar_background};
            TypedArray ta = pContext.obtainStyledAttributes(attrs);
            try {
                actionbarBackground = ta.getDrawable(0);
            } finally {
                // Recycling in finally releases the TypedArray even when getDrawable throws.
                ta.recycle();
            }
            return actionbarBackground;
        }
        return mActionbarBackground;
    }

    public void setActionbarBackground(Drawable pActionbarBackground) {
        mActionbarBackground = pActionbarBackground;
    }

    public String getActionbarTitle() {
        return mActionbarTitle;
    }

    public void setActionbarTitle(String pActionbarTitle) {
        mActionbarTitle = pActionbarTitle;
    }

    public int getActionbarTitleColor() {
        return mActionbarTitleColor;
    }

    public void setActionbarTitleColor(int pActionbarTitleColor) {
        mActionbarTitleColor = pActionbarTitleColor;
    }

    public boolean isProgressBarEnable() {
        return mProgressBarEnable;
    }

    public void setProgressBarEnable(boolean pProgressBarEnable) {
        mProgressBarEnable = pProgressBarEnable;
    }
}
