/*
 * A FrameLayout that inflates the weibo_view_item_visibility layout into itself from both
 * constructors, so it can be created from code or from an XML layout.
 */
package com.nd.android.weiboui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nd.android.weiboui.R;

public class CircleSelectVisibilityView extends FrameLayout
{
    public CircleSelectVisibilityView(final Context context)
    {
        super(context);

        initView();
    }

    public CircleSelectVisibilityView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        initView();
    }

    private void initView()
    {
        inflate(getContext(), R.layout.weibo_view_item_visibility, this);
    }

}
