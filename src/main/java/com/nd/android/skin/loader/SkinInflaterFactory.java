/*
 * Creates views for a `LayoutInflater` itself and, when a non-original skin was in use at
 * construction, applies that skin's attributes to each new view. Short tag names are resolved
 * against standard Android packages, and dotted names are used as full class names. After a view
 * is built, its skin attributes are parsed into `SkinItem`s. Each item is then applied through a
 * `PageContext` that wraps the page context and the skin context.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.android.skin.Skin;
import com.nd.android.skin.attr.SkinItem;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * Layout Inflater Factory <br/>
 * 依加载的皮肤，创建inflater
 */
public class SkinInflaterFactory extends AbstractSkinInflaterFactory {

    /**
     * Fixed once from `isOriginal()` in the constructor; a later skin change does not turn
     * skinning on or off for this factory.
     */
    private boolean mIsChangeable = false;
    protected PageContext mPageContext;

    public SkinInflaterFactory(Context context, SkinContext skinContext) {
        mPageContext = new PageContext(context, skinContext);
        mIsChangeable = !skinContext.isOriginal();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private View createView(Context context, String name, AttributeSet attrs) {
        try {
            View view;
            // A bare tag such as "TextView" is tried as "android.widget.TextView". Only the tag
            // "View" is tried first under "android.view.", and "android.webkit." is tried if the
            // earlier attempts returned null.
            if (-1 == name.indexOf('.')) {
                if ("View".equals(name)) {
                    view = LayoutInflater.from(context).createView(name, "android.view.", attrs);
                } else {
                    view = null;
                }
                if (view == null) {
                    view = LayoutInflater.from(context).createView(name, "android.widget.", attrs);
                }
                if (view == null) {
                    view = LayoutInflater.from(context).createView(name, "android.webkit.", attrs);
                }
            } else {
                view = LayoutInflater.from(context).createView(name, null, attrs);
            }
            Logger.i(getClass(), "about to create " + name);
            return view;
        } catch (Exception e) {
            Logger.e(getClass(), "error while create 【" + name + "】 : " + e.getMessage());
        }
        return null;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = createView(context, name, attrs);
        if (view == null) {
            return null;
        }

        if (mIsChangeable) {
            // Attributes are parsed even when the default skin then returns the view untouched.
            List<SkinItem> arrt = parseSkinAttr(context, view, attrs);
            if (SkinManager.getInstance().isDefaultSkin(context)) {
                return view;
            }
            // Items are applied only after skin init reports `SUCCESS`. In the `INIT` and
            // `PENDING` states the view comes back unskinned, with only an error logged.
            if (Skin.sInitStatus == Skin.InitStatus.SUCCESS) {
                if (arrt != null) {
                    for (SkinItem skinItem : arrt) {
                        skinItem.apply(mPageContext);
                    }
                }
            } else if (Skin.sInitStatus == Skin.InitStatus.INIT) {
                Logger.e(getClass(), "没有初始化!!!!!!!!");
            } else if (Skin.sInitStatus == Skin.InitStatus.PENDING) {
                Logger.e(getClass(), "皮肤资源包还没有加载完成!!!!!!!!");
            }
        }

        return view;
    }

}
