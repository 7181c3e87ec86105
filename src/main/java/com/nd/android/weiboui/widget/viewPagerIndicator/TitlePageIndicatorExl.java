/*
 * Draws a tab strip for a ViewPager: each page title sits centred in an equal-width cell, optional
 * vertical separators divide the cells, and a triangle or underline marks the current page and
 * slides with the swipe. setViewPager must be called before the view is drawn or touched; it
 * requires the adapter to implement TitleProvider and makes this view the pager's page-change
 * listener, passing each event on to the listener given through setOnPageChangeListener.
 * onPageScrolled and onPageSelected update currentPage and scrollOffsetPixels, which onDraw reads
 * to pick title colours and place the indicator. A tap jumps the pager to the tapped cell, and the
 * current page survives instance-state saving through SavedState.
 */
package com.nd.android.weiboui.widget.viewPagerIndicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.weiboui.R;

import java.util.ArrayList;

import utils.DensityUtil;

/**
 * A TitlePageIndicator is a PageIndicator which displays the titles of all
 * pages side by side and draws an indicator under the current page. When the
 * user scrolls the ViewPager the indicator follows.
 */
public class TitlePageIndicatorExl extends View implements PageIndicator {

    /**
     * Bound pager; its adapter's count sets the cell width used for drawing, bounds and touch
     * hit-testing.
     */
    private ViewPager viewPager;
    /**
     * Receives every pager event after this view has handled it, because setViewPager takes the
     * pager's own listener slot.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The pager's adapter seen as a TitleProvider; it supplies the text drawn and measured for
     * each cell.
     */
    private TitleProvider titleProvider;

    /**
     * Left and right side padding for not active view titles.
     */
    private float clipPadding;

    /**
     * Style of the triangle on the bottom
     */
    private IndicatorStyle footerIndicatorStyle;

    /**
     * Height of the triangle on the bottom
     */
    private float footerIndicatorHeight;

    /**
     * Margin bottom height of the underline indicator.
     */
    private float footMarginBottom = 6;

    /**
     * Padding between triangle and footer
     */
    private float footerIndicatorPadding;

    /**
     * Height of the line on the bottom
     */
    private float footerLineHeight;

    /**
     * Half of it is added below each title's text height to place the baseline, and all of it
     * counts toward the wrap-content height.
     */
    private float topPadding;
    private float titlePadding;

    private int selectedColor;

    private int textColor;
    private boolean selectedBold;

    /**
     * Page at the left of the current swipe, as reported by onPageScrolled; both the highlighted
     * title and the indicator position start from it.
     */
    private int currentPage;
    /**
     * Latest pager scroll state; onPageSelected only moves currentPage when this is
     * SCROLL_STATE_IDLE.
     */
    private int scrollState;
    /**
     * Pixel offset of the swipe past currentPage; it shifts the indicator and decides whether the
     * next page's title takes the highlight.
     */
    private int scrollOffsetPixels;

    private final Paint textPaint;
    private final Paint footerPaint;

    private final Paint indicatorPaint;
    private final Paint separatorPaint;

    /**
     * Receives one vertical segment per separator in onDraw and is drawn with separatorPaint.
     */
    private Path sidePath;
    /**
     * Replaced by a new Path each time the triangle or underline is built.
     */
    private Path indicatorPath;
    /**
     * When true, onDraw draws a vertical separator between neighbouring cells.
     */
    private boolean needSeperate = true;

    /**
     * Page last reported by onPageSelected; a tap on that same cell does not call setCurrentItem
     * again.
     */
    private int lastSelectedPage = 0;

    /**
     * @param needSeperate
     *            the needSeperate to set
     */
    public void setNeedSeperate(boolean needSeperate) {
        this.needSeperate = needSeperate;
        invalidate();
    }

    /**
     * @return the footerColor
     */
    public int getFooterColor() {
        return footerPaint.getColor();
    }

    /**
     * @param footerColor
     *            the footerColor to set
     */
    public void setFooterColor(int footerColor) {
        // Both paints change, so the triangle or underline takes this colour too.
        footerPaint.setColor(footerColor);
        indicatorPaint.setColor(footerColor);
        invalidate();
    }

    /**
     * @param footerColor
     *            the footerColor to set
     */
    public void setFooterSeperatorColor(int footerColor) {
        separatorPaint.setColor(footerColor);
        invalidate();
    }

