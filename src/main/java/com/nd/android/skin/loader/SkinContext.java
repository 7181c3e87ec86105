/*
 * Declares the resource lookups a skin offers, each by numeric id or by resource name. They cover
 * colours, colour lists, dimensions, drawables, arrays, styles and attributes, plus the skin's
 * Resources, theme, package and contexts. isOriginal tells callers whether the lookups serve the
 * app's own resources, and the inflater factories read it to skip reskinning.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Resources as a skin gives them: an id or name of the app is looked up in the skin's package,
 * falling back to the app's own resource.
 */
public interface SkinContext {

    int convertResourceId(int resId);

    int getAttrIdentifier(int resId);

    int getAttrIdentifier(String resName);

    Context getBaseContext();

    int getColor(int resId);

    int getColor(String resName);

    ColorStateList getColorStateList(int resId);

    ColorStateList getColorStateList(String resName);

    Context getContext();

    float getDimension(int resId);

    float getDimension(String resName);

    int getDimensionPixelSize(int resId);

    int getDimensionPixelSize(String resName);

    Drawable getDrawable(int resId);

    Drawable getDrawable(String resName);

    int[] getIntArray(int resId);

    int[] getIntArray(String resName);

    String getPageageName();

    Resources getResources();

    String[] getStringArray(int resId);

    String[] getStringArray(String resName);

    int getStyleIdentifier(int resId);

    int getStyleIdentifier(String resName);

    CharSequence[] getTextArray(int resId);

    CharSequence[] getTextArray(String resName);

    Resources.Theme getTheme();

    /**
     * True when this context serves the app's own resources. SkinManager.isDefaultSkin and
     * SkinCompatInflaterFactory read it to decide whether to leave views as inflated.
     */
    boolean isOriginal();

    TypedArray obtainTypedArray(int resId);

    TypedArray obtainTypedArray(String resName);
}
