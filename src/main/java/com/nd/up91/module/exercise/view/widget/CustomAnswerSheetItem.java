/*
 * Square answer-sheet cell drawn by hand on top of an ImageView: a centred text label, an optional
 * suffix bitmap in the bottom-right corner and an optional flag bitmap in the top-right corner.
 * The paint, default text colour and margins are static and shared by every instance. For that
 * reason onDraw sets colour and size on the shared paint before each use. The default colour and
 * tile margin are loaded by resetWidgetColor, which onDraw calls for any cell still lacking an
 * explicit colour.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.utils.DensityUtil;

public class CustomAnswerSheetItem extends ImageView {
    /**
     * One Paint serves all cells; because onDraw resets its colour and size first, one cell's
     * settings never leak into another's drawing.
     */
    private static final Paint gPaint = new Paint();
    private static int gFontColor;
    private static float gMarkRightMargin;
    private static float gTileMargin;
    private int mTextColor;
    private String text;
    private final float mFontSize;
    private Bitmap mImgSuffix;
    private Context ctx;
    private Bitmap flagBitmap;

    static {
        gPaint.setAntiAlias(true);
        gPaint.setTextAlign(Paint.Align.CENTER);
    }

    public CustomAnswerSheetItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ensures onDraw runs even when no drawable is set on the ImageView.
        setWillNotDraw(false);
        ctx = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomAnswerSheetItem);
        mFontSize = ta.getDimension(R.styleable.CustomAnswerSheetItem_itemTextSize, getResources().getDimension(R.dimen.exercise_card_index_txtsize));
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.exercise_card_item_width);
        // Width and height both come from the item-width dimension, so the cell is always square
        // inside its AbsListView parent.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth);
        setLayoutParams(params);
    }

    /**
     * 从资源重新读取共用的文字颜色和边距
     */
    public static void resetWidgetColor(Resources res) {
        gFontColor = res.getColor(R.color.exercise_card_item_txtcolor);
        gTileMargin = DensityUtil.from(res.getDisplayMetrics().densityDpi).dip2px(0.5f);
    }

    public void setFlagBitmap(int imgId) {
        if (imgId > 0) {
            Drawable dayD = getResources().getDrawable(imgId);
            BitmapDrawable dayBd = (BitmapDrawable) dayD;
            flagBitmap = dayBd.getBitmap();
            // 4 dp converted to pixels for the screen density; the field is static, so the latest
            // call sets it for every cell.
            float distance = 4;
            gMarkRightMargin = DensityUtil.from(ctx.getResources().getDisplayMetrics().densityDpi).dip2px(distance);
        } else {
            flagBitmap = null;
        }
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 0 means no colour was set, so an explicit colour value of 0 is also replaced by the
        // shared default.
        if (mTextColor == 0) {
            resetWidgetColor(getResources());
            mTextColor = gFontColor;
        }
        gPaint.setColor(mTextColor);
        gPaint.setTextSize(mFontSize);

        if (mImgSuffix != null) {
            // Bottom-right corner, inset by gTileMargin on both axes; for a 100px cell, a 20px
            // bitmap and a 1px margin it is drawn at (79, 79).
            canvas.drawBitmap(mImgSuffix, getWidth() - mImgSuffix.getWidth() - gTileMargin, getHeight() - mImgSuffix.getHeight() - gTileMargin, gPaint);
        }

        Paint.FontMetrics fm = gPaint.getFontMetrics();
        // Shifts the baseline so the glyphs are centred vertically; with ascent -30 and descent 8,
        // d is 11 and the baseline sits 11px below the cell centre.
        float d = -(fm.ascent + fm.descent) / 2;
        canvas.drawText(text, getWidth() / 2.0f, getHeight() / 2.0f + d, gPaint);

        if (flagBitmap != null) {
            // Top-right corner: inset by gMarkRightMargin from the right edge and by gTileMargin
            // from the top, drawn without the shared paint.
            canvas.drawBitmap(flagBitmap, getWidth() - flagBitmap.getWidth() - gMarkRightMargin, gTileMargin, null);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    /**
     * Recycles the previous bitmap before replacing it, and 0 clears it; no redraw is requested,
     * so the change appears on the next draw.
     */
    public void setSuffixResource(int imgRes) {
        if (mImgSuffix != null) {
            mImgSuffix.recycle();
        }
        if (imgRes == 0) {
            mImgSuffix = null;
        } else {
            mImgSuffix = BitmapFactory.decodeResource(getResources(), imgRes);
        }
    }
}
