/*
 * Creates each view through the AppCompat delegate and, when a skin is in force, re-applies its
 * skinnable attributes from the skin's resources before handing the view back to the inflater. The
 * view is returned unchanged when the delegate made none, when this skin context or the system
 * skin context is the original, or when Skin's init status is not SUCCESS.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.util.AttributeSet;
import android.view.View;

import com.nd.android.skin.Skin;
import com.nd.android.skin.attr.SkinItem;

/**
 * The skin's inflater factory for AppCompat screens: the views are made by the screen's AppCompat
 * delegate (so they get their AppCompat look), then their skinnable attributes take the skin's
 * resources, as SkinInflaterFactory does for plain screens.
 */
public class SkinCompatInflaterFactory extends AbstractSkinInflaterFactory {

    private final AppCompatDelegate mDelegate;
    private final SkinContext mSkinContext;

    public SkinCompatInflaterFactory(AppCompatDelegate delegate, SkinContext skinContext) {
        mDelegate = delegate;
        mSkinContext = skinContext;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = mDelegate.createView(parent, name, context, attrs);
        if (view == null || mSkinContext.isOriginal() || SkinManager.getInstance().isDefaultSkin(context)
                || Skin.sInitStatus != Skin.InitStatus.SUCCESS) {
            return view;
        }
        // One PageContext per inflated view wraps the inflating context and the skin context, and
        // each parsed item reads its resource from it.
        PageContext pageContext = new PageContext(context, mSkinContext);
        for (SkinItem skinItem : parseSkinAttr(context, view, attrs)) {
            skinItem.apply(pageContext);
        }
        return view;
    }
}
