/*
 * Shows an exam's study-hour progress as up to two summary rows and a dragger row that expands or
 * collapses per-course detail lines beneath them. Row 1 holds required hours or, for a course
 * exam, the current course's hours; row 2 holds optional hours. populateHoursView picks which rows
 * to show from the exam's totals and fills their "learned / required" text and reached icon
 * through collapseHourDetail. It then attaches a DraggerOnClickListener that switches between
 * collapseHourDetail and expandItemDetail, keeping the expanded flag on the EleExamInfo itself. It
 * also recolors the caller's title TextView by whether the hours are met.
 */
package com.nd.hy.android.elearning.view.exam.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo.HourType;
import com.nd.hy.android.elearning.data.model.exam.EleHours;
import com.nd.hy.android.elearning.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 课时信息
 */
public class ExamHourDetailView extends LinearLayout {

    private static final int MAX = 100;
    private Context context;
    private List<TextView> textViews;
    private int nowViewSize;
    private int nowDataSize;
    private ViewGroup.LayoutParams params;
    private TextView tvTitle;
    private List<EleHours> listHours;


    LinearLayout mLlHoursTotal;
    /**
     * Row 1: used for required hours in an integrated exam and for the current course in a course
     * exam; its item container receives one generated TextView per detail entry.
     */
    LinearLayout mLlHoursDetail1;
    ImageView mIvExamHourReachOrNot1;


    /**
     * Shown only while expanded for an integrated exam that has both required and optional totals
     * and at least one detail entry.
     */
    View mDividerBetween;


    TextView mTvHourType1;


    TextView mTvHourRequireDetail_1;


    LinearLayout mLlHoursItemContainer1;




    /**
     * Row 2: used only for optional hours, so it stays hidden for course exams.
     */
    LinearLayout mLlHoursDetail2;
    ImageView mIvExamHourReachOrNot2;


    TextView mTvHourType2;


    TextView mTvHourRequireDetail_2;


    LinearLayout mLlHoursItemContainer2;
    /**
     * Tapping the dragger toggles the detail lists; its image level is 1 while expanded and 2
     * while collapsed.
     */
    LinearLayout mLlDragger;
    ImageView mIvDragger;

    View mRootView;


    public ExamHourDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public ExamHourDetailView(Context context) {
        super(context);
        init(context);

    }

