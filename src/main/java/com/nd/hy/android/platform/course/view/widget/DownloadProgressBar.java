/*
 * Draws a circular progress ring with centered text in one of two modes: percent mode shows a
 * percentage and an explanatory label, value mode shows the current value with a label and
 * optionally a total. XML attributes are read in the constructor before initView, because the
 * child text views take their sizes and labels from those fields. setPerCent sets the target
 * percentage and posts a runnable on the view's queue that moves the drawn percentage toward it in
 * 30 ms steps, updates the text and invalidates. onDraw paints a full background circle and then a
 * foreground arc clockwise from the top whose sweep follows the drawn percentage. isPlaying keeps
 * at most one runnable queued.
 */
package com.nd.hy.android.platform.course.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.platform.course.R;

import java.math.BigDecimal;

public class DownloadProgressBar extends RelativeLayout {
    /**
     * ARGB defaults used when the fgColor and bgColor attributes are absent.
     */
    private static final int DEFAULT_FG_COLOR = 0xFF3598DB;
    private static final int DEFAULT_BG_COLOR = 0xFFD9D9D9;
    /**
     * Percentage currently drawn; mDrawRunnable moves it toward mPerCent.
     */
    private int mDrawPerCent;
    /**
     * Target percentage last set through setPerCent.
     */
    private int mPerCent;
    private Paint mPaint;
    private TextView mTvPerCent;
    private int mFgColor;
    private int mBgColor;
    private float strokeWidth;
    private float mProgressValueTextSize;
    private float mProgressLabelTextSize;
    private int mPerCentTextColor;
    private float mPerCentTextSize;
    /**
     * Chooses which container is visible: percentLayoutView when true, innerTextLayout when false.
     */
    private boolean showPercent = true;
    /**
     * When true, the total value and total label are hidden in value mode.
     */
    private boolean onlyShowCurrentProgress = true;

    private String mPercentLabel;
    private String mPercentExplainLabel;
    private float  mPercentExplainLabelSize;
    private String mPercentTotalLabel;
    private TextView txtProgressExplainLabel;
    /**
     * When true, the percent text follows the stepping drawn value; when false it shows the target
     * immediately.
     */
    private boolean isShowTxtAnim;

    private TextView txtProgressValue;
    private TextView txtProgressLabel;
    private TextView txtTotalProgressValue;
    private TextView txtTotalProgressLabel;