    /**
     * @return the footerLineHeight
     */
    public float getFooterLineHeight() {
        return footerLineHeight;
    }

    /**
     * @param footerLineHeight
     *            the footerLineHeight to set
     */
    public void setFooterLineHeight(float footerLineHeight) {
        this.footerLineHeight = footerLineHeight;
        // The value also serves as the footer paint's stroke width, raises the triangle above the
        // bottom edge, and adds to the wrap-content height.
        this.footerPaint.setStrokeWidth(this.footerLineHeight);
        invalidate();
    }

    /**
     * @return the footerTriangleHeight
     */
    public float getFooterIndicatorHeight() {
        return footerIndicatorHeight;
    }

    /**
     * @param footerTriangleHeight
     *            the footerTriangleHeight to set
     */
    public void setFooterIndicatorHeight(float footerTriangleHeight) {
        // Used by the underline and by the measured height; the Triangle style overwrites it with
        // 5 each time it draws.
        this.footerIndicatorHeight = footerTriangleHeight;
        invalidate();
    }

    /**
     * @return the footerIndicatorPadding
     */
    public float getFooterIndicatorPadding() {
        return footerIndicatorPadding;
    }

    /**
     * @param footerIndicatorPadding
     *            the footerIndicatorPadding to set
     */
    public void setFooterIndicatorPadding(float footerIndicatorPadding) {
        // Counts only toward the wrap-content height; onDraw computes its own horizontal shift
        // from the swipe offset instead.
        this.footerIndicatorPadding = footerIndicatorPadding;
        invalidate();
    }

    /**
     * @return the footerIndicatorStyle
     */
    public IndicatorStyle getFooterIndicatorStyle() {
        return footerIndicatorStyle;
    }

    /**
     * @param indicatorStyle
     *            the footerIndicatorStyle to set
     */
    public void setFooterIndicatorStyle(IndicatorStyle indicatorStyle) {
        this.footerIndicatorStyle = indicatorStyle;
        invalidate();
    }

    /**
     * @param bottom
     *            the Margin bottom height to set
     */
    public void setFootMarginBottom(float bottom) {
        this.footMarginBottom = bottom;
        invalidate();
    }

