/*
 * Image view that sizes its wrap_content dimension from the other dimension so the drawable keeps
 * its own width-to-height proportion. onMeasure reads the layout params, asks getRatio for the
 * drawable's proportion and, when that is positive, replaces one measure spec with an exact size
 * before ImageView measures.
 */
package com.nd.pbl.pblcomponent.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AutoSizeImageView extends ImageView {
    private boolean heightWrapContent;
    private boolean widthWrapContent;

    public AutoSizeImageView(Context context) {
        super(context);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp.width == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
            widthWrapContent = true;
        }
        if (lp.height == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightWrapContent = true;
        }
        // Size the wrap_content dimension from the other one, keeping the drawable's aspect ratio
        if (heightWrapContent) {
            // When both dimensions are wrap_content, only the height is derived; the width branch
            // runs only when height is not wrap_content.
            float ratio = getRatio();
            if (ratio > 0) {
                int w = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                // Adding 0.5 before the int cast rounds to nearest; e.g. width spec 300,
                // horizontal padding 10+10 gives w=280, a 200x100 drawable gives ratio 2, so
                // h=140+0+0.5 truncates to 140.
                int h = (int)(w / ratio + getPaddingTop() + getPaddingBottom() + 0.5f);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            }
        } else if (widthWrapContent) {
            float ratio = getRatio();
            if (ratio > 0) {
                int h = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
                // Width is content height times ratio, e.g. h=200 and ratio 0.5 gives 100.5,
                // truncated to 100.
                int w = (int)(h * ratio + 0.5f);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            }
        }
        // With ratio 0 neither spec is replaced, so ImageView measures with the specs it was
        // given.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Width over height of the drawable, or 0 when there is none or either side is not positive;
     * unsized drawables report -1, so they also skip resizing.
     */
    protected float getRatio() {
        float ret = 0;
        Drawable d = getDrawable();
        if (d != null) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            if (dw > 0 && dh > 0) {
                ret = (float) dw / dh;
            }
        }
        return ret;
    }
}
