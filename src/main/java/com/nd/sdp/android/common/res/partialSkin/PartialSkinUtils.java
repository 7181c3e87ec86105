/*
 * Static helpers over the PartialSkinManager singleton. They switch to a skin package, build a
 * Skin bound to a context, and read colors, dimensions and drawables. Each getter first tries the
 * shared skin context when the manager allows skinning, then falls back to CommonSkinUtils with
 * the caller's context. Every entry point that reads the skin context expects
 * PartialSkinManager.init to have run, which changeSkin and create do themselves.
 */
package com.nd.sdp.android.common.res.partialSkin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatDelegate;

import com.nd.android.skin.ISkinDelegate;
import com.nd.android.skin.Skin;
import com.nd.android.skin.loader.AbstractSkinInflaterFactory;
import com.nd.android.skin.loader.SkinCompatInflaterFactory;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinInflaterFactory;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

/**
 * @desc : 局部换肤工具
 */
public class PartialSkinUtils {

    public PartialSkinUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 局部换肤
     */
    public static Observable<Resources> changeSkin(Context context, String skinPath) {
        // init runs first, so the skin context is restored right away to the cached skin or the
        // app's own resources, before the observable emits.
        PartialSkinManager.INSTANCE.init(context, skinPath);
        return PartialSkinManager.INSTANCE.changeSkinPath(context, skinPath);
    }

    /**
     * 创建skin对象(绑定当前context)
     */
    public static Skin create(Context context, AppCompatDelegate appCompatDelegate, int themeId, String skinPath) {
        PartialSkinManager.INSTANCE.init(context, skinPath);
        // A themeId of 0 leaves the context's theme unchanged. A context implementing
        // ISkinDelegate sets the theme through that interface instead of setTheme.
        if (themeId != 0) {
            if (context instanceof ISkinDelegate) {
                ((ISkinDelegate) context).setSysTheme(themeId);
            } else {
                context.setTheme(themeId);
            }
        }

        AbstractSkinInflaterFactory mSkinInflaterFactory;
        // With an AppCompatDelegate, the compat inflater factory is used; otherwise a plain
        // factory is bound to the context.
        if (appCompatDelegate != null) {
            mSkinInflaterFactory = new SkinCompatInflaterFactory(appCompatDelegate, getSkinContext());
        } else {
            mSkinInflaterFactory = new SkinInflaterFactory(context, getSkinContext());
        }

        return Skin.create(context, PartialSkinUtils.getSkinContext(), appCompatDelegate, themeId, mSkinInflaterFactory);
    }

    // 获取color
    public static int getColor(Context context, @ColorRes int colorResId) {
        // 0 serves as the not-found marker, so a skinned color whose value is 0 also falls through
        // to CommonSkinUtils.
        int color = 0;
        if (PartialSkinManager.INSTANCE.isAllowedToSkin()) {
            // Only NotFoundException is caught; if skinning is allowed but init never ran, the
            // IllegalArgumentException from the manager propagates.
            try {
                color = PartialSkinUtils.getSkinContext().getColor(colorResId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        // A null context skips the fallback, returning 0 when the skin gave nothing.
        if (color == 0 && context != null) {
            color = CommonSkinUtils.getColor(context, colorResId);
        }

        return color;
    }

    //获取dimension
    public static int getDimensionPixelSize(Context context, @DimenRes int dimenResId) {
        // -1 marks not found, since a real pixel size is never negative; a skinned value of 0 is
        // kept as-is.
        int dimension = -1;
        if (PartialSkinManager.INSTANCE.isAllowedToSkin()) {
            try {
                dimension = PartialSkinUtils.getSkinContext().getDimensionPixelSize(dimenResId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        // With a null context and no skin value, the caller receives -1.
        if (dimension < 0 && context != null) {
            dimension = CommonSkinUtils.getDimensionPixelSize(context, dimenResId);
        }

        return dimension;
    }

    //获取drawable
    public static Drawable getDrawable(Context context, @DrawableRes int drawableResId) {
        // A null drawable means the skin had none, so the fallback runs.
        Drawable drawable = null;
        if (PartialSkinManager.INSTANCE.isAllowedToSkin()) {
            try {
                drawable = PartialSkinUtils.getSkinContext().getDrawable(drawableResId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        // With a null context and no skin value, the caller receives null.
        if (drawable == null && context != null) {
            drawable = CommonSkinUtils.getDrawable(context, drawableResId);
        }

        return drawable;
    }

    /**
     * 获取皮肤切换后的SkinContext
     */
    public static SkinContext getSkinContext() {
        // Throws IllegalArgumentException when PartialSkinManager.init has not been called.
        return PartialSkinManager.INSTANCE.getSystemSkinContext();
    }


    /**
     * 恢复
     */
    public static void restore(Resources resources, String packageName) {
        // Points the shared skin context at the given resources and package, which affects every
        // later getter call.
        PartialSkinManager.INSTANCE.getSystemSkinContext().restore(resources, packageName);
    }

}