    /**
     * @return the currentSelectedColor
     */
    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * @param selectedColor
     *            the selectedColor to set
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    /**
     * @param selectedBold
     *            the selectedBold to set
     */
    public void setSelectedBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
        invalidate();
    }

    /**
     * @return the textColor
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * @param textColor
     *            the textColor to set
     */
    public void setTextColor(int textColor) {
        // Kept in the field as well because onDraw resets the paint to textColor before drawing
        // every title.
        textPaint.setColor(textColor);
        this.textColor = textColor;
        invalidate();
    }

    /**
     * @return the textSize
     */
    public float getTextSize() {
        return textPaint.getTextSize();
    }

    /**
     * @param textSize
     *            the textSize to set
     */
    public void setTextSize(float textSize) {
        // Text size drives title widths, and therefore their centring, as well as the wrap-content
        // height.
        textPaint.setTextSize(textSize);
        invalidate();
    }

    /**
     * @return the titlePadding
     */
    public float getTitlePadding() {
        return this.titlePadding;
    }

    /**
     * @param titlePadding
     *            the titlePadding to set
     */
    public void setTitlePadding(float titlePadding) {
        this.titlePadding = titlePadding;
        invalidate();
    }

    /**
     * @return the topPadding
     */
    public float getTopPadding() {
        return this.topPadding;
    }

    /**
     * @param topPadding
     *            the topPadding to set
     */
    public void setTopPadding(float topPadding) {
        this.topPadding = topPadding;
        invalidate();
    }

    /**
     * @return the clipPadding
     */
    public float getClipPadding() {
        return this.clipPadding;
    }

    /**
     * @param clipPadding
     *            the clipPadding to set
     */
    public void setClipPadding(float clipPadding) {
        this.clipPadding = clipPadding;
        invalidate();
    }

    /**
     * Asked for each page while drawing; returning true draws the new-function icon just right of
     * that page's title.
     */
    public interface TabShowNewListener {
        public boolean shouldShowNewTab(int page);
    }

    private TabShowNewListener tabShowNewListener;
    /**
     * Optional; onPageSelected sends it an empty message whose what field is the selected
     * position.
     */
    private Handler handler;

    public void setonTabShowNewListener(TabShowNewListener tabShowNewListener) {
        this.tabShowNewListener = tabShowNewListener;
    }

    public void setmHandler(Handler mHandler) {
        this.handler = mHandler;
    }

    /**
     * Decoded once in the constructor and drawn beside titles that tabShowNewListener flags.
     */
    private Bitmap newFunctionIcon;

    public TitlePageIndicatorExl(Context context, AttributeSet attrs,
            int defStyle) {
        // Reads defaults from resources, lets styled attributes override them, then builds the
        // four paints once; later changes go through the setters.
        super(context, attrs, defStyle);

        sidePath = new Path();
        indicatorPath = new Path();
        // Load defaults from resources
        final Resources res = getResources();
        final int defaultFooterIndicatorStyle = res
                .getInteger(R.integer.wb_default_title_indicator_footer_indicator_style);
        final float defaultFooterIndicatorHeight = res
                .getDimension(R.dimen.wb_default_title_indicator_footer_indicator_height);
        final float defaultFooterIndicatorPadding = res
                .getDimension(R.dimen.wb_default_title_indicator_footer_padding);
        final int defaultSelectedColor = res
                .getColor(R.color.wb_default_title_indicator_selected_color);
        final boolean defaultSelectedBold = res
                .getBoolean(R.bool.wb_default_title_indicator_selected_bold);

        final float defaultTitlePadding = res
                .getDimension(R.dimen.wb_default_title_indicator_title_padding);
        final float defaultTopPadding = res
                .getDimension(R.dimen.wb_default_title_indicator_top_padding);

        // 底部线条的默认样式
        this.footerLineHeight = 5;

        // Retrieve styles attributes
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs,
                        R.styleable.WbTitlePageIndicator, defStyle,
                        R.style.Weibo_Style_CirclePageIndicator);

        // fromValue returns null when the attribute holds a number that matches no style.
        this.footerIndicatorStyle = IndicatorStyle
                .fromValue(typedArray
                        .getInteger(
                                R.styleable.WbTitlePageIndicator_wb_footerIndicatorStyle,
                                defaultFooterIndicatorStyle));

        this.footerIndicatorHeight = typedArray
                .getDimension(
                        R.styleable.WbTitlePageIndicator_wb_footerIndicatorHeight,
                        defaultFooterIndicatorHeight);
        this.footerIndicatorPadding = typedArray.getDimension(
                R.styleable.WbTitlePageIndicator_wb_footerPadding,
                defaultFooterIndicatorPadding);
        this.topPadding = typedArray.getDimension(
                R.styleable.WbTitlePageIndicator_wb_topPadding,
                defaultTopPadding);
        this.titlePadding = typedArray.getDimension(
                R.styleable.WbTitleFlowIndicator_wb_titlePadding,
                defaultTitlePadding);

        this.selectedColor = typedArray.getColor(
                R.styleable.WbTitleFlowIndicator_wb_selectedColor,
                defaultSelectedColor);
        this.textColor = Color.rgb(0, 0, 0);
        this.selectedBold = typedArray.getBoolean(
                R.styleable.WbTitlePageIndicator_wb_selectedBold,
                defaultSelectedBold);

        // Defind title text paint,and set font size
        textPaint = new Paint();
        this.textPaint.setTextSize(DensityUtil.dpToPx(16,
                context.getResources().getDisplayMetrics().density));
        textPaint.setAntiAlias(true);

        this.footerPaint = new Paint();
        this.footerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.footerPaint.setStrokeWidth(0);
        this.footerPaint.setColor(Color.rgb(113, 192, 137));

        // Will draw the footerIndicator based on the style
        this.indicatorPaint = new Paint();
        this.indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.indicatorPaint.setStrokeWidth(3);
        this.indicatorPaint.setColor(Color.rgb(113, 192, 137));

        // 分割线画笔定义
        this.separatorPaint = new Paint();
        this.separatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.separatorPaint.setStrokeWidth(2);
        this.separatorPaint.setColor(Color.rgb(229, 229, 229));

        // Assigned after the attribute reads, so these fixed colours replace the styled selected
        // colour and the earlier text colour until a setter changes them.
        this.selectedColor = Color.rgb(94, 80, 67);
        this.textColor = Color.rgb(94, 80, 67);

        this.newFunctionIcon = BitmapFactory.decodeResource(res,
                R.drawable.weibo_common_icon_new_function);

        // The typed array is recycled only after every attribute has been read from it.
        typedArray.recycle();
    }

    public TitlePageIndicatorExl(Context context, AttributeSet attrs) {
        // Applies the wb_titlePageIndicatorStyle theme attribute as the default style when
        // inflated from a layout.
        this(context, attrs, R.attr.wb_titlePageIndicatorStyle);
    }

    /**
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Title rectangles are recomputed on every draw, so a new width, text size or title shows
        // on the next frame.
        final ArrayList<RectF> bounds = computeTitleBounds(textPaint);
        final int count = viewPager.getAdapter().getCount();

        final float pagerCenter = this.getWidth() / 2f;
        final int pageLeft = getLeft();
        final int pageWidth = getWidth();
        final int pageHeight = getHeight();
        final int pageRight = pageLeft + pageWidth;
        // Width of one cell: the view is split evenly among all pages.
        final float liftPercent = pageWidth / (float) count;

        int pageforCurrent = currentPage;
        boolean selectedAnchor;
        boolean selectedBold;
        // handle the page title
        float liftPageLeftpercent;
        // Chooses which page's title counts as current: once the offset passes the middle of this
        // view, the next page takes over. Example with width 400: offset 100 keeps currentPage
        // with fraction 100 / 400 = 0.25, while offset 300 moves to currentPage + 1 with fraction
        // (400 - 300) / 400 = 0.25.
        if (this.scrollOffsetPixels <= pagerCenter) {
            liftPageLeftpercent = 1f * this.scrollOffsetPixels / pageWidth;
        } else {
            pageforCurrent++;
            liftPageLeftpercent = 1f * (pageWidth - this.scrollOffsetPixels)
                    / pageWidth;
        }

        // The colour highlight, and the underline below, apply only while the fraction is at most
        // one half.
        if (liftPageLeftpercent <= .5) {
            selectedAnchor = true;
        } else {
            selectedAnchor = false;
        }

        if (liftPageLeftpercent <= .5) {
            selectedBold = true;
        } else {
            selectedBold = false;
        }

        for (int i = 0; i < count; ++i) {
            final RectF bound = bounds.get(i);

            // A title is drawn only when its left or right edge lies strictly between getLeft()
            // and getLeft() plus the width.
            if (!((bound.left > pageLeft && bound.left < pageRight) || (bound.right > pageLeft && bound.right < pageRight))) {
                continue;
            }

            final boolean currentPage = pageforCurrent == i;

            // Bold needs all three conditions: the title is current, the swipe fraction is at most
            // half, and the selectedBold setting is on.
            textPaint.setFakeBoldText(currentPage && selectedBold
                    && this.selectedBold);
            textPaint.setColor(textColor);
            // The baseline sits at the title height plus half the top padding, measured from the
            // view top.
            canvas.drawText(titleProvider.getTitle(i), bound.left, bound.bottom
                    + topPadding / 2, textPaint);

            // The current title is drawn a second time over the first pass, now in selectedColor.
            if (currentPage && selectedAnchor) {
                textPaint.setColor(selectedColor);

                canvas.drawText(titleProvider.getTitle(i), bound.left,
                        bound.bottom + topPadding / 2, textPaint);
            }
            // The separator after cell i is a vertical line at x = (i + 1) times the cell width,
            // running from y 6 to the height minus 12; none follows the last cell.
            if (needSeperate && i != count - 1) {

                sidePath.moveTo((i + 1) * liftPercent, 6);
                sidePath.lineTo((i + 1) * liftPercent, pageHeight - 12);
                sidePath.close();
                canvas.drawPath(sidePath, separatorPaint);
            }

            if ((tabShowNewListener != null)
                    && tabShowNewListener.shouldShowNewTab(i)) {
                // The icon's left edge is the measured title's right edge, and its top sits a
                // quarter of the title height below the title top.
                int title_width = (int) textPaint.measureText(titleProvider
                        .getTitle(i));
                int titleHeight = (int) (bound.bottom - bound.top) / 4;
                canvas.drawBitmap(this.newFunctionIcon, bound.left + title_width
                        * 1, bound.top + titleHeight * 1, textPaint);
            }
        }

        // Draw the footer indicator
        final float footerIndicatorPadding = (float) this.scrollOffsetPixels
                / viewPager.getAdapter().getCount();
        // The local footerIndicatorPadding shadows the field and is the swipe offset divided by
        // the page count, so the indicator moves one cell per full page of offset when pager and
        // view share a width. Example: width 300, three pages, page 0 and offset 150 give a shift
        // of 50, so the underline spans x 50 to 150.
        switch (this.footerIndicatorStyle) {
        case Triangle:
            // Draw the triangle under the current position
            indicatorPath = new Path();
            // The triangle height is set to 5 pixels on each draw, replacing any value from
            // attributes or setFooterIndicatorHeight.
            this.footerIndicatorHeight = 5;

            // The apex sits at the middle of the current cell plus the swipe shift,
            // footerIndicatorHeight above the footer line; the two base corners lie that same
            // distance to either side on the footer line.
            indicatorPath.moveTo((this.currentPage + 0.5f) * liftPercent
                    + footerIndicatorPadding, pageHeight - this.footerLineHeight
                    - this.footerIndicatorHeight);

            indicatorPath
                    .lineTo((this.currentPage + 0.5f) * liftPercent
                            + footerIndicatorPadding + this.footerIndicatorHeight,
                            pageHeight - this.footerLineHeight);

            indicatorPath.lineTo((this.currentPage + 0.5f) * liftPercent
                    + footerIndicatorPadding - this.footerIndicatorHeight,
                    pageHeight - this.footerLineHeight);

            indicatorPath.close();

            canvas.drawPath(indicatorPath, indicatorPaint);

            break;

        case Underline:
            // The underline is skipped whenever the title highlight is off, so both appear
            // together.
            if (!selectedAnchor) {
                break;
            }

            indicatorPath = new Path();
            // Rectangle from the current cell's left edge to its right edge, shifted by the swipe
            // offset, footerIndicatorHeight tall and lifted footMarginBottom off the view bottom.
            indicatorPath.moveTo(this.currentPage * liftPercent
                    + footerIndicatorPadding, pageHeight - footMarginBottom);
            indicatorPath.lineTo((this.currentPage + 1) * liftPercent
                    + footerIndicatorPadding, pageHeight - footMarginBottom);

            indicatorPath.lineTo((this.currentPage + 1) * liftPercent
                    + footerIndicatorPadding, pageHeight
                    - this.footerIndicatorHeight - footMarginBottom);

            indicatorPath.lineTo(this.currentPage * liftPercent
                    + footerIndicatorPadding, pageHeight
                    - this.footerIndicatorHeight - footMarginBottom);
            indicatorPath.close();
            canvas.drawPath(indicatorPath, indicatorPaint);
            break;
        // None leaves the footer without an indicator.
        default:

            break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is handled, and it is consumed; the tapped cell index is x divided by
        // the integer cell width. Example: width 300 and three pages give 100-pixel cells, so x =
        // 250 selects page 2.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final int width = getWidth();
            final int previousAndCurrentWidth = width
                    / viewPager.getAdapter().getCount();
            final int xPosition = (int) (ev.getX() / previousAndCurrentWidth);
            // Tapping the page already selected leaves the pager alone.
            if (xPosition != lastSelectedPage) {

                viewPager.setCurrentItem(xPosition);
            }
            return true;
        }
        return super.onTouchEvent(ev);

    }

    /**
     * Computes the bounds of every title, each centered in its equal-width
     * cell.
     * 
     * @param paint
     *            the paint used to measure the titles.
     * @return the bounds of all titles.
     */
    private ArrayList<RectF> computeTitleBounds(Paint paint) {
        final ArrayList<RectF> bounds = new ArrayList<RectF>();
        final int count = viewPager.getAdapter().getCount();
        final int width = getWidth();
        // With no pages the empty list is returned before the count is used as a divisor.
        if (count == 0) {
            return bounds;
        }
        final float liftPercent = width / (float) count;
        final float centerPercent = liftPercent / 2;
        for (int i = 0; i < count; i++) {
            // measureTitleBounds leaves the text width in right; the next two lines centre that
            // width in cell i, and left must be computed before right is overwritten because both
            // read it. Example: width 300, three pages, a 40-pixel title at i = 1 gives left 100 +
            // 50 - 20 = 130 and right 170.
            final RectF rect = measureTitleBounds(i, paint);

            // Move the left and right bounds accordingly
            rect.left = i * liftPercent + centerPercent - rect.right / 2;
            rect.right = i * liftPercent + centerPercent + rect.right / 2;
            bounds.add(rect);

        }

        return bounds;
    }

    /**
     * Measures the width and height of the title at the given position.
     * 
     * @param i
     *            - Position of the title to measure.
     * @param paint
     *            - Paint used to measure the title.
     * @return The measured width in the right property and the height in the
     *         bottom property of the returned Rect.
     */
    private RectF measureTitleBounds(int i, Paint paint) {
        final RectF bounds = new RectF();
        bounds.right = paint.measureText(titleProvider.getTitle(i));
        // Height is descent minus ascent, the full line height at the current text size, with top
        // left at 0.
        bounds.bottom = paint.descent() - paint.ascent();
        return bounds;
    }

    /**
     * Sets the ViewPager used by this indicator.
     * 
     * @param view
     *            - ViewPager.
     */
    public void setViewPager(ViewPager view) {
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        if (!(view.getAdapter() instanceof TitleProvider)) {
            throw new IllegalStateException(
                    "ViewPager adapter must implement TitleProvider to be used with TitlePageIndicator.");
        }

        viewPager = view;
        // Takes the pager's single listener slot; other code that needs page events registers
        // through this view's setOnPageChangeListener instead.
        viewPager.setOnPageChangeListener(this);
        titleProvider = ((TitleProvider) viewPager.getAdapter());
        invalidate();
    }

    /**
     * Set the current page of both the ViewPager and indicator.
     * 
     * @param item
     *            - Index to set the current page to.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#
     * onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Stored so onPageSelected can tell a settled selection from one made mid-swipe.
        scrollState = state;

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#
     * onPageScrolled(int, float, int)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        // During a swipe, position is the page on the left and the pixel offset runs from it
        // toward the next page; onDraw reads both.
        currentPage = position;
        scrollOffsetPixels = positionOffsetPixels;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#
     * onPageSelected(int)
     */
    @Override
    public void onPageSelected(int position) {
        // While a swipe runs, onPageScrolled drives currentPage; only a selection that arrives
        // while idle updates it here.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            invalidate();
        }

        if (handler != null) {
            handler.sendEmptyMessage(position);
        }
        // Recorded whatever the scroll state, for the repeat-tap check in onTouchEvent.
        lastSelectedPage = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    /**
     * Determines the width of this view
     * 
     * @param measureSpec
     *            A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */

    private int measureWidth(int measureSpec) {
        float result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Width must be exact, from a fixed size or one the parent imposes; any other mode throws.
        if (specMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(this.getClass().getSimpleName()
                    + " can only be used in EXACTLY mode.");
        }

        // We were told how big to be
        result = specSize;

        return (int) result;
    }

    /**
     * Determines the height of this view
     * 
     * @param measureSpec
     *            A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        float result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Calculate the text bounds
            final RectF bounds = new RectF();
            bounds.bottom = textPaint.descent() - textPaint.ascent();
            result = bounds.bottom - bounds.top + this.footerLineHeight
                    + this.footerIndicatorPadding + this.topPadding;
            // 是否定义需要同层三角形
            if (this.footerIndicatorStyle != IndicatorStyle.None) {
                result += this.footerIndicatorHeight;
            }
        }

        return (int) result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onRestoreInstanceState(android.os.Parcelable)
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects a state produced by this class's onSaveInstanceState.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.scrollPosition;
        requestLayout();

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onSaveInstanceState()
     */
    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        // Only the current page is saved next to the superclass state.
        savedState.scrollPosition = currentPage;
        return savedState;
    }

    static class SavedState extends BaseSavedState {
        int scrollPosition;

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        /*
         * (non-Javadoc)
         * 
         * @see android.view.View.BaseSavedState#writeToParcel(android.os.Parcel,
         * int)
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Superclass data is written first and the int after it, matching the read order in
            // the Parcel constructor.
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            scrollPosition = in.readInt();
        }
    }

    public static enum IndicatorStyle {
        /**
         * Each number matches the integer read from the wb_footerIndicatorStyle attribute or its
         * resource default.
         */
        None(0), Triangle(1), Underline(2);

        public final int value;

        private IndicatorStyle(int value) {

            this.value = value;
        }

        public static IndicatorStyle fromValue(int value) {
            // Scans all three constants in order and falls through to null when none carries the
            // value.
            for (IndicatorStyle style : IndicatorStyle.values()) {

                if (style.value == value) {

                    return style;

                }

            }

            return null;

        }

    }

}
