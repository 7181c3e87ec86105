/*
 * Gives one page a skin-aware view of resources by wrapping the page's `Context` and an underlying
 * `SkinContext`. Every lookup by id or name goes to the wrapped skin context, apart from the three
 * name-based array getters. `getContext` and `getTheme` return the page's own context and theme
 * when the skin is original. Otherwise they build new ones from the skin's `Resources`: a theme
 * copied from the skin theme with the skin style of the same name as the page's theme applied on
 * top, and a `ContextThemeWrapper` that carries those resources and that theme. Nothing is cached,
 * so each call builds a fresh context or theme.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.nd.android.skin.loader.pre17.CustomContextThemeWrapper;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 页面级皮肤会话，资源请求委托给底层的 skincontext
 */
public class PageContext implements SkinContext {
    /**
     * Serves every resource lookup and decides through `isOriginal` whether the page needs a
     * rebuilt context and theme.
     */
    private SkinContext mBaseSkinContext;
    private Context mBaseContext;

    public PageContext(Context context, SkinContext skinContext) {
        mBaseContext = context;
        mBaseSkinContext = skinContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a wrapper whose `getResources()` and theme come from the skin. The way the wrapper is
     * set up depends on the API level.
     */
    private Context getNewContext(Context context) {
        ContextWrapper ctx;
        Resources.Theme theme = getNewTheme(context);

        // From API 23 the theme goes straight to the constructor, and only the `mResources` field
        // is replaced by reflection.
        if (Build.VERSION.SDK_INT >= 23) {
            ctx = new ContextThemeWrapper(context, theme);
            replaceObjMember(ctx, "mResources", getResources());

        } else if (Build.VERSION.SDK_INT >= 17) {
            // On API 17 to 22 the wrapper is made with theme resource 0, then both `mResources`
            // and `mTheme` are overwritten by reflection.
            ctx = new ContextThemeWrapper(context, 0);
            replaceObjMember(ctx, "mResources", getResources());
            replaceObjMember(ctx, "mTheme", theme);
        } else {
            // Below API 17 a custom wrapper takes the theme and resources through its constructor,
            // so no reflection is used.
            ctx = new CustomContextThemeWrapper(context, theme, getResources());
        }
        return ctx;
    }

    private Resources.Theme getNewTheme(Context context) {

        // If reflection fails, the id is 0, and `getResourceEntryName(0)` throws
        // `Resources.NotFoundException` out of this method.
        final int originalId = getOriginalThemeId(context);
        String originalStyleName = context.getResources().getResourceEntryName(originalId);
        Resources.Theme theme = getResources().newTheme();

        // 以皮肤主题为基础，再叠加与原主题同名的样式
        theme.setTo(mBaseSkinContext.getTheme());
        // The style is found in the skin package by the page theme's entry name. For example, a
        // page theme named "AppTheme" picks up the skin's style called "AppTheme".
        int newStyleId = getStyleIdentifier(originalStyleName);
        theme.applyStyle(newStyleId, true);
        return theme;
    }

    /**
     * 得到context的主题id getThemeResId
     */
    public static int getOriginalThemeId(Context context) {
        int themeId = 0;
        try {
            // Calling `getTheme()` first lets a themed context resolve its theme before its theme
            // resource id is read.
            context.getTheme();
            // The method is looked up on `Context` by name and made accessible. Any exception in
            // the lookup or call is printed, and 0 is returned.
            Method method = Context.class.getDeclaredMethod("getThemeResId");
            method.setAccessible(true);
            themeId = (Integer) method.invoke(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themeId;

    }

    /**
     * 得到系统资源包的skincontext对象
     */
    public static SkinContext getSystemSkinContext() {
        return SkinManager.getInstance().getSystemSkinContext();
    }

    private void replaceObjMember(Object object, String name, Object newValue) {
        try {
            // The field is always looked up on `ContextThemeWrapper`, so it works for subclasses
            // too. On failure the stack trace is printed and the wrapper keeps its old value.
            Field themField = ContextThemeWrapper.class.getDeclaredField(name);
            themField.setAccessible(true);
            themField.set(object, newValue);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int convertResourceId(int resId) {
        return mBaseSkinContext.convertResourceId(resId);
    }

    @Override
    public int getAttrIdentifier(int resId) {
        return mBaseSkinContext.getAttrIdentifier(resId);
    }

    @Override
    public int getAttrIdentifier(String resName) {
        return mBaseSkinContext.getAttrIdentifier(resName);
    }

    @Override
    public Context getBaseContext() {
        return mBaseContext;
    }

    @Override
    public int getColor(int resId) {
        return mBaseSkinContext.getColor(resId);
    }

    @Override
    public int getColor(String resName) {
        return mBaseSkinContext.getColor(resName);
    }

    @Override
    public ColorStateList getColorStateList(int resId) {
        return mBaseSkinContext.getColorStateList(resId);
    }

    @Override
    public ColorStateList getColorStateList(String resName) {

        return mBaseSkinContext.getColorStateList(resName);

    }

    @Override
    public Context getContext() {

        // A non-original skin gets a new wrapper on every call, so callers that compare or cache
        // contexts see a different object each time.
        return isOriginal() ? mBaseContext : getNewContext(mBaseContext);
    }

    @Override
    public float getDimension(int resId) {
        return mBaseSkinContext.getDimension(resId);
    }

    @Override
    public float getDimension(String resName) {
        return mBaseSkinContext.getDimension(resName);
    }

    @Override
    public int getDimensionPixelSize(int resId) {
        return mBaseSkinContext.getDimensionPixelSize(resId);
    }

    @Override
    public int getDimensionPixelSize(String resName) {
        return mBaseSkinContext.getDimensionPixelSize(resName);
    }

    @Override
    public Drawable getDrawable(int resId) {

        return mBaseSkinContext.getDrawable(resId);
    }

    @Override
    public Drawable getDrawable(String resName) {
        return mBaseSkinContext.getDrawable(resName);
    }

    @Override
    public int[] getIntArray(int resId) {
        return mBaseSkinContext.getIntArray(resId);
    }

    /**
     * Unlike the id-based overload, this does not delegate. It returns a zero-length array for any
     * name, as do the string and text array getters by name.
     */
    @Override
    public int[] getIntArray(String resName) {
        return new int[0];
    }

    @Override
    public String getPageageName() {
        return mBaseSkinContext.getPageageName();
    }

    @Override
    public Resources getResources() {

        return mBaseSkinContext.getResources();
    }

    @Override
    public String[] getStringArray(int resId) {
        return mBaseSkinContext.getStringArray(resId);
    }

    @Override
    public String[] getStringArray(String resName) {
        return new String[0];
    }

    @Override
    public int getStyleIdentifier(int resId) {
        return mBaseSkinContext.getStyleIdentifier(resId);
    }

    @Override
    public int getStyleIdentifier(String resName) {
        return mBaseSkinContext.getStyleIdentifier(resName);
    }

    @Override
    public CharSequence[] getTextArray(int resId) {
        return mBaseSkinContext.getTextArray(resId);
    }

    @Override
    public CharSequence[] getTextArray(String resName) {
        return new CharSequence[0];
    }

    @Override
    public Resources.Theme getTheme() {

        // Follows the same original-or-rebuilt rule as `getContext`. A non-original skin builds a
        // new theme on every call.
        return isOriginal() ? mBaseContext.getTheme() : getNewTheme(mBaseContext);
    }

    @Override
    public boolean isOriginal() {
        return mBaseSkinContext.isOriginal();
    }

    @Override
    public TypedArray obtainTypedArray(int resId) {
        return mBaseSkinContext.obtainTypedArray(resId);
    }

    @Override
    public TypedArray obtainTypedArray(String resName) {
        return mBaseSkinContext.obtainTypedArray(resName);
    }

}
