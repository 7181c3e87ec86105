/*
 * Holds one menu entry's title and optional icon for the popup menus. Constructors accept either
 * literal values or resource ids; the resource forms resolve the text and drawable through the
 * given context. A drawable id of -1 means no icon is loaded, and the drawable then stays null.
 */
package com.nd.hy.android.elearning.view.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nd.sdp.imapp.fix.Hack;

public class EleMenuItem {
    private int mMenuId;
    private String mTitle;
    private Drawable mDrawable;

    public EleMenuItem(int MenuId, String Title, Drawable drawable) {
        mMenuId = MenuId;
        mDrawable = drawable;
        mTitle = Title;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Takes the title from a string resource and sets no icon, because the -1 drawable id skips
     * the drawable lookup.
     */
    public EleMenuItem(Context context, int MenuId, int resTitleId) {
        this (context, MenuId, resTitleId, -1);
    }

    public EleMenuItem(Context context, int MenuId, int resTitleId, int resDrawableId) {
        this (context, MenuId, context.getResources().getText(resTitleId).toString(), resDrawableId);
    }

    public EleMenuItem(Context context, int MenuId, String Title) {
        this (context, MenuId, Title, -1);
    }

    public EleMenuItem(Context context, int MenuId, String Title, int resDrawableId) {
        mTitle = Title;
        // -1 is the no-icon marker; any other value is loaded as a drawable resource.
        if (-1 != resDrawableId) {
            mDrawable = context.getResources().getDrawable(resDrawableId);
        }
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable drawable) {
        this.mDrawable = drawable;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
