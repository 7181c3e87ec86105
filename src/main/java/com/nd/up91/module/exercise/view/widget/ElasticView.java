/*
 * Keeps title and image settings in fields filled by the setters, and builds its single child only
 * when show() runs. That child is a LinearLayout holding a TextView, an ImageView or both,
 * arranged by ImagePosition and centred in this RelativeLayout. showView clears and rebuilds
 * everything, so setter calls made after show() take effect only when show() is called again.
 * Touch handling lives in onTouch, registered on the inner layout. It either delegates to the
 * listener given to setOnTouchListener or applies the press colours and fires the click listeners
 * on ACTION_UP.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;

/**
 * 由文字和图片组成的自定义view，调用show()后才会构建内容。
 * <p/>
 * <br/><br/>
 * 抬起手指时，先回调setParentOnClickListener设置的监听，再回调setOnClickListener设置的监听。
 */
public class ElasticView extends RelativeLayout implements
        android.view.View.OnTouchListener {

    /**
     * When non-null, onTouch hands every event to it and skips the built-in press colours and
     * click callbacks entirely.
     */
    private android.view.View.OnTouchListener mOnTouchListener;
    private android.view.View.OnClickListener mOnClickListener;
    private Context mContext;

    /**
     * Read only in the LEFT case when both title and image exist; it makes the title take the
     * remaining width and centre its text.
     */
    private boolean mIamgePositionLeft;
    /**
     * Read only in the RIGHT case when both title and image exist, with the same effect as the
     * LEFT flag.
     */
    private boolean mIamgePositionRight;

    private android.view.View.OnClickListener mParentOnClickListener;
    private boolean mMaxView = true;
    private boolean mTextViewSingleLine;

    private TextView mTitleView;
    private ImageView mImageView;
    /**
     * LEFT unless setImageSelector(pos, id) chooses another position.
     */
    private ImagePosition mImgPosition = ImagePosition.LEFT;
    /**
     * Pixel padding put on the side of the title that faces the image, or below the title for
     * BOTTOM.
     */
    private int mPadding;

    // UI 设置
    private int mTitleColor;
    private String mTitle;
    /**
     * Drawable resource id; only a value above 0 creates the ImageView.
     */
    private int mImageSelector;
    /**
     * Dimension resource id, not a size; showView resolves it with getDimension and applies the
     * result in pixels.
     */
    private int mTitleSize;
    /**
     * The colour fields use 0 for not set; the press colours are applied only when non-zero.
     */
    private int mTitlePressColor;
    private int mTitleBackgroundPressColor;
    private int mTitleBackgroundColor;
    /**
     * Captured after the title colour is applied, so releasing a press restores the configured
     * colour and not the platform default.
     */
    private ColorStateList mTitleDefaultColors;

    /**
     * Image width and height are dimension resource ids as well; 0 keeps wrap_content.
     */
    private int mIamgeWidth;
    private int mIamgeHeigth;

    private int mOrderNo;
    /**
     * Dimension resource id when above 0, -1 for match_parent, anything else for the
     * elasticview_default dimension.
     */
    private int mEvWidth;
    private int mEvHeigth;

    public ElasticView(Context context) {
        super(context);
        initView(context, null);
    }

    public ElasticView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public boolean isTextViewSingleLine() {
        return mTextViewSingleLine;
    }

    public void setTextViewSingleLine(boolean textViewSingleLine) {
        this.mTextViewSingleLine = textViewSingleLine;
    }

    public boolean getIamgePositionRight() {
        return mIamgePositionRight;
    }

    public void setIamgePositionRight(boolean iamgePositionRight) {
        this.mIamgePositionRight = iamgePositionRight;
    }

    public boolean getIamgePositionLeft() {
        return mIamgePositionLeft;
    }

    public void setIamgePositionLeft(boolean iamgePositionLeft) {
        this.mIamgePositionLeft = iamgePositionLeft;
    }

    public int getIemgeWidth() {
        return mIamgeWidth;
    }

    public void setIemgeWidth(int iemgeWidth) {
        this.mIamgeWidth = iemgeWidth;
    }

    public int getIemgeHeigth() {
        return mIamgeHeigth;
    }

    public void setIemgeHeigth(int iemgeHeigth) {
        this.mIamgeHeigth = iemgeHeigth;
    }

    public boolean isMaxView() {
        return mMaxView;
    }

    public void setMaxView(boolean maxView) {
        this.mMaxView = maxView;
    }

    public int getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(int orderNo) {
        this.mOrderNo = orderNo;
    }

    public void setEvWidth(int width) {
        this.mEvWidth = width;
    }

    public void setEvHeigth(int heigth) {
        this.mEvHeigth = heigth;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setImageSelector(int imgRid) {
        mImageSelector = imgRid;
    }

    /**
     * 设置图片资源，同时设置图片相对文字的位置
     *
     * @param pos    ： 图片在text的哪个位置
     */
    public void setImageSelector(ImagePosition pos, int imgRid) {
        mImgPosition = pos;
        mImageSelector = imgRid;
    }

    public void setImgPadding(int padding) {
        mPadding = padding;
    }

    public void setTitleSize(int size) {
        mTitleSize = size;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    public void setTitlePressColor(int titlePressColor) {
        mTitlePressColor = titlePressColor;
    }

    public void setTitleBackgroundPressColor(int titleBackgroundPressColor) {
        mTitleBackgroundPressColor = titleBackgroundPressColor;
    }

    public void setTitleBackgroundColor(int titleBackgroundColor) {
        mTitleBackgroundColor = titleBackgroundColor;
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener l) {
        // A null listener is ignored, so a listener once set cannot be cleared. super is not
        // called, so clicks arrive only through onTouch on ACTION_UP.
        if (l != null)
            this.mOnClickListener = l;
    }

    /**
     * 父控件的点击监听
     */
    public void setParentOnClickListener(android.view.View.OnClickListener l) {
        // Called before the own click listener on ACTION_UP, and ignores null the same way.
        if (l != null)
            this.mParentOnClickListener = l;
    }

    /**
     * Passing this view itself registers it as the real touch listener;
     * any other listener replaces the built-in press and click handling.
     */
    @Override
    public void setOnTouchListener(android.view.View.OnTouchListener l) {
        if (l == this) {
            super.setOnTouchListener(this);
        } else {
            this.mOnTouchListener = l;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stays false on the built-in path; the inner layout is clickable, so its own touch
        // handling still consumes the stream and later events, including ACTION_UP, keep arriving.
        boolean ret = false;
        if (mOnTouchListener != null) {
            ret = mOnTouchListener.onTouch(v, event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The TextView exists only if a non-empty title was present when show() ran.
                if (mTitlePressColor != 0 && mTitleView != null) {
                    mTitleView.setTextColor(mTitlePressColor);
                }
                if (mTitleBackgroundPressColor != 0) {
                    setBackgroundColor(mTitleBackgroundPressColor);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mTitlePressColor != 0 && mTitleView != null) {
                    mTitleView.setTextColor(mTitleDefaultColors);
                }
                if (mTitleBackgroundPressColor != 0) {
                    // Restores mTitleBackgroundColor, which is 0 (transparent) if it was never
                    // set.
                    setBackgroundColor(mTitleBackgroundColor);
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mParentOnClickListener != null) {
                    // Listeners receive this ElasticView, while the v passed to onTouch is the
                    // inner layout.
                    mParentOnClickListener.onClick(this);
                }
                if (mOnClickListener != null) {

                    mOnClickListener.onClick(this);
                }

            }
        }

        return ret;
    }


    /**
     * 图片的位置
     */
    public enum ImagePosition {
        LEFT, RIGHT, TOP, BOTTOM, ;
    }

    private void initView(Context context, AttributeSet attrs) {
        this.mContext = context;
        // Centres the inner layout among this view's children.
        this.setGravity(Gravity.CENTER);

    }

    /**
     * 显示View
     */
    public void show() {

        showView();

    }

    private void showView() {

        // Clears the previous build so repeated show() calls replace the content instead of
        // stacking it.
        this.removeAllViews();
        // 创建 根View
        final LinearLayout llRoot = new LinearLayout(mContext);

        // Being clickable makes the inner layout consume touches, which keeps ACTION_UP flowing to
        // onTouch after onTouch returns false on ACTION_DOWN.
        llRoot.setClickable(true);
        llRoot.setGravity(Gravity.CENTER);

        // Registered on the inner layout, not on this view, so the overridden setOnTouchListener
        // of this class is not involved.
        llRoot.setOnTouchListener(this);

        // 图片在左右两侧时水平排列，否则垂直排列
        if (mImgPosition == ImagePosition.LEFT
                || mImgPosition == ImagePosition.RIGHT) {
            llRoot.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            llRoot.setOrientation(LinearLayout.VERTICAL);
        }

        // 标题计 1，图片计 10
        int viewCnts = 0;

        // A null or empty title builds no TextView.
        if (mTitle != null && mTitle.length() > 0) {
            mTitleView = new TextView(mContext);
            mTitleView.setClickable(false);
            mTitleView.setText(mTitle);
            if (mTitleSize != 0) {
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimension(mTitleSize));
            }

            if (mTitleColor != 0) {
                mTitleView.setTextColor(mTitleColor);
            }
            // Taken after setTextColor, so it holds the configured colour for restoring on
            // release.
            mTitleDefaultColors = mTitleView.getTextColors();

            if (mTextViewSingleLine) {
                mTitleView.setSingleLine();
            }

            viewCnts++;
        }
        if (mImageSelector > 0) {
            mImageView = new ImageView(mContext);
            mImageView.setClickable(false);
            // The drawable is set as the background, so it stretches to the ImageView's bounds.
            mImageView.setBackgroundResource(mImageSelector);
            mImageView.setScaleType(ScaleType.FIT_CENTER);
            viewCnts += 10;
        }

        if (viewCnts < 11) { // if so, it means only img or title (or neither)
            if (viewCnts == 1) {
                llRoot.addView(mTitleView);
            } else if (viewCnts == 10) {
                llRoot.addView(mImageView);
            }
        } else {
            LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            switch (mImgPosition) {
                case LEFT:
                    // Title fills the row height and centres vertically beside the image on its
                    // left.
                    txtParams.height = LayoutParams.MATCH_PARENT;
                    if (mIamgeWidth != 0) {
                        imgParams.width = (int) getResources().getDimension(mIamgeWidth);
                    }
                    if (mIamgeHeigth != 0) {
                        imgParams.height = (int) getResources().getDimension(mIamgeHeigth);
                    }
                    // Only the left padding changes, giving the gap between image and text.
                    mTitleView.setPadding(mPadding, mTitleView.getPaddingTop(),
                            mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
                    mTitleView.setGravity(Gravity.CENTER_VERTICAL);

                    if (this.mIamgePositionLeft) {
                        // Width 0 with weight 1 makes the title take all width the image leaves
                        // free.
                        txtParams.width = 0;
                        txtParams.weight = 1;
                        mTitleView.setGravity(Gravity.CENTER);
                    }

                    llRoot.addView(mImageView, imgParams);
                    llRoot.addView(mTitleView, txtParams);
                    break;
                case TOP:
                    // Stacked vertically: the image on top, the title across the full width with
                    // mPadding above it.
                    txtParams.width = LayoutParams.MATCH_PARENT;
                    if (mIamgeWidth != 0) {
                        imgParams.width = (int) getResources().getDimension(mIamgeWidth);
                    }
                    if (mIamgeHeigth != 0) {
                        imgParams.height = (int) getResources().getDimension(mIamgeHeigth);
                    }
                    mTitleView.setPadding(mTitleView.getPaddingLeft(), mPadding,
                            mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
                    mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
                    llRoot.addView(mImageView, imgParams);
                    llRoot.addView(mTitleView, txtParams);
                    break;
                case RIGHT:
                    // Title first, then the image, with mPadding on the title's right facing the
                    // image.
                    txtParams.height = LayoutParams.MATCH_PARENT;
                    if (mIamgeWidth != 0) {
                        imgParams.width = (int) getResources().getDimension(mIamgeWidth);
                    }
                    if (mIamgeHeigth != 0) {
                        imgParams.height = (int) getResources().getDimension(mIamgeHeigth);
                    }
                    mTitleView.setPadding(mTitleView.getPaddingLeft(),
                            mTitleView.getPaddingTop(), mPadding,
                            mTitleView.getPaddingBottom());
                    mTitleView.setGravity(Gravity.CENTER_VERTICAL);
                    if (this.mIamgePositionRight) {
                        txtParams.width = 0;
                        txtParams.weight = 1;
                        mTitleView.setGravity(Gravity.CENTER);
                    }

                    llRoot.addView(mTitleView, txtParams);
                    llRoot.addView(mImageView, imgParams);
                    break;
                case BOTTOM:
                    // Title spans the full width with mPadding added below it.
                    txtParams.width = LayoutParams.MATCH_PARENT;
                    mTitleView.setPadding(mTitleView.getPaddingLeft(),
                            mTitleView.getPaddingTop(),
                            mTitleView.getPaddingRight(), mPadding);
                    mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
                    llRoot.addView(mImageView, imgParams);
                    llRoot.addView(mTitleView, txtParams);
                    break;
            }
        }

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // getDimension returns a float in pixels and the cast truncates it, so 48.6px becomes 48.
        if (mEvWidth > 0) {
            lp1.width = (int) getResources().getDimension(mEvWidth);
        } else {
            if (mEvWidth == -1) {
                lp1.width = LayoutParams.MATCH_PARENT;
            } else {
                // The default dimension resolving to 0 falls back to wrap_content.
                lp1.width = (int) getResources().getDimension(R.dimen.elasticview_default_width);

                if (lp1.width == 0) {
                    lp1.width = LayoutParams.WRAP_CONTENT;
                }
            }
        }

        // Height follows the same three cases as the width: resource id, -1 for match_parent, or
        // the default dimension with a 0 fallback.
        if (mEvHeigth > 0) {
            lp1.height = (int) getResources().getDimension(mEvHeigth);
        } else {
            if (mEvHeigth == -1) {
                lp1.height = LayoutParams.MATCH_PARENT;
            } else {
                lp1.height = (int) getResources().getDimension(R.dimen.elasticview_default_height);

                if (lp1.height == 0) {
                    lp1.height = LayoutParams.WRAP_CONTENT;
                }
            }
        }

        // Centres the built content inside this view whatever size it has.
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The idle background is set only when a press background is configured, the same
        // condition under which onTouch swaps it.
        if (mTitleBackgroundPressColor != 0) {
            this.setBackgroundColor(mTitleBackgroundColor);
        }

        super.addView(
                llRoot,
                lp1);
    }
}
