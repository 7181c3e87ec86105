/*
 * Builds the exam page's bottom bar from a bundled layout, with a front row of ElasticViews that
 * is always present and an optional back row that slides in over it from the right. Callers fill
 * the rows through the two set methods, and filling the back row with at least one view is what
 * lets open and close take effect. The mHasBackView flag is the only gate for both open and close,
 * so calling setHasBackView(false) after the back row is filled disables sliding again.
 */
package com.nd.hy.android.exercise.exam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.hy.android.exercise.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.view.widget.ElasticView;

import java.util.List;

public class ExamFooterBar extends LinearLayout implements View.OnClickListener{
    
    private Animation mInFromRightAnim;
    private Animation mOutToRightAnim;
    private Context mContext;
    private View mRootView;
    /**
     * Gates openBackContentView and closeBackContentView; it becomes true either through
     * setHasBackView or when a non-empty back list is added.
     */
    private boolean mHasBackView = false;
    private boolean mBackViewShowed = false;
    
    private RelativeLayout mFrontLayout;
    private RelativeLayout mBackLayout;
    private LinearLayout mFrontContent;
    private LinearLayout mBackContent;
    
    
    public ExamFooterBar(Context context) {
        super(context);
        initView(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ExamFooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    
    public void setHasBackView(boolean hasBackView){
        mHasBackView = hasBackView;
    }
    
    private void initView(Context context, AttributeSet attrs){
        mContext = context;
        // With a non-null root, inflate attaches the layout to this bar and returns this bar
        // itself, so the lookups below search the bar's own children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.ele_exam_paper_footerbar, this);

        mFrontLayout = (RelativeLayout)mRootView.findViewById(R.id.rl_front_layout);
        mFrontContent = (LinearLayout)mRootView.findViewById(R.id.ll_footer_front_content);
        mBackLayout = (RelativeLayout)mRootView.findViewById(R.id.rl_back_layout);
        mBackContent = (LinearLayout)mRootView.findViewById(R.id.ll_footer_back_content);

        // Both animations are loaded once here and reused on every open and close.
        mInFromRightAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_right);
        mOutToRightAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_right);
        
    }

    /**
     * Only the front "more" button's id opens the back row; clicks from any other view are
     * ignored.
     */
    @Override
    public void onClick(View v){
        int vid = v.getId();
        if(vid == R.id.ib_footer_front_more){
            openBackContentView();
        }
    
    }
    
    /**
     * Hides the back row at once, with no animation and without checking mHasBackView.
     */
    public void hideBackContentView(){
        mBackLayout.setVisibility(View.GONE);
    }
    
    /**
     * Does nothing until a back row exists; otherwise it makes the row visible before animating
     * it, since an animation on a GONE view would not be drawn.
     */
    public void openBackContentView(){
        if(mHasBackView){
            mBackLayout.setVisibility(View.VISIBLE);
            mBackLayout.startAnimation(mInFromRightAnim);
            mBackViewShowed = true;
        }
    }
    
    /**
     * Acts only when a back row exists and is currently VISIBLE, so a second close in a row, or a
     * close on a hidden row, does nothing.
     */
    public void closeBackContentView(){
        if(mHasBackView){
            if(mBackLayout.getVisibility() == View.VISIBLE){
                mBackLayout.startAnimation(mOutToRightAnim);
                mBackViewShowed = false;
                mBackLayout.setVisibility(View.GONE);
            }
        }
    }
    
    
    /**
     * Views are appended to whatever the front row already holds, and a null or empty list adds
     * nothing. Each view gets weight 1, so three views each take one third of the row's space
     * along its orientation.
     */
    public void setFrontContentElasticViews(List<ElasticView> elasticViews){
        if(elasticViews != null && elasticViews.size() > 0){
            for(ElasticView ev : elasticViews){
                LayoutParams params = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                params.weight = 1;
                mFrontContent.addView(ev, params);
            }
        }
    }
    
    /**
     * Same weighting as the front row, and it also turns mHasBackView on for a non-empty list; for
     * example, passing two views makes openBackContentView show them side by side in halves.
     */
    public void setBackContentElasticViews(List<ElasticView> elasticViews){
        if(elasticViews != null && elasticViews.size() > 0){
            mHasBackView = true;
            for(ElasticView ev : elasticViews){
                LayoutParams params = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                params.weight = 1;
                mBackContent.addView(ev, params);
            }
        }
    }

}