    /**
     * Every view lookup and later population depends on this running once from each constructor
     * before anything else touches the child views.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root the inflater attaches the layout's views to this LinearLayout and
        // returns the root, so mRootView is this view and the lookups below search its own
        // children.
        mRootView = inflater.inflate(R.layout.ele_custom_exam_info_hours_detail, this);

        // Must follow the inflate call, since the lookups find nothing before the layout is
        // attached.
        initFields();
        textViews = new ArrayList<>();
        nowDataSize = 0;
        nowViewSize = 0;
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    private void initFields() {
        mLlHoursTotal = (LinearLayout) mRootView.findViewById(R.id.ll_hours_total);
        mLlHoursDetail1 = (LinearLayout) mRootView.findViewById(R.id.ll_hours_detail_1);
        mIvExamHourReachOrNot1 = (ImageView) mRootView.findViewById(R.id.iv_hours_reach_or_not_1);
        mTvHourType1 = (TextView) mRootView.findViewById(R.id.tv_hours_type_1);
        mTvHourRequireDetail_1  = (TextView) mRootView.findViewById(R.id.tv_hours_require_1);
        mLlHoursItemContainer1 = (LinearLayout) mRootView.findViewById(R.id.ll_hours_item_detail_1);
        mDividerBetween = mRootView.findViewById(R.id.divider_between_1_2);

        mLlHoursDetail2 = (LinearLayout) mRootView.findViewById(R.id.ll_hours_detail_2);
        mIvExamHourReachOrNot2 = (ImageView) mRootView.findViewById(R.id.iv_hours_reach_or_not_2);
        mTvHourType2 = (TextView) mRootView.findViewById(R.id.tv_hours_type_2);
        mTvHourRequireDetail_2  = (TextView) mRootView.findViewById(R.id.tv_hours_require_2);
        mLlHoursItemContainer2 = (LinearLayout) mRootView.findViewById(R.id.ll_hours_item_detail_2);

        mLlDragger = (LinearLayout) mRootView.findViewById(R.id.ll_dragger);
        mIvDragger = (ImageView) mRootView.findViewById(R.id.iv_dragger);

    }



    //隐藏掉组件 再根据数据重新渲染
    public void hideAll(){
        // Only visibility is reset; the item containers keep their old children until
        // expandItemDetail clears them, and the title color is left as it was. populateHoursView
        // only ever switches rows to visible, so calling this first is what removes rows shown for
        // a previous exam.
        mLlHoursTotal.setVisibility(View.GONE);
        mLlHoursDetail1.setVisibility(View.GONE);
        mLlHoursDetail2.setVisibility(View.GONE);
        mDividerBetween.setVisibility(View.GONE);
        mLlHoursItemContainer1.setVisibility(View.GONE);
        mLlHoursItemContainer2.setVisibility(View.GONE);
        mLlDragger.setVisibility(View.GONE);
    }


    public void populateHoursView(EleExamInfo examInfo,TextView mTvTitle){
        // Stored before any collapse call because the CURRENTCOURSE branch of collapseHourDetail
        // recolors this title.
        tvTitle = mTvTitle;
        if(examInfo.isHasCourseHours()){
            // For a course exam with a nonzero requireTotal, collapse fills the row 1 summary and
            // recolors the title, then expand fills the detail line, so the view starts expanded
            // with the dragger at level 1. With a zero total nothing is shown and the title color
            // is not touched.
            if(examInfo.isCourseExam()){
                //对于 课程考试而言,只展现这一个部分就可以
                if (examInfo.getRequireTotal() != 0) {
                    //默认collapse
                    collapseHourDetail(HourType.CURRENTCOURSE,examInfo);
                    //默认展开
                    expandItemDetail(HourType.CURRENTCOURSE,examInfo);
                    mLlHoursTotal.setVisibility(View.VISIBLE);
                    mLlHoursDetail1.setVisibility(View.VISIBLE);
                    mLlHoursItemContainer1.setVisibility(View.VISIBLE);
                    mLlDragger.setVisibility(View.VISIBLE);
                    // add onclick to mDragger
                    mLlDragger.setOnClickListener(new DraggerOnClickListener(ExpandType.CURRENTCOURSE,examInfo));
                }
            }else{
                //根据规则展示学时详情  // 列表形式展现学时信息
                if(examInfo.getRequireTotal() != 0 || examInfo.getOptionalTotal() != 0){
                    //获取数据 构造视图
                    //首先 处理必修课部分
                    if(examInfo.getRequireTotal() != 0){
                        // In an integrated exam each row is filled only when its total is nonzero,
                        // and the lists start collapsed because expandItemDetail is not called
                        // here.
                        collapseHourDetail(HourType.REQUIRED,examInfo);
                        mLlHoursDetail1.setVisibility(View.VISIBLE);
                    }

                    if(examInfo.getOptionalTotal() != 0){
                        collapseHourDetail(HourType.OPTIONAL,examInfo);
                        mLlHoursDetail2.setVisibility(View.VISIBLE);
                    }

                    // The dragger appears only when there are detail entries to expand.
                    if((examInfo.getRequireTotal() != 0 || examInfo.getOptionalTotal() != 0) && examInfo.getHoursDetail() != null && examInfo.getHoursDetail().size()>0){
                        //有学时且存在学时详情时 才会出现展开更多

                        mLlDragger.setVisibility(View.VISIBLE);
                        // add dragger click
                        mLlDragger.setOnClickListener(new DraggerOnClickListener(ExpandType.INTIGRATED,examInfo));
                    }

                    //显示
                    mLlHoursTotal.setVisibility(View.VISIBLE);
                    // 未达到应学时 标题置灰
                    if (examInfo.getRequireLearn() < examInfo.getRequireTotal() || examInfo.getOptionalLearn() < examInfo.getOptionalTotal()) {
                        // The title turns light gray when either kind of hours is short. Example:
                        // required 3 of 5 gives 3 < 5, so gray_99. Optional 0 of 0 counts as met,
                        // since 0 < 0 is false.
                        mTvTitle.setTextColor(getResources().getColor(R.color.gray_99));
                    } else {
                        mTvTitle.setTextColor(getResources().getColor(R.color.gray_33));
                    }
                }

            }
        }else{
            //如果 hasCourseHours 为 false的话  标题用深色显示
            mTvTitle.setTextColor(getResources().getColor(R.color.gray_33));
        }
    }


    // 展开对应的考试详情
    private void expandItemDetail(HourType hourType ,EleExamInfo examInfo){
        // The expanded flag and the dragger level are set before the switch, so they change even
        // when the CURRENTCOURSE case finds no detail entry and returns early.
        examInfo.setExpanded(true);
        mIvDragger.setImageLevel(1);
        // The divider is decided on each expand. The INTIGRATED click calls this twice with the
        // same exam, so both calls reach the same result.
        if(!examInfo.isCourseExam() && examInfo.getRequireTotal() != 0 && examInfo.getOptionalTotal() != 0 && examInfo.getHoursDetail() != null && examInfo.getHoursDetail().size()>0){
            //控制分割线显示
            mDividerBetween.setVisibility(View.VISIBLE);
        }else{
            mDividerBetween.setVisibility(View.GONE);
        }
        switch(hourType){
            case OPTIONAL:
                //直接根据hoursDetail里面的type在过滤展现
                if(examInfo.getHoursDetail() != null && examInfo.getHoursDetail().size()>0){
                    // The container is cleared first, so its children are exactly the optional
                    // lines added below. That is what lets the last-item lookup use
                    // itemHours.size() - 1 as a child index.
                    mLlHoursItemContainer2.removeAllViews();
                    List<EleHours> itemHours = new ArrayList<>();
                    for(EleHours hours : examInfo.getHoursDetail()){
                        // courseType 1 selects optional entries here; the REQUIRED case uses 0.
                        // Entries of any other type appear in neither list.
                        if(hours.getCourseType() == 1){
                            //选修课
                            itemHours.add(hours);
                            float learnHoursV = hours.getLearnHours();  //已学
                            float courseHoursV = hours.getCourseHours();
                            TextView textView = createNewTextView();
                            // The title and the "learned / required" text go into the item
                            // template, and the result is parsed as HTML so the template's markup
                            // is rendered.
                            textView.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_info_hours_item_deail),hours.getUseTitle(),formatHourDetail(learnHoursV,courseHoursV))));
                            Object layoutParams = getDefaultLayoutParams();
                            ((LinearLayout.LayoutParams)layoutParams).bottomMargin = ResourceUtils.dpToPx(context,13);
                            mLlHoursItemContainer2.addView(textView,(LinearLayout.LayoutParams)layoutParams);
                        }
                    }
                    // for the last item detail
                    // 根据当前textviews长度
                    if(itemHours.size() > 0){
                        // Every matched entry adds one child, so the last one sits at index size -
                        // 1. Example: three optional entries give children 0 to 2, and child 2 has
                        // its 13dp bottom margin raised to 20dp. If no entry matches, the
                        // container is still made visible, but it is empty.
                        TextView textView1 = (TextView) mLlHoursItemContainer2.getChildAt(itemHours.size()-1);
                        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) textView1.getLayoutParams();
                        lp2.bottomMargin = ResourceUtils.dpToPx(context,20);
                        textView1.setLayoutParams(lp2);
                    }
                    mLlHoursItemContainer2.setVisibility(View.VISIBLE);
                }
                break;
            // A course exam shows only the first detail entry as its single line, with a 20dp
            // bottom margin.
            case CURRENTCOURSE: {
                //当前课程
                //获取当前课的学时
                if(examInfo.getHoursDetail() == null || examInfo.getHoursDetail().isEmpty()){
                    break;
                }
                // Only index 0 is read; any further entries are ignored.
                EleHours currentCourseHours = examInfo.getHoursDetail().get(0);
                float learnHoursV = currentCourseHours.getLearnHours();  //已学
                float courseHoursV = currentCourseHours.getCourseHours();
                TextView currentCTextView = createNewTextView();
                currentCTextView.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_info_hours_item_deail),currentCourseHours.getUseTitle(),formatHourDetail(learnHoursV,courseHoursV))));
                mLlHoursItemContainer1.removeAllViews();
                LinearLayout.LayoutParams layoutParams1 = getDefaultLayoutParams();
                layoutParams1.bottomMargin = ResourceUtils.dpToPx(context,20);
                mLlHoursItemContainer1.addView(currentCTextView, layoutParams1);
                mLlHoursItemContainer1.setVisibility(View.VISIBLE);
                break;
            }
            case REQUIRED:
                if(examInfo.getHoursDetail() != null && examInfo.getHoursDetail().size()>0){
                    // Same steps as the OPTIONAL case, using row 1's container and courseType 0.
                    mLlHoursItemContainer1.removeAllViews();
                    List<EleHours> itemHours = new ArrayList<>();
                    for(EleHours hours : examInfo.getHoursDetail()){
                        if(hours.getCourseType() == 0){
                            //必修课
                            itemHours.add(hours);
                            float learnHoursV = hours.getLearnHours();  //已学
                            float courseHoursV = hours.getCourseHours();
                            TextView textView = createNewTextView();
                            textView.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_info_hours_item_deail),hours.getUseTitle(),formatHourDetail(learnHoursV,courseHoursV))));
                            Object layoutParams = getDefaultLayoutParams();
                            ((LinearLayout.LayoutParams)layoutParams).bottomMargin = ResourceUtils.dpToPx(context,13);
                            mLlHoursItemContainer1.addView(textView,(LinearLayout.LayoutParams)layoutParams);
                        }
                    }
                    // for the last item detail
                    // 根据当前textviews长度
                    if(itemHours.size() > 0){
                        // The same index rule as row 2 applies: the container was cleared above,
                        // so the last required line is the child at size - 1.
                        TextView textView1 = (TextView) mLlHoursItemContainer1.getChildAt(itemHours.size()-1);
                        ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) textView1.getLayoutParams();
                        lp2.bottomMargin = ResourceUtils.dpToPx(context,20);
                        textView1.setLayoutParams(lp2);
                    }
                    mLlHoursItemContainer1.setVisibility(View.VISIBLE);
                }
                break;
        }

    }


    private void collapseHourDetail(HourType hourType,EleExamInfo examInfo){
        // Both item containers and the divider are hidden whatever hourType is passed. That is why
        // the INTIGRATED collapse can call this once per row without one call undoing the other.
        examInfo.setExpanded(false);
        mIvDragger.setImageLevel(2);
        mLlHoursItemContainer1.setVisibility(View.GONE);
        mDividerBetween.setVisibility(View.GONE);
        mLlHoursItemContainer2.setVisibility(View.GONE);

        switch(hourType){
            case OPTIONAL:
                //统计应修的选修课
                float requireLearn2  = examInfo.getOptionalLearn();  //已学
                float requireTotal2  = examInfo.getOptionalTotal(); //应学
                // Level 1 means reached when learned >= required. Example: 4.5 of 4 gives 1, and 3
                // of 4 gives 2. A zero total always counts as reached.
                mIvExamHourReachOrNot2.setImageLevel((requireLearn2 >= requireTotal2)?1:2);  //1 达到 2 未达到
                mTvHourType2.setText(String.format(getResources().getString(R.string.exam_info_hours_require_type_optional)));
                mTvHourRequireDetail_2.setText(formatHourDetail(requireLearn2,requireTotal2));
                break;
            case REQUIRED:
                //统计应修的必修课
                float requireLearn  = examInfo.getRequireLearn();  //已学
                float requireTotal  = examInfo.getRequireTotal();
                mIvExamHourReachOrNot1.setImageLevel((requireLearn >= requireTotal)?1:2);  //1 达到 2 未达到
                mTvHourType1.setText(String.format(getResources().getString(R.string.exam_info_hours_require_type_required)));
                mTvHourRequireDetail_1.setText(formatHourDetail(requireLearn,requireTotal));
                break;
            case CURRENTCOURSE:
                //统计当前课
                float requireLearn1  = examInfo.getRequireLearn();  //已学
                float requireTotal1  = examInfo.getRequireTotal();
                mIvExamHourReachOrNot1.setImageLevel((requireLearn1 >= requireTotal1)?1:2);  //1 达到 2 未达到
                mTvHourType1.setText(String.format(getResources().getString(R.string.exam_info_hours_require_type_course)));
                mTvHourRequireDetail_1.setText(formatHourDetail(requireLearn1,requireTotal1));
                // Needs tvTitle to have been stored by populateHoursView; the title is dark once
                // learned >= required and light gray otherwise.
                tvTitle.setTextColor((requireLearn1 >= requireTotal1)? getResources().getColor(R.color.gray_33):getResources().getColor(R.color.gray_99));
                break;
        }
    }

    /**
     * 格式化 学时详情
     * 目前的显示格式为:已学 / 应学
     */
    private String formatHourDetail(float currentText,float refText){
        // The learned value and the required value go through two different ViewUtil formatters
        // before they are placed into the "learned / required" template.
        String value1 = ViewUtil.getFloatString(currentText);
        String value2 = ViewUtil.getFloatString2(refText);
        return String.format(getResources().getString(R.string.exam_info_hours_require_detail),value1,value2);
    }


