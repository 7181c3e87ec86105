/*
 * A LinearLayout widget that inflates a layout with a total-requirement section and an item
 * container, then fills the container with one row per course-hour requirement of an exam.
 * populateHoursView is the entry point. It hides both sections when there are no requirements;
 * otherwise it shows them, clears old rows and adds a new row for each non-null entry. Each row
 * gets a finished or unfinished icon level and text, depending on whether learned hours reach the
 * required hours.
 */
package com.nd.hy.android.elearning.view.exam.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleHours;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 课时要求详情控件
 */
public class EleExamHourDetailView extends LinearLayout {
    private static final int MAX = 100;
    private Context context;
    private TextView tvTitle;
    LayoutInflater inflater;
    View mRootView;

    LinearLayout mLlHoursTotal; //总的课程要求
    LinearLayout mLlHoursItemContainer1; //考试要求项容器

    public EleExamHourDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EleExamHourDetailView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both constructors call init, so the inflater and child views are ready before any populate,
     * show or hide call.
     */
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout to the widget itself, which is why
        // findViewById on mRootView finds the two sections.
        mRootView = inflater.inflate(R.layout.ele_custom_exam_info_hours_detail_new, this);
        initFields();
    }

    private void initFields() {
        mLlHoursTotal = (LinearLayout) mRootView.findViewById(R.id.ll_hours_total);
        mLlHoursItemContainer1 = (LinearLayout) mRootView.findViewById(R.id.ll_hours_item_detail_1);
    }

    public void hideAll() {
        mLlHoursTotal.setVisibility(GONE);
        mLlHoursItemContainer1.setVisibility(GONE);
    }

    public void showAll() {
        mLlHoursTotal.setVisibility(VISIBLE);
        mLlHoursItemContainer1.setVisibility(VISIBLE);
    }

    public void populateHoursView(EleExamInfo examInfo) {
        List<EleHours> hourses = examInfo.getHoursDetail();
        if (hourses == null || hourses.size() == 0) {
            hideAll();
            return;
        }
        showAll();
        // Old rows are removed first, so repeated calls replace the rows instead of appending
        // duplicates.
        mLlHoursItemContainer1.removeAllViews();

        for (EleHours hour : hourses) {
            // Null entries are skipped. If every entry is null, the sections stay visible with an
            // empty container.
            if (hour == null) {
                continue;
            }
            View itemView = createCourseItemView(hour);
            mLlHoursItemContainer1.addView(itemView);
        }
    }


    /**
     * 创建每一项子项数据
     *
     * @param hours 要求列表里的每一项
     * @return 子项View
     */
    private View createCourseItemView(EleHours hours) {
        // The row is inflated without a parent; addView on the container attaches it later.
        View view = inflater.inflate(R.layout.ele_custom_exam_info_hours_detail_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_exam_list_course_item);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_exam_list_course_item_title);
        float hoursQuota = hours.getCourseHours();
        float totalLearned = hours.getLearnHours();
        // Reaching the quota exactly counts as finished. For example, 2.0 learned of 2.0 required
        // gives level 1 and the finished text with only the title, while 1.5 of 2.0 gives level 0
        // and shows both amounts formatted by ViewUtil.getFloatString2.
        if (totalLearned >= hoursQuota) {
            imageView.setImageLevel(1);
            // The formatted resource string goes through Html.fromHtml, so any HTML markup in it
            // is rendered as styled text.
            tvTitle.setText(Html.fromHtml(
                    String.format(context.getString(R.string.ele_exam_list_item_course_item_finished),
                            hours.getUseTitle())
            ));
        } else {
            imageView.setImageLevel(0);
            tvTitle.setText(Html.fromHtml(
                    String.format(context.getString(R.string.ele_exam_list_item_course_item),
                            hours.getUseTitle(),
                            ViewUtil.getFloatString2(totalLearned),
                            ViewUtil.getFloatString2(hoursQuota))
            ));
        }

        return view;
    }

    /**
     * 格式化课程要求
     *
     * @param learnedHour 用户已经学习时间
     * @param totalHour   要求学习时间
     * @return 格式化好的课程要求
     */
    private String formatHourDetail(float learnedHour, float totalHour) {
        String learnedValue = ViewUtil.getFloatString2(learnedHour);
        String totalValue = ViewUtil.getFloatString2(totalHour);
        return String.format(getResources().getString(R.string.exam_info_hours_require_detail), learnedValue, totalValue);
    }
}
