/*
 * Shows a train's courses in a RecyclerView as one row per course followed by one trailing blank
 * footer row. The owner hands over the course list, the train item id and the TrainInfo through
 * the setters, then must call notifyDataSetChanged itself because the setters do not. Each row's
 * look depends on the shared TrainInfo enroll status: enroll status 2 or 3 shows a progress bar
 * and an hours-studied line, and any other status shows the description and total hours. Tapping a
 * row's title area opens the course through EleCourseStudyLauncher, but only once a target id has
 * been set.
 */
package com.nd.hy.android.elearning.view.train;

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
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CourseListRVAdapter4Train extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 0;
    private Context context;
    /**
     * Starts as an empty list so counting works before setData, but setData stores whatever list
     * it is given, with no copy.
     */
    private List<CoursesItem> courses = new ArrayList<>();

    /**
     * -1 means no target id yet; the click listener refuses to launch while it holds this value.
     */
    private int mTargetId = -1;
    private TrainInfo mTrainInfo;

    public CourseListRVAdapter4Train(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only swaps the reference; the RecyclerView sees the new rows only after the caller notifies
     * the adapter.
     */
    public void setData(List<CoursesItem> messages) {
        this.courses = messages;
    }

    public void setTargetId(Integer itemId) {
        mTargetId = itemId;
    }

    public void setTrainInfo(TrainInfo trainInfo){
        this.mTrainInfo = trainInfo;
    }

    /**
     * The footer is inflated from the empty-space layout, so it adds blank room after the last
     * course rather than content.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if(viewType == TYPE_EMPTY){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_include_empty_space, parent, false);
            holder = new EmptyFooterViewHolder(view);
        }else if (viewType == TYPE_ITEM){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_train_intro_course, parent, false);
            holder =  new ItemViewHolder(view);
        }else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyViewHolder(position) ? TYPE_EMPTY : TYPE_ITEM;
    }

    /**
     * The footer sits at index courses.size(), one past the last course; with 3 courses, positions
     * 0 to 2 are items and 3 is the footer.
     */
    private boolean isEmptyViewHolder(int position) {
        return position == courses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder =  (ItemViewHolder) holder;
            CoursesItem coursesItem = courses.get(position);
            itemViewHolder.bindView(coursesItem);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row, so an empty list still yields one row, the blank footer.
        return courses == null ? 1 : courses.size() + 1;
    }

    /**
     * 尾端空白ViewHolder
     */
    class EmptyFooterViewHolder extends RecyclerView.ViewHolder {

        public EmptyFooterViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    /**
     * Captures its course at bind time, while the target id and TrainInfo are read from the
     * adapter when the tap happens, so later setter calls affect launches from rows already bound.
     */
    class CourseInfoClickListener implements View.OnClickListener {

        public CoursesItem coursesItem;

        public CourseInfoClickListener(CoursesItem courseItem) {
            this.coursesItem = courseItem;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // The context is cast to Activity, so the adapter must be built with an Activity
            // context, as the fragment does with getActivity().
            if (mTargetId != -1 && coursesItem != null) {
                EleCourseStudyLauncher.goFromTrain((Activity) context
                        , ElearningDataModule.PLATFORM.getProjectId()
                        , mTargetId + ""
                        , coursesItem.convertPlatformCourse()
                        , 0, mTrainInfo);
            }
        }
    }

    /**
     * Views are looked up once per holder; because holders are recycled, bindView must reset every
     * view whose state varies between courses.
     */
    class ItemViewHolder extends  RecyclerView.ViewHolder {

        RelativeLayout mRlCourseContainer; // 包含课程标题和描述
        ImageView mIvCourseLogo;
        ImageView mIvCourseRequire;
        TextView mTvCourseTitle;
        LinearLayout mLlTotalHour;
        TextView mTvCourseDescription;
        TextView mTvCourseTotalHour;
        TextView mTvHourStatus;
        ProgressBar mPbCourse;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mRlCourseContainer = (RelativeLayout) itemView.findViewById(R.id.rl_job_intro_course_container);
            mIvCourseLogo = (ImageView) itemView.findViewById(R.id.iv_job_logo);
            mIvCourseRequire = (ImageView) itemView.findViewById(R.id.iv_job_logo_require);
            mTvCourseTitle = (TextView) itemView.findViewById(R.id.tv_job_title);
            mLlTotalHour = (LinearLayout)itemView.findViewById(R.id.ll_course_total_hour);
            // The hours row, description, hour status and progress bar start hidden and become
            // visible only through showByState during binding.
            mLlTotalHour.setVisibility(View.GONE);
            mTvCourseDescription = (TextView) itemView.findViewById(R.id.tv_job_intro_course_desc);
            mTvCourseDescription.setVisibility(View.GONE);
            mTvCourseTotalHour = (TextView) itemView.findViewById(R.id.tv_course_total_hour);
            mTvHourStatus = (TextView) itemView.findViewById(R.id.tv_train_course_hour_status);
            mTvHourStatus.setVisibility(View.GONE);
            mPbCourse = (ProgressBar)itemView.findViewById(R.id.pb_job_intro_course_progress);
            mPbCourse.setVisibility(View.GONE);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * A new click listener is attached on every bind so a recycled row always opens the course
         * it currently shows.
         */
        public void bindView(CoursesItem coursesItem) {
            mRlCourseContainer.setOnClickListener(new CourseInfoClickListener(coursesItem));
            // 课程标题
            mTvCourseTitle.setText(coursesItem.getTitle());
            // 课程类型选修还是必修 coursesType 0:必修;1:选修
            if (coursesItem.getCourseType() == 0) {
                mIvCourseRequire.setVisibility(View.VISIBLE);
            } else {
                mIvCourseRequire.setVisibility(View.GONE);
            }
            // 课程描述
            if(mTrainInfo != null){
                // With no TrainInfo set, neither branch runs and the four state-dependent views
                // keep whatever visibility they already had.
                if (mTrainInfo.getEnrollStatus() == 3 || mTrainInfo.getEnrollStatus() == 2){

                    showByState(true);


                    if (mPbCourse != null ){
                        // A total of zero would make the percentage a division by zero, so
                        // progress is forced to 0 instead.
                        if (coursesItem.getTotalHour() == 0){
                            mPbCourse.setProgress(0);
                        } else {
                            // The percentage is truncated by the int cast: 3 of 8 hours gives
                            // 37.5, shown as 37 on a bar whose max is 100.
                            double courseFinishRate = coursesItem.getUserHour() * 100.0 / coursesItem.getTotalHour();
                            mPbCourse.setMax(100);
                            mPbCourse.setProgress((int) courseFinishRate);
                        }
                    }

                    // The format string takes the user's hours first and the total hours second,
                    // so the argument order must match the string resource.
                    String studyProgressDesc = String.format(context.getString(R.string.ele_course_item_period_progress)
                            ,coursesItem.getUserHour()
                            ,coursesItem.getTotalHour());
                    mTvHourStatus.setText(studyProgressDesc);

                } else {

                    showByState(false);

                    // A layout listener from TextViewEndUtil is registered with the value 2 before
                    // the text is set, so it sees the layout of the new description.
                    mTvCourseDescription.getViewTreeObserver().addOnGlobalLayoutListener(new TextViewEndUtil(mTvCourseDescription, 2));
                    TextUtil.setTextView(context, mTvCourseDescription, coursesItem.getDescription());

                    // 课程总课时
                    String totalPeriodDesc  =  String.format(context.getString(R.string.ele_course_item_period_total)
                            ,coursesItem.getTotalHour());
                    mTvCourseTotalHour.setText(totalPeriodDesc);

                }
            }

            // 设置课程logo
            String imgUrl =  coursesItem.getLogoUrl();
            // When the course has no logo URL, no Glide load is started for this bind.
            if (imgUrl != null) {
                imgUrl = ImageSizeUtil.getItemImageUrl(context, imgUrl);
                Glide.with(context).load(imgUrl).placeholder(R.drawable.ele_default_2).crossFade().into(mIvCourseLogo);
            }
        }

        /**
         * Sets all four state-dependent views on each call, so a recycled row never keeps the
         * other state's views visible.
         */
        private void showByState(boolean hasSelected){
            if (hasSelected){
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
}
