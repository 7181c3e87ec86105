/*
 * Lays out ElasticView children in one horizontal row, sorted so the highest order number comes
 * first, with a configurable gap between neighbours. Views are only collected by addElasticView
 * and reach the screen when show runs, which sorts the list, clears the group and adds them again.
 * With auto ordering on, each view gets a click listener that gives it the next value of the
 * shared mMaxOrder counter and rebuilds the row, so the view just clicked moves forward.
 */
package com.nd.up91.module.exercise.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.utils.ExerciseLayoutDirectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 弹性控件的组合控件，可以将多个自定义的弹性控件按照orderNo的倒序显示在控件中，并且控件的间隔大小可自定义
 * 1.需要注意的是控件的显示一律从左开始显示。
 * 2.如果控件期望按照点击的先后顺序显示，可以设置mAutoOrder=true（默认为否）
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class ElasticViewGroup extends LinearLayout {

    private Context mContext;

    //表示控件显示的个数，默认为2个
    private int mShowViewCnts = 2;

    //控件的间隔
    private int mViewInterval;

    //控件是否自动排序，如果为true，则控件将按照控件点击的先后顺序显示（默认为false）
    private boolean mAutoOrder = false;

    //已存储弹性控件的最大序号，每点击一次控件该值增加1
    private int mMaxOrder = 1;

    //包含在当前容器内的弹性控件列表，显示时按照弹性控件的orderNo倒序排序
    private List<ElasticView> mElasticViewList = new ArrayList<ElasticView>();

    public ElasticViewGroup(Context context) {
        super(context);

        initView(context, null);
    }

    public ElasticViewGroup(Context context, AttributeSet attrs){
        super(context, attrs);

        initView(context, attrs);
    }

    public int getShowViewCnts() {
        return mShowViewCnts;
    }

    public void setAutoOrder(boolean autoOrder) {
        this.mAutoOrder = autoOrder;
    }

    public void setViewInterval(int viewInterval) {
        // The argument is a dimension resource id, not pixels; the resolved size is truncated to
        // int and only affects margins the next time show runs.
        this.mViewInterval = (int)getResources().getDimension(viewInterval);
    }

    /**
     * Only appends to the list; the view is not displayed until show, and adding the same view
     * twice keeps two entries.
     */
    public void addElasticView(ElasticView view) {
        mElasticViewList.add(view);
    }

    public int getViewCount() {
        return mElasticViewList.size();
    }

    public void show() {
        // With an empty list nothing happens, so any children already in the group stay as they
        // were.
        if (mElasticViewList.size() > 0) {
            showElasticView();
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);

        mViewInterval = (int)getResources().getDimension(R.dimen.elasticviewgroup_default_interval);
    }

    private void showElasticView() {
        // Sorting must come first because the order of the later addView calls is the on-screen
        // order.
        Collections.sort(mElasticViewList, new ElasticViewComparator());

        // Each view already has this group as its parent after an earlier pass, and addView on a
        // view with a parent throws, so all children are detached first.
        this.removeAllViews();
        //
        //如果mAutoOrder==true，则控件需要有点击的动作，点击后控件会向左边移动
        //
        int i = 1, c = mElasticViewList.size();
        for (ElasticView ev : mElasticViewList) {
            if (mAutoOrder) {
                // The listener is set again on every rebuild, and the click handler calls
                // showElasticView itself, so each click re-sorts and re-adds every view.
                ev.setParentOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ElasticView elasticView = (ElasticView)view;
                        if (elasticView != null) {
                            elasticView.setOrderNo(++mMaxOrder);

                            showElasticView();
                        }
                    }
                });
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            if (i < c) {
                params.rightMargin = mViewInterval;
                // rightMargin is the physical margin and marginEnd the direction-relative one;
                // setMarginEnd needs API 17, which matches the class's target annotation.
                params.setMarginEnd(mViewInterval);
            }
            params.gravity = Gravity.CENTER_VERTICAL;

            // In a right-to-left locale each child's own content is forced to left-to-right.
            if (ExerciseLayoutDirectionUtil.isLayoutDirectionRtl(mContext)) {
                ev.setLayoutDirection(LAYOUT_DIRECTION_LTR);
            }

            addView(ev, params);
            i =  i + 1;
        }

        //触发刷新
        invalidate();
    }

    //
    //将ElasticView按照OrderNo相反的顺序进行排序
    //
    public class ElasticViewComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            ElasticView ev1 = (ElasticView)o1;
            ElasticView ev2 = (ElasticView)o2;

            // Subtracting in reverse gives descending order: order numbers 5 and 2 give
            // compare(view5, view2) = 2 - 5 = -3, so the view with 5 sorts first.
            return (ev2.getOrderNo() - ev1.getOrderNo());
        }
    }
}
