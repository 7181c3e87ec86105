/*
 * Supplies resources from a skin package whose `Resources` and package name are set through
 * `restore`. While the package name is empty or equals the app's own, the skin counts as original.
 * In that case id-based lookups keep their ids and `getTheme` returns the base context's theme.
 * Otherwise an app resource id is turned into the skin's id by matching type and entry name.
 * Id-based getters log a warning and return 0 or null when the skin lacks the resource. Name-based
 * getters read `mResources` directly, so `restore` must be called before they are used.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 系统资源包的 skincontext
 *
 */
public class SystemSkinContext implements SkinContext {

    /**
     * Used to read the app's own resource names and package, and to supply the original theme.
     */
    private Context mBaseContext;
    /**
     * 压缩包的资源操作对象
     */
    private Resources mResources;
    /**
     * 压缩包的packagename
     */
    private String mPackageName;


    public SystemSkinContext(Context base) {
        mBaseContext = base;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Starts from a blank theme on the skin resources and applies the skin style named like the
     * application's manifest theme, not an activity theme. An app with no theme gives id 0, which
     * makes `getResourceEntryName` throw.
     */
    private Resources.Theme getNewTheme(Context context) {
        //得到应用主题id

        final int originalId = mBaseContext.getApplicationInfo().theme;
        String originalStyleName = mBaseContext.getResources().getResourceEntryName(originalId);
        Resources.Theme theme = getResources().newTheme();

        int newStyleId = getStyleIdentifier(originalStyleName);
        theme.applyStyle(newStyleId, true);
        return theme;
    }

    /**
     * 将根据资源id转换成新皮肤包中的资源id
     * 根据类型、名称进行匹配
     */
    @Override
    public int convertResourceId(int resId) {
        // Example: an app id whose type is "color" and whose name is "primary" becomes
        // `getIdentifier("primary", "color", mPackageName)`. This is 0 when the skin has no such
        // color, and callers treat 0 as not found.
        if (!isOriginal()) {
            String resType = mBaseContext.getResources().getResourceTypeName(resId);
            String name = mBaseContext.getResources().getResourceEntryName(resId);
            return mResources.getIdentifier(name, resType, mPackageName);
        }
        return resId;
    }

    @Override
    public int getAttrIdentifier(int resId) {
        // Attribute ids, and style ids further down, are translated the same way as any other
        // resource, by type and entry name.
        return convertResourceId(resId);
    }

    @Override
    public int getAttrIdentifier(String resName) {
        return mResources.getIdentifier(resName, "attr", mPackageName);
    }

    @Override
    public Context getBaseContext() {
        return mBaseContext;
    }

    @Override
    public int getColor(int resId) {
        int newResId = convertResourceId(resId);
        // A missing color gives 0, which as an ARGB value is fully transparent.
        if (newResId == 0) {
            Logger.w(SystemSkinContext.class, "getColor() could not find resId at skin file:" + resId);
            return 0;
        }
        return mResources.getColor(newResId);
    }

    @Override
    public int getColor(String resName) {
        // A missing name gives id 0. `getColor(0)` then throws `NotFoundException`, which is
        // caught, so the result stays 0.
        int resId = mResources.getIdentifier(resName, "color", mPackageName);
        int color = 0;
        try {
            color = mResources.getColor(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return color;
    }

    @Override
    public ColorStateList getColorStateList(int resId) {
        int newResId = convertResourceId(resId);
        if (newResId == 0 && newResId == 0) {
            Logger.w(SystemSkinContext.class, "getColorStateList() could not find resId at skin file:" + resId);
            return null;
        }
        return mResources.getColorStateList(newResId);
    }

    @Override
    public ColorStateList getColorStateList(String resName) {
        int id = mResources.getIdentifier(resName, "color", mPackageName);
        ColorStateList list = null;
        // Unlike the color getter by name, this checks for id 0 before calling, so a missing name
        // only logs and returns null.
        if (id != 0) {
            try {
                list = mResources.getColorStateList(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                Logger.w(getClass(), "resName = " + resName + " NotFoundException :" + e.getMessage());
            }
        } else {
            Logger.w(Resources.class, "the resource " + resName + " is not exists in this skin package");
        }

        return list;
    }

    @Override
    public Context getContext() {
        return mBaseContext;
    }

    @Override
    public float getDimension(int resId) {
        int newResId = convertResourceId(resId);
        if (newResId == 0) {
            Logger.w(SystemSkinContext.class, "getDimension() could not find resId at skin file:" + resId);
            return 0;
        }
        return mResources.getDimension(newResId);
    }

    @Override
    public float getDimension(String resName) {
        // Same pattern as `getColor(String)`: a missing dimen name ends in a caught exception and
        // a result of 0.
        int resId = mResources.getIdentifier(resName, "dimen", mPackageName);
        float dimension = 0;
        try {
            dimension = mResources.getDimension(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return dimension;
    }

    @Override
    public int getDimensionPixelSize(int resId) {
        int newResId = convertResourceId(resId);
        if (newResId == 0) {
            Logger.w(SystemSkinContext.class, "getDimension() could not find resId at skin file:" + resId);
            return 0;
        }
        return mResources.getDimensionPixelSize(newResId);
    }

    @Override
    public int getDimensionPixelSize(String resName) {
        int resId = mResources.getIdentifier(resName, "dimen", mPackageName);
        int dimensionPixelSize = 0;
        try {
            dimensionPixelSize = mResources.getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return dimensionPixelSize;
    }

    @Override
    public Drawable getDrawable(int resId) {
        int newResId = convertResourceId(resId);
        if (newResId == 0) {
            Logger.w(SystemSkinContext.class, "getDrawable() could not find resId at skin file:" + resId);
            return null;
        }
        return mResources.getDrawable(newResId);
    }

    @Override
    @SuppressWarnings("deprecation")
    public Drawable getDrawable(String resName) {
        int resId = mResources.getIdentifier(resName, "drawable", mPackageName);
        Drawable drawable = null;
        if (resId != 0) {
            // The two-argument form, with a null theme, is used only from API 22. Earlier levels
            // use the deprecated single-argument call.
            if (Build.VERSION.SDK_INT < 22) {
                drawable = mResources.getDrawable(resId);
            } else {
                drawable = mResources.getDrawable(resId, null);
            }
        } else {
            Logger.w(SystemSkinContext.class,
                    "the resource " + resName + " is not exists in this skin package");
        }
        return drawable;
    }

    @Override
    public int[] getIntArray(int resId) {
        int newResId = convertResourceId(resId);
        if (newResId == 0) {
            Logger.w(SystemSkinContext.class, "getIntArray() could not find resId at skin file:" + resId);
            return null;
        }
        return mResources.getIntArray(newResId);
    }

    @Override
    public int[] getIntArray(String resName) {
        // Int, string, text and typed arrays are all looked up under the resource type "array".
        // The same name can therefore be read by any of these getters.
        int resId = mResources.getIdentifier(resName, "array", mPackageName);
        int[] intArray = null;
        try {
            intArray = mResources.getIntArray(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return intArray;
    }

    @Override
    public String getPageageName() {
        return mPackageName;
    }

    @Override
    public Resources getResources() {
        return mResources;
    }

    @Override
    public String[] getStringArray(int resId) {
        int newResId = convertResourceId(resId);
        if (newResId == 0) {
            Logger.w(SystemSkinContext.class, "getStringArray() could not find resId at skin file:" + resId);
            return null;
        }
        return mResources.getStringArray(newResId);
    }

    @Override
    public String[] getStringArray(String resName) {
        int resId = mResources.getIdentifier(resName, "array", mPackageName);
        String[] stringArray = null;
        try {
            stringArray = mResources.getStringArray(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return stringArray;
    }

    @Override
    public int getStyleIdentifier(int resId) {
        return convertResourceId(resId);
    }

    @Override
    public int getStyleIdentifier(String resName) {
        return mResources.getIdentifier(resName, "style", mPackageName);
    }

    @Override
    public CharSequence[] getTextArray(int resId) {
        int newResId = convertResourceId(resId);
        if (newResId == 0) {
            Logger.w(SystemSkinContext.class, "getTextArray() could not find resId at skin file:" + resId);
            return null;
        }
        return mResources.getTextArray(newResId);
    }

    @Override
    public CharSequence[] getTextArray(String resName) {
        int resId = mResources.getIdentifier(resName, "array", mPackageName);
        CharSequence[] textArray = null;
        try {
            textArray = mResources.getTextArray(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return textArray;
    }

    @Override
    public Resources.Theme getTheme() {
        return isOriginal() ? mBaseContext.getTheme() : getNewTheme(mBaseContext);
    }

    @Override
    public boolean isOriginal() {
        // A null or empty package name counts as original. Otherwise the skin is original only
        // when its package equals the app's. For example, after `restore(res, "com.example.skin")`
        // in another app, this returns false.
        return TextUtils.isEmpty(mPackageName) ? true : mPackageName.equals(mBaseContext.getPackageName());
    }

    @Override
    public TypedArray obtainTypedArray(int resId) {
        int newResId = convertResourceId(resId);
        if (newResId == 0) {
            Logger.w(SystemSkinContext.class, "obtainTypedArray() could not find resId at skin file:" + resId);
            return null;
        }
        return mResources.obtainTypedArray(newResId);
    }

    @Override
    public TypedArray obtainTypedArray(String resName) {
        int resId = mResources.getIdentifier(resName, "array", mPackageName);
        TypedArray obtainTypedArray = null;
        try {
            obtainTypedArray = mResources.obtainTypedArray(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return obtainTypedArray;
    }

    /**
     * 恢复资源路径
     */
    public void restore(Resources res, String packageName) {
        mResources = res;
        mPackageName = packageName;
    }
}
