// Stand-in for the skin SDK's skin attribute item (com.nd.android.skin.attr, a package the first commit holds no file of; not served by any registry). It lives in src/main/java because it applies itself through the first commit's PageContext, which stubs/ cannot see.
package com.nd.android.skin.attr;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.skin.loader.PageContext;

/**
 * One skinnable attribute of a view (text colour, background or image) and the resource it names;
 * applying it sets the skin's version of that resource.
 */
public class SkinItem {

    /**
     * These names are matched against layout attribute names by parseSkinAttr and against
     * mAttrName by apply, so an item with any other name does nothing when applied.
     */
    public static final String TEXT_COLOR = "textColor";
    public static final String BACKGROUND = "background";
    public static final String SRC = "src";

    private final View mView;
    private final String mAttrName;
    private final int mResId;

    public SkinItem(View view, String attrName, int resId) {
        mView = view;
        mAttrName = attrName;
        mResId = resId;
    }

    /**
     * Looks the resource up through the page context and sets it only when the lookup gives
     * non-null, so the view keeps its inflated value otherwise. Text colour needs a TextView and
     * src needs an ImageView, while background works on any view.
     */
    public void apply(PageContext context) {
        if (TEXT_COLOR.equals(mAttrName) && mView instanceof TextView) {
            ColorStateList colors = context.getColorStateList(mResId);
            if (colors != null) {
                ((TextView) mView).setTextColor(colors);
            }
        } else if (BACKGROUND.equals(mAttrName)) {
            Drawable drawable = context.getDrawable(mResId);
            if (drawable != null) {
                // Replaces the view's whole background with the skin's drawable.
                mView.setBackgroundDrawable(drawable);
            }
        } else if (SRC.equals(mAttrName) && mView instanceof ImageView) {
            Drawable drawable = context.getDrawable(mResId);
            if (drawable != null) {
                ((ImageView) mView).setImageDrawable(drawable);
            }
        }
    }
}