    private LinearLayout percentLayoutView;
    private LinearLayout innerTextLayout;

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        // A ViewGroup skips onDraw by default; this flag is needed for the ring to be painted.
        setWillNotDraw(false);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadProgressBar);
        // Must run before initView, which reads the sizes, colors and labels set here.
        setTypedArray(mTypedArray);
        initView(context);
    }

    protected void initView(Context context) {
        // This one params object is given to both containers, so both are centered in the bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);

        //中间百分比的文本
        percentLayoutView = new LinearLayout(context);
        percentLayoutView.setLayoutParams(layoutParams);
        percentLayoutView.setOrientation(LinearLayout.VERTICAL);

        mTvPerCent = new TextView(context);
        LinearLayout.LayoutParams perTxtParams = getDefaultLayoutParams();
        // Layout margins are in pixels, so this gap is 16 px on every density.
        perTxtParams.topMargin = 16; // 此处增加top的间隔
        mTvPerCent.setLayoutParams(perTxtParams);
        mTvPerCent.setTextSize(mPerCentTextSize);
        mTvPerCent.setTextColor(mFgColor);
        mTvPerCent.setShadowLayer(8, 0, 6, 0x0f000000);
        percentLayoutView.addView(mTvPerCent);
        // Placeholder shown until the runnable first writes a percentage.
        mTvPerCent.setText("-/-");

        txtProgressExplainLabel = new TextView(context);
        txtProgressExplainLabel.setText(mPercentExplainLabel);
        txtProgressExplainLabel.setTextSize(mPercentExplainLabelSize);
        txtProgressExplainLabel.setTextColor(getResources().getColor(android.R.color.white));
        txtProgressExplainLabel.setLayoutParams(getDefaultLayoutParams());// 设置样式
        percentLayoutView.addView(txtProgressExplainLabel);
        addView(percentLayoutView);

        innerTextLayout = new LinearLayout(context);
        innerTextLayout.setLayoutParams(layoutParams);
        innerTextLayout.setOrientation(LinearLayout.VERTICAL);

        txtProgressValue = new TextView(context);
        txtProgressValue.setTextSize(mProgressValueTextSize);
        txtProgressValue.setTextColor(getResources().getColor(android.R.color.white));
        txtProgressValue.setLayoutParams(getDefaultLayoutParams());// 设置样式
        innerTextLayout.addView(txtProgressValue);

        txtProgressLabel = new TextView(context);
        txtProgressLabel.setText(mPercentLabel);
        txtProgressLabel.setTextSize(mProgressLabelTextSize);
        txtProgressLabel.setTextColor(getResources().getColor(android.R.color.white));
        txtProgressLabel.setLayoutParams(getDefaultLayoutParams());// 设置样式
        innerTextLayout.addView(txtProgressLabel);

        txtTotalProgressValue = new TextView(context);
        txtTotalProgressValue.setTextSize(mProgressValueTextSize);
        txtTotalProgressValue.setTextColor(getResources().getColor(android.R.color.white));
        txtTotalProgressValue.setLayoutParams(getDefaultLayoutParams());// 设置样式
        innerTextLayout.addView(txtTotalProgressValue);

        txtTotalProgressLabel = new TextView(context);
        txtTotalProgressLabel.setText(mPercentTotalLabel);
        txtTotalProgressLabel.setTextSize(mProgressLabelTextSize);
        txtTotalProgressLabel.setTextColor(getResources().getColor(android.R.color.white));
        txtTotalProgressLabel.setLayoutParams(getDefaultLayoutParams());// 设置样式
        innerTextLayout.addView(txtTotalProgressLabel);
        addView(innerTextLayout);

        // Initial visibility follows the attribute values using the same rules as setShowPercent
        // and setOnlyShowCurrentProgress.
        percentLayoutView.setVisibility(showPercent ? VISIBLE : GONE);
        innerTextLayout.setVisibility(showPercent ? GONE : VISIBLE);
        txtTotalProgressValue.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
        txtTotalProgressLabel.setVisibility(onlyShowCurrentProgress ? GONE : VISIBLE);
    }

    private void setTypedArray(TypedArray typedArray) {
        mFgColor = typedArray.getColor(R.styleable.DownloadProgressBar_pltdpb_fgColor, DEFAULT_FG_COLOR);
        mBgColor = typedArray.getColor(R.styleable.DownloadProgressBar_pltdpb_bgColor, DEFAULT_BG_COLOR);
        // Fallback values are used when an attribute is missing from the XML.
        strokeWidth = typedArray.getDimension(R.styleable.DownloadProgressBar_pltdpb_strokeWidth, 6);
        showPercent = typedArray.getBoolean(R.styleable.DownloadProgressBar_pltdpb_showPercent, true);
        mPerCentTextSize = typedArray.getDimension(R.styleable.DownloadProgressBar_pltdpb_perTextSize, 10);
        mProgressValueTextSize = typedArray.getDimension(R.styleable.DownloadProgressBar_pltdpb_nopercent_valueTextSize, 35);
        mProgressLabelTextSize = typedArray.getDimension(R.styleable.DownloadProgressBar_pltdpb_nopercent_labelTextSize, 11);
        mPerCentTextColor = typedArray.getColor(R.styleable.DownloadProgressBar_pltdpb_perTextColor, mFgColor);
        mPercentLabel = typedArray.getString(R.styleable.DownloadProgressBar_pltdpb_percent_label);
        mPercentTotalLabel = typedArray.getString(R.styleable.DownloadProgressBar_pltdpb_percent_total_label);
        isShowTxtAnim = typedArray.getBoolean(R.styleable.DownloadProgressBar_pltdpb_showTxtAnim, true);
        mPercentExplainLabel = typedArray.getString(R.styleable.DownloadProgressBar_pltdpb_percent_explain_label);
        mPercentExplainLabelSize = typedArray.getDimension(R.styleable.DownloadProgressBar_pltdpb_percent_explain_labelSize, 12);
        // Posts the redraw runnable, which writes to mTvPerCent, a view that exists only after
        // initView.
        setPerCent(typedArray.getInteger(R.styleable.DownloadProgressBar_pltdpb_per, 0));
        // The TypedArray is released after the last attribute read and must not be used
        // afterwards.
        typedArray.recycle();
    }

    private LinearLayout.LayoutParams getDefaultLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /**
     * 设置是否显示百分比
     */
    public void setShowPercent(boolean showVal) {
        showPercent = showVal;
        // Exactly one of the two containers is visible after this call.
        percentLayoutView.setVisibility(showVal ? VISIBLE : GONE);
        innerTextLayout.setVisibility(showVal ? GONE : VISIBLE);
    }

    /**
     * 设置是否需用仅显示当前文件进度
     */
    public void setOnlyShowCurrentProgress(boolean onlyShowCurrentVal) {
        onlyShowCurrentProgress = onlyShowCurrentVal;
        txtTotalProgressValue.setVisibility(onlyShowCurrentVal ? GONE : VISIBLE);
        txtTotalProgressLabel.setVisibility(onlyShowCurrentVal ? GONE : VISIBLE);
    }

    /**
     * 判断是不是仅显示当前文件进度
     */
    public boolean isOnlyShowCurrentProgress() {
        return onlyShowCurrentProgress;
    }

    /**
     * 是否显示百分比
     */
    public boolean isShowPercent() {
        return showPercent;
    }

    /**
     * In value mode the percent text is left untouched; in percent mode, for example, 42 becomes
     * "42%" drawn at twice the base text size.
     */
    private void setPerText(int per) {

        // 此处修改文本大小
        if (showPercent) {
            String perText = per + "%";
            Spannable spannable = new Spannable.Factory().newSpannable(perText);
            spannable.setSpan(new RelativeSizeSpan(2.0f), 0, perText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPerCent.setText(spannable);
        }
    }

    public void setPerTextColor(int color) {
        mTvPerCent.setTextColor(color);
    }

    protected void onDraw(Canvas canvas) {
        // The paint is created on the first draw and reused on later ones.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setFilterBitmap(true);
        }
        // The ring is drawn before super.onDraw, and child text views are drawn after onDraw, so
        // the text sits on top of the ring.
        drawSectorProgressBar(canvas, mPaint);
        super.onDraw(canvas);
    }

    private void drawSectorProgressBar(Canvas canvas, Paint paint) {
        // Integer math: 37 percent gives 37 * 360 / 100 = 133 degrees; values above 100 give
        // sweeps beyond a full circle.
        int sweepAngle = mDrawPerCent * 360 / 100;
        int strokeWidthPx = ResourceUtils.dpToPx(getContext(), strokeWidth);
        // The oval is inset by the full stroke width on every side so the stroke stays inside the
        // view bounds.
        RectF rectF = new RectF(strokeWidthPx, strokeWidthPx, getWidth() - strokeWidthPx, getHeight() - strokeWidthPx);
        paint.setStrokeWidth(strokeWidthPx);
        paint.setColor(mBgColor);
        // -90 degrees is 12 o'clock on an Android canvas, and a positive sweep runs clockwise from
        // there.
        drawCornerArc(rectF, -90, 360, strokeWidthPx >> 1, canvas, paint);
        paint.setColor(mFgColor);
        paint.setShadowLayer(8, 0, 6, 0x0f000000);
        drawCornerArc(rectF, -90, sweepAngle, strokeWidthPx >> 1, canvas, paint);
    }

    private void drawCornerArc(RectF rectF, float startAngle, float sweepAngle, int corner, Canvas canvas, Paint paint) {
        // useCenter is false, so only the stroked outline is drawn, with no wedge to the center.
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
    }

    public void setPerCent(int per) {
        // The target and drawn value are both set, so the posted runnable finds them equal, writes
        // the text and redraws in a single pass.
        mPerCent = per;
        mDrawPerCent = mPerCent;
        // While a run is pending, later calls only update the values that run will read.
        if (!isPlaying) {
            isPlaying = true;
            post(mDrawRunnable);
        }
    }

    /**
     * True from posting the runnable until a run finds the drawn value equal to the target.
     */
    private boolean isPlaying;

    public void setProgress(float currentProgress, float totalProgress) {
        txtProgressValue.setText(getFloatDec(currentProgress));
        txtTotalProgressValue.setText(getFloatDec(totalProgress));
        // Example: 3.5 of 10 gives 35. With a total of 0, float division gives Infinity (cast to
        // Integer.MAX_VALUE) or, for 0 of 0, NaN (cast to 0).
        setPerCent((int) (currentProgress * 100 / totalProgress));
    }

    /**
     * Sets the percent text directly, whatever showPercent is, without changing mPerCent or the
     * ring.
     */
    public void setProgress(float currentProgress, float totalProgress, String percent) {
        txtProgressValue.setText(getFloatDec(currentProgress));
        txtTotalProgressValue.setText(getFloatDec(totalProgress));
        mTvPerCent.setText(percent);
    }

    public void setProgress(float currentProgress, float totalProgress, Spanned percent) {
        txtProgressValue.setText(getFloatDec(currentProgress));
        txtTotalProgressValue.setText(getFloatDec(totalProgress));
        mTvPerCent.setText(percent);
    }


    // steps the drawn percentage toward the target, one frame every 30 ms
    private final Runnable mDrawRunnable = new Runnable() {
        // Each step closes one eighth of the gap plus one and is clamped at the target; e.g. 0
        // toward 80 goes 11, 20, ... and reaches 80 in a finite number of steps.
        public void run() {
            if (mDrawPerCent < mPerCent) {
                mDrawPerCent += ((mPerCent - mDrawPerCent) >> 3) + 1;
                if (mDrawPerCent > mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            } else if (mDrawPerCent > mPerCent) {
                mDrawPerCent -= ((mDrawPerCent - mPerCent) >> 3) + 1;
                if (mDrawPerCent < mPerCent) {
                    mDrawPerCent = mPerCent;
                }
            }
            // With text animation off, the label jumps straight to the target while the ring still
            // steps.
            setPerText(isShowTxtAnim?mDrawPerCent:mPerCent);
            invalidate();
            // Reposts every 30 ms until the values match, then clears isPlaying so the next
            // setPerCent posts again.
            if (mDrawPerCent != mPerCent) {
                postDelayed(this, 30);
            } else {
                isPlaying = false;
            }
        }
    };

    /**
     * 获取不为0的小数
     */
    public static String getFloatDec(float  number) {
        float num1 = new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return isDec(num1)?String.valueOf((int)num1):String.valueOf(num1);
    }

    /**
     * Returns true when the number has no fraction at hundredths precision: 3.0 compares 300 with
     * 300 and is true, 2.5 compares 200 with 250 and is false.
     */
    private static boolean  isDec(float  number){
        int num1=(int)number;
        int num2=(int)(100* number);
        return num1*100==num2;
    }
}
