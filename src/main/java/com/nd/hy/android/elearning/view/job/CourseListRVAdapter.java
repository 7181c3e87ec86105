/*
 * Feeds a RecyclerView with the courses of a job, followed by one trailing footer row inflated
 * from an empty-space layout. Callers supply the list, the job info and the target id through
 * setters, and this code never calls notifyDataSetChanged itself. A course row shows progress and
 * studied hours when the job info's item id equals its current job's item id, and a description
 * with total hours otherwise. Tapping a row starts course study through EleCourseStudyLauncher
 * with the project id, the target id and the job info.
 */
package com.nd.hy.android.elearning.view.job;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;

import java.util.ArrayList;
import java.util.List;

public class CourseListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stays -1 until setTargetId is called, and while it is -1, taps on course rows do nothing.
     */
    private int mTargetId = -1;//岗位id
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    private ProjectJobInfo mJobInfo;
    /**
     * Can become null through setData, and then only the footer is shown.
     */
    private List<CoursesItem> courses = new ArrayList<>();

    public CourseListRVAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference, so later changes to that list appear on the next bind,
     * and refreshing the view is left to the caller.
     */
    public void setData(List<CoursesItem> messages) {
        this.courses = messages;
    }

    /**
     * The argument is unboxed, so passing null throws a NullPointerException.
     */
    public void setTargetId(Integer itemId){
        this.mTargetId = itemId;
    }

    public void setJobInfo(ProjectJobInfo jobInfo){
        this.mJobInfo = jobInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_include_empty_space, parent, false);
            holder = new EmptyFooterViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_train_intro_course, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyViewHolder(position) ? TYPE_EMPTY : TYPE_ITEM;
    }

    // the position after the last course is the empty footer
    private boolean isEmptyViewHolder(int position) {
        // A null list makes every position the footer, which matches getItemCount returning 1 in
        // that case.
        return courses == null || position == courses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind, and for course rows the position is always below
        // courses.size(), because that index belongs to the footer.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            CoursesItem coursesItem = courses.get(position);
            itemViewHolder.bindView(coursesItem);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, so three courses give a count of 4, with positions 0 to 2
        // as courses and 3 as the footer.
        return courses == null ? 1 : courses.size() + 1;
    }

    class EmptyFooterViewHolder extends RecyclerView.ViewHolder {

        public EmptyFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mRlCourseContainer;
        ImageView mIvCourseLogo;
        TextView mTvCourseTitle;
        LinearLayout mLlTotalHour;
        TextView mTvCourseDescription;
        TextView mTvCourseTotalHour;
        ProgressBar mPbCourse;
        TextView mTvHourStatus;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mRlCourseContainer = (RelativeLayout) itemView.findViewById(R.id.rl_job_intro_course_container);
            mIvCourseLogo = (ImageView) itemView.findViewById(R.id.iv_job_logo);
            mTvCourseTitle = (TextView) itemView.findViewById(R.id.tv_job_title);
            mLlTotalHour = (LinearLayout) itemView.findViewById(R.id.ll_course_total_hour);
            // The total-hour, description, hour-status and progress views start hidden, and
            // bindView reveals one group through showBySelectedState.
            mLlTotalHour.setVisibility(View.GONE);
            mTvCourseDescription = (TextView) itemView.findViewById(R.id.tv_job_intro_course_desc);
            mTvCourseDescription.setVisibility(View.GONE);
            mTvCourseTotalHour = (TextView) itemView.findViewById(R.id.tv_course_total_hour);
            mTvHourStatus = (TextView) itemView.findViewById(R.id.tv_train_course_hour_status);
            mTvHourStatus.setVisibility(View.GONE);
            mPbCourse = (ProgressBar) itemView.findViewById(R.id.pb_job_intro_course_progress);
            mPbCourse.setVisibility(View.GONE);
        }

        public void bindView(CoursesItem coursesItem) {
            mRlCourseContainer.setOnClickListener(new CourseInfoClickListener(coursesItem));
            mTvCourseTitle.setText(coursesItem.getTitle());
            // Without job info or its item id, neither branch runs, so the row keeps the
            // visibility left by the constructor or by the course this recycled holder showed
            // before.
            if (mJobInfo != null && mJobInfo.getItemId() != null) {
                // The current job's item id is a string parsed to int before the comparison, and a
                // non-numeric value makes Integer.parseInt throw NumberFormatException.
                if (mJobInfo.getCurrentJob() != null && mJobInfo.getCurrentJob().getItemId() != null && mJobInfo.getItemId() == Integer.parseInt(mJobInfo.getCurrentJob().getItemId())) {
                    showBySelectedState(true);
                    if (mPbCourse != null) {
                        // A zero total skips the division and shows empty progress.
                        if (coursesItem.getTotalHour() == 0) {
                            mPbCourse.setProgress(0);
                        } else {
                            // Scales to a percentage before dividing, so 3 user hours of 8 total
                            // give 300 / 8, which becomes 37 after the int cast below.
                            double progress = (coursesItem.getUserHour() * 100) / coursesItem.getTotalHour();
                            mPbCourse.setMax(100);
                            mPbCourse.setProgress((int) progress);
                        }
                    }
                    mTvHourStatus.setText(String.format(context.getString(R.string.ele_train_course_hour_status), String.valueOf(coursesItem.getUserHour()), String.valueOf(coursesItem.getTotalHour())));
                } else {
                    showBySelectedState(false);
                    // The TextViewEndUtil listener is attached with 2 before the description is
                    // set, so it is called on the view's next global layout pass.
                    mTvCourseDescription.getViewTreeObserver().addOnGlobalLayoutListener(new TextViewEndUtil(mTvCourseDescription, 2));
                    TextUtil.setTextView(context, mTvCourseDescription, coursesItem.getDescription());
                    mTvCourseTotalHour.setText(String.format(context.getString(R.string.ele_course_total_hour), String.valueOf(coursesItem.getTotalHour())));
                }
            }
            // The logo URL goes through ImageSizeUtil first, and Glide shows the placeholder
            // drawable until the image has loaded.
            String imgUrl = ImageSizeUtil.getItemImageUrl(context, coursesItem.getLogoUrl());
            Glide.with(context).load(imgUrl).placeholder(R.drawable.ele_default_2).crossFade().into(mIvCourseLogo);
        }

        /**
         * Sets all four views on every call, so a recycled holder never keeps views from the other
         * state visible.
         */
        private void showBySelectedState(boolean hasSelected) {
            if (hasSelected) {
                mPbCourse.setVisibility(View.VISIBLE);
                mTvHourStatus.setVisibility(View.VISIBLE);
                mTvCourseDescription.setVisibility(View.GONE);
                mLlTotalHour.setVisibility(View.GONE);
            } else {
                mPbCourse.setVisibility(View.GONE);
                mTvHourStatus.setVisibility(View.GONE);
                mTvCourseDescription.setVisibility(View.VISIBLE);
                mLlTotalHour.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the course given at construction, and bindView creates a new listener on each bind, so
     * a recycled row opens its current course.
     */
    class CourseInfoClickListener implements View.OnClickListener {
        public CoursesItem coursesItem;

        public CourseInfoClickListener(CoursesItem courseItem) {
            this.coursesItem = courseItem;
        }

        @Override
        public void onClick(View view) {
            if (mTargetId != -1 && coursesItem != null) {
                // The context is cast to Activity, so the adapter must be built with an Activity
                // context for a tap to reach the launcher, and the target id is passed as a
                // string.
                EleCourseStudyLauncher.goFromJob((Activity)context, ElearningDataModule.PLATFORM.getProjectId(),
                        mTargetId + "", coursesItem.convertPlatformCourse(), 0, mJobInfo);
            }
        }
    }
}
