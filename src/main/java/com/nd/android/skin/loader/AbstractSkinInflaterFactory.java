/*
 * Picks out the attributes of a view being inflated that name a skinnable resource, and wraps each
 * one as a SkinItem for the subclass to apply. The subclass makes the view in the four-argument
 * Factory2 onCreateView. The older three-argument form forwards there with a null parent.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.android.skin.attr.SkinItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the skin's layout inflater factory: finds the attributes of an inflated view that name a
 * skinnable resource (text colour, background, image).
 */
public abstract class AbstractSkinInflaterFactory implements LayoutInflater.Factory2 {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    /**
     * The skinnable attributes of the view whose value is a resource reference (empty when none).
     */
    protected List<SkinItem> parseSkinAttr(Context context, View view, AttributeSet attrs) {
        List<SkinItem> items = new ArrayList<SkinItem>();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            // Only textColor, background and src are considered; every other attribute is skipped.
            if (!SkinItem.TEXT_COLOR.equals(name) && !SkinItem.BACKGROUND.equals(name) && !SkinItem.SRC.equals(name)) {
                continue;
            }
            String value = attrs.getAttributeValue(i);
            // A literal value such as "#ff0000" does not start with "@" and is left alone. Only
            // references can be swapped, and a reference whose resource value comes back as 0 is
            // dropped.
            if (value != null && value.startsWith("@")) {
                int resId = attrs.getAttributeResourceValue(i, 0);
                if (resId != 0) {
                    items.add(new SkinItem(view, name, resId));
                }
            }
        }
        return items;
    }
}
