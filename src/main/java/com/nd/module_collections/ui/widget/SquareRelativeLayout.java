/*
 * RelativeLayout that forces its height to equal its width by measuring with the width spec for
 * both dimensions.
 */
package com.nd.module_collections.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A relative layout as tall as it is wide.
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec, so the parent's height constraint is
        // ignored; for example, a width of 300 gives a 300 by 300 view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
