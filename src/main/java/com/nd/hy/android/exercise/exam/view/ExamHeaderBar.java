/*
 * Builds the exam page's top bar from a bundled layout, with a back button on the left, a title
 * container in the middle and an ElasticViewGroup of buttons on the right. Clicks on the back
 * button, or on a view whose id matches the left container, are fanned out to every listener
 * registered through setLeftViewOnClickListener, in the order they were added. The remaining
 * methods set the bar's color, title view and right-hand buttons after inflation.
 */
package com.nd.hy.android.exercise.exam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nd.hy.android.exercise.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.view.widget.ElasticView;
import com.nd.up91.module.exercise.view.widget.ElasticViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线考试页面头部Bar
 */
public class ExamHeaderBar extends LinearLayout implements View.OnClickListener{
    
    private Context mContext;
    private View mRootView;
    private View mTopLayout;
    private LinearLayout mLeftView;
    private ImageButton mBackButton;
    private ElasticViewGroup mRightView;
    private LinearLayout titleViewContainer;
    
    /**
     * Listeners are only added, never removed, and the same listener added twice is called twice
     * per click.
     */
    private List<View.OnClickListener> mBackClickListenerLists = new ArrayList<View.OnClickListener>();

    public ExamHeaderBar(Context context) {
        super(context);
        initView(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ExamHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    
    public void initView(Context context, AttributeSet attrs){
        mContext = context;
        // inflate with this as root attaches the layout and returns this bar, so mRootView is the
        // bar itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.include_headerbar_exam, this);
        mTopLayout = mRootView.findViewById(R.id.rl_top_layout);
        mLeftView = (LinearLayout) mRootView.findViewById(R.id.ll_header_left);
        mBackButton = (ImageButton) mRootView.findViewById(R.id.ib_header_left);
        mRightView = (ElasticViewGroup) mRootView.findViewById(R.id.evg_buttons);
        titleViewContainer = (LinearLayout) mRootView.findViewById(R.id.ll_header_title_container);
        mBackButton.setOnClickListener(this);
        // The bar is its own click listener for both the back button and itself; onClick then
        // filters by view id.
        mRootView.setOnClickListener(this);
    }

    /**
     * A click whose view id is neither the back button nor the left container is dropped without
     * calling any listener.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if(vid == R.id.ib_header_left || vid==R.id.ll_header_left){
            for(View.OnClickListener listener : mBackClickListenerLists){
                listener.onClick(v);
            }
        }
    }

    /**
     * 设置头部Bar的背景颜色
     * @param resId 背景颜色
     */
    public void setBarBackground(int resId){
        // resId must name a color resource; it is resolved to a color value before being applied
        // to the top layout only.
        mTopLayout.setBackgroundColor(this.getResources().getColor(resId));
    }
    
    /**
     * Null listeners are skipped, so the list never holds null and onClick never calls one.
     */
    public void setLeftViewOnClickListener(View.OnClickListener listener){
        if(listener != null){
            mBackClickListenerLists.add(listener);
        }
    }

    /**
     * 设置头部Bar的标题
     * @param titleView 标题View
     */
    public void setBarTitleView(View titleView){
        // Title views are added with wrap-content size and appended, so a second call puts two
        // title views side by side.
        if(titleView != null){
            titleViewContainer.addView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
    
    /**
     * 设置右边View是否是自动排序，为null时按false处理
     * @param autoOrder
     */
    public void setRightViewAutoOrder(Boolean autoOrder){
        // A null Boolean is replaced before unboxing, which avoids a NullPointerException in the
        // call below.
        if(autoOrder == null){
            autoOrder = false;
        }
        mRightView.setAutoOrder(autoOrder);
    }

    /**
     * 设置右边View显示的内容
     * @param elasticViews
     */
    public void setRightViewElasticViews(List<ElasticView> elasticViews){
        // The default spacing is set on every call, before any views are added.
        mRightView.setViewInterval(R.dimen.elasticviewgroup_default_interval);
        if(elasticViews != null && elasticViews.size() > 0){
            for(ElasticView ev : elasticViews){
                mRightView.addElasticView(ev);
            }
        }
        // show() runs even when the list is null or empty, so the group is shown with whatever
        // views it already holds.
        mRightView.show();
    }
    
}
