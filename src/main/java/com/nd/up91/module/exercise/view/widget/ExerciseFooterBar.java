/*
 * A footer bar with two stacked panels from one inflated layout: a front row of ElasticViews that
 * is always present, and an optional back row that slides in from the right. The front "more"
 * button opens the back panel and the back "more" button closes it, and both steps do nothing
 * unless mHasBackView is set. Supplying a non-empty list of back views turns that flag on and
 * reveals the front "more" button. Views passed to either setter are appended to the matching
 * content row, each with equal weight.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.hy.android.exercise.R;

import java.util.List;

public class ExerciseFooterBar extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private View mRootView;

    private RelativeLayout mFrontLayout;
    private LinearLayout mFrontContent;
    private ImageButton mFrontMore;

    /**
     * Turned on either by setHasBackView or by setBackContentElasticViews with a non-empty list;
     * open and close both check it.
     */
    private boolean mHasBackView = false;
    private boolean mBackViewShowed = false;
    private RelativeLayout mBackLayout;
    private LinearLayout mBackContent;
    private ImageButton mBackMore;

    private Animation mInFromRightAnim;
    private Animation mOutToRightAnim;

    public ExerciseFooterBar(Context context) {
        super(context);
        initView(context, null);
    }

    public ExerciseFooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public void setHasBackView(boolean hasBackView) {
        mHasBackView = hasBackView;
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;

        // Inflating with this bar as the root attaches the layout's children to the bar and
        // returns the bar itself, so mRootView is this view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.include_footerbar, this);

        mFrontLayout = (RelativeLayout)mRootView.findViewById(R.id.rl_front_layout);
        mFrontContent = (LinearLayout)mRootView.findViewById(R.id.ll_footer_front_content);
        mFrontMore = (ImageButton)mRootView.findViewById(R.id.ib_footer_front_more);

        mBackLayout = (RelativeLayout)mRootView.findViewById(R.id.rl_back_layout);
        mBackContent = (LinearLayout)mRootView.findViewById(R.id.ll_footer_back_content);
        mBackMore = (ImageButton)mRootView.findViewById(R.id.ib_footer_back_more);

        mFrontMore.setOnClickListener(this);
        mBackMore.setOnClickListener(this);

        // Each animation is loaded once and reused for every open and close.
        mInFromRightAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_right);
        mOutToRightAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_right);

    }

    @Override
    public void onClick(View v) {
        // Both "more" buttons share this listener, so the source view's id decides whether to open
        // or close.
        int vid = v.getId();

        if (vid == R.id.ib_footer_front_more) {
            openBackContentView();
        } else if (vid == R.id.ib_footer_back_more) {
            closeBackContentView();
        }
    }

    /**
     * Hides the front "more" button and the back panel at once, with no animation, and leaves
     * mHasBackView unchanged.
     */
    public void hideBackContentView() {
        mFrontMore.setVisibility(GONE);
        mBackLayout.setVisibility(GONE);
    }

    public void openBackContentView() {
        if (mHasBackView) {
            // The panel is made visible before the in-animation starts, so the animation plays on
            // a visible view.
            mBackLayout.setVisibility(VISIBLE);
            mBackLayout.startAnimation(mInFromRightAnim);
            mBackViewShowed = true;
        }
    }

    public void closeBackContentView() {
        // The visibility check keeps the out-animation from running on a panel that is already
        // hidden.
        if (mHasBackView && mBackLayout.getVisibility() == VISIBLE) {
            mBackLayout.startAnimation(mOutToRightAnim);
            mBackViewShowed = false;
            mBackLayout.setVisibility(GONE);
        }
    }

    //设置前端常用功能部分
    public void setFrontContentElasticViews(List<ElasticView> elasticViews) {
        // A null or empty list is ignored; otherwise views are appended to any already in the row.
        if (elasticViews != null && elasticViews.size() > 0) {
            for (ElasticView ev : elasticViews) {
                // Every child added here gets the same size and weight 1, so the row's space is
                // shared evenly among them.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1.0f;
                mFrontContent.addView(ev, params);
            }
        }
    }

    //设置后端常用功能部分
    public void setBackContentElasticViews(List<ElasticView> elasticViews) {
        if (elasticViews != null && elasticViews.size() > 0) {
            // Only a non-empty list enables the back panel and shows the front "more" button; a
            // null or empty list leaves both as they were.
            mHasBackView = true;
            mFrontMore.setVisibility(VISIBLE);

            for (ElasticView ev : elasticViews) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1.0f;
                mBackContent.addView(ev, params);
            }
        }
    }
}