    /**
     * Generated detail lines get only a text color here; their size and other styling are the
     * TextView defaults.
     */
    private TextView createNewTextView() {
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.gray_99));
        return textView;
    }

    /**
     * 获取默认的参数布局设置
     *
     * 对于LinerLayout而言
     */
    private LinearLayout.LayoutParams getDefaultLayoutParams(){
        // 要注意：LayoutParams不是静态，每次调用返回的对象都会是新的……
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fresh object per call matters because callers then change bottomMargin on it. A shared
        // instance would let the last line's 20dp margin spill onto every line.
        lp.gravity = Gravity.LEFT;
        return lp;
    }

    /**
     * Chooses what the dragger toggles: INTIGRATED switches the required and optional rows
     * together, and CURRENTCOURSE switches only row 1.
     */
    public enum ExpandType{
        INTIGRATED(1),
        CURRENTCOURSE(2);

        private int type;

        ExpandType(int type){
            this.type = type;
        }
    }


    /**
     * 展开/收起学时详情的点击监听
     */
    private class DraggerOnClickListener implements OnClickListener {

        /**
         * A new listener is built on each populateHoursView call, and the toggle state is read
         * from examInfo.isExpanded(), so it is not held here.
         */
        private ExpandType expandType;
        private EleExamInfo examInfo;

        public DraggerOnClickListener(ExpandType expandType,EleExamInfo examInfo) {
            this.expandType = expandType;
            this.examInfo = examInfo;

        }

        @Override
        public void onClick(View v) {
            // Each branch flips the exam's expanded flag through the method it calls, so the next
            // tap takes the other branch.
            switch (expandType){
                case CURRENTCOURSE:
                    if (examInfo.isExpanded()) {
                        collapseHourDetail(HourType.CURRENTCOURSE,examInfo);
                    } else {
                        expandItemDetail(HourType.CURRENTCOURSE,examInfo);
                    }
                    break;
                case INTIGRATED:
                    // Collapsing also rewrites the row summaries from the exam's current learned
                    // and required values.
                    if (examInfo.isExpanded()) {
                        collapseHourDetail(HourType.REQUIRED,examInfo);
                        collapseHourDetail(HourType.OPTIONAL,examInfo);
                    } else {
                        // Expands both lists without checking the totals, and each call rebuilds
                        // its container from scratch, so repeated taps never duplicate lines.
                        expandItemDetail(HourType.REQUIRED,examInfo);
                        expandItemDetail(HourType.OPTIONAL,examInfo);
                    }
                    break;
            }

        }
    }

}
