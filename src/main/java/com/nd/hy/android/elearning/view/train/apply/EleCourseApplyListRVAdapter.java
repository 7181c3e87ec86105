/*
 * Lists the courses a learner can pick for a training in a RecyclerView and tracks the picks in
 * each EleCoursePickModel's temporary checked flag. Tapping a row toggles that flag for optional
 * courses and redraws the row's check icon. It then pushes summary values to an
 * OnCourseApplyItemClickListener: whether all courses are ticked, how many optional ones are
 * ticked, their total hours, and whether any previously checked course is now unticked. setData
 * pushes the same summary, but only if the listener was set first. getPickedCourseIds returns the
 * chosen optional course ids to the caller.
 */
package com.nd.hy.android.elearning.view.train.apply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleCoursePickModel;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程选择RecyclerView适配器
 */
public class EleCourseApplyListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context                             mContext;
    private List<EleCoursePickModel>            mData;
    /**
     * Receives both row clicks and the summary callbacks; while it is null, notifyFragment sends
     * nothing.
     */
    private OnCourseApplyItemClickListener mItemClickListener;

    public EleCourseApplyListRVAdapter(Context context) {
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setData(List<EleCoursePickModel> data) {
        mData = data;
        // With no listener set yet, nothing is reported for the new list, so setItemClickListener
        // has to come first to get the initial values.
        notifyFragment();
    }

    public void setItemClickListener(OnCourseApplyItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * 通知Fragment更新UI
     */
    private void notifyFragment() {
        if (mItemClickListener != null) {
            mItemClickListener.onAllPick(isAllPicked());
            mItemClickListener.onPickedCountChanged(getOptionCoursePickedCount());
            mItemClickListener.onPickedHourChanged(getPickHour());

            // Raises the warning when a course that was checked in its saved state (isChecked) is
            // now unchecked in the temporary state.
            mItemClickListener.onWarn(isCancle());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_train_2_course_apply, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Reads mData directly; getItemCount returns 0 while it is null, so binding does not
            // happen then.
            EleCoursePickModel coursesItem = mData.get(position);
            itemViewHolder.bindView(position, coursesItem);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private String getPickHour() {
        String pickHour = "";
        // Returns an empty string for a null or empty list. Otherwise it sums the hours of the
        // checked optional courses and returns the result as a double string: "1.5" and "2" give
        // "3.5", and no picks give "0.0". Double.parseDouble throws on null or non-numeric hour
        // text.
        if (mData != null && !mData.isEmpty()) {
            double hour = 0;
            for (EleCoursePickModel course : mData) {
                if (!course.isRequire() && course.isTempIsChecked()) {
                    hour += Double.parseDouble(course.getHour());
                }
            }
            pickHour = String.valueOf(hour);
        }
        return pickHour;
    }

    /**
     * 获取自选的课程的已选课的数量(自选)
     */
    public int getOptionCoursePickedCount() {
        int count = 0;
        if (mData != null && !mData.isEmpty()) {
            for (EleCoursePickModel course : mData) {
                // Required courses are skipped, so only the learner's own choices are counted.
                if (course.isTempIsChecked() && !course.isRequire()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 判断是否全选
     */
    public boolean isAllPicked() {
        boolean isAllPicked = false;
        // Unlike the counts, this checks every course, including required ones. A null or empty
        // list is never treated as all picked.
        if (mData != null && !mData.isEmpty()) {
            isAllPicked = true;
            for (EleCoursePickModel course : mData) {
                if (!course.isTempIsChecked()) {
                    isAllPicked = false;
                    break;
                }
            }
        }

        return isAllPicked;
    }

    public List<Integer> getPickedCourseIds() {
        // Returns null, not an empty list, when there is no data; with data but no picks it
        // returns an empty list. Only optional courses are included.
        List<Integer> ids = null;
        if (mData != null && !mData.isEmpty()) {
            ids = new ArrayList<>();
            for (EleCoursePickModel course : mData) {
                if (!course.isRequire() && course.isTempIsChecked()) {
                    ids.add(Integer.valueOf(course.getId()));
                }
            }
        }
        return ids;
    }

    private int getPickedCount() {
        int pickedCount = 0;
        if (mData != null && !mData.isEmpty()) {
            for (EleCoursePickModel course : mData) {
                if (course.isTempIsChecked()) {
                    pickedCount++;
                }
            }
        }
        return pickedCount;
    }

    private boolean isCancle() {
        boolean isCancle = false;
        if (mData != null && !mData.isEmpty()) {
            for (EleCoursePickModel course : mData) {
                // The first course that is checked in its saved state but not in the temporary one
                // ends the loop with true.
                if (course.isChecked() && !course.isTempIsChecked()) {
                    isCancle = true;
                    break;
                }
            }
        }

        return isCancle;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRlCourseContainer;
        ImageView      mSdvPhoto;
        ImageView      mIvCheck;
        ImageView      mIvRequire;
        TextView       mTvTitle;
        TextView       mTvTotalHour;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mRlCourseContainer = (RelativeLayout) itemView.findViewById(R.id.rl_course_picker_container);
            mSdvPhoto = (ImageView) itemView.findViewById(R.id.sdv_course_picker_photo);
            mIvCheck = (ImageView) itemView.findViewById(R.id.iv_course_picker_choose);
            mIvRequire = (ImageView) itemView.findViewById(R.id.iv_course_picker_require);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_course_picker_title);
            mTvTotalHour = (TextView) itemView.findViewById(R.id.tv_course_picker_hour);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void bindView(int position, EleCoursePickModel coursesItem) {
            // The click listener is rebuilt on each bind so it carries this row's current position
            // and model.
            mRlCourseContainer.setOnClickListener(new CourseClickListener(position, coursesItem));

            Glide.with(mContext)
                 .load(coursesItem.getUrl())
                 .placeholder(R.drawable.ele_default_2)
                 .crossFade()
                 .into(mSdvPhoto);
            mTvTitle.setText(coursesItem.getTitle());
            mTvTotalHour.setText(String.format(mContext.getString(R.string.ele_train_total_hour), coursesItem.getHour()));

            // Icon levels: 3 marks a required course, 2 a ticked optional one and 1 an unticked
            // optional one. Every case sets a level, so a recycled holder never keeps the previous
            // row's icon.
            if (coursesItem.isRequire()) {
                mIvRequire.setVisibility(View.VISIBLE);
                mIvCheck.setImageLevel(3);
            } else {
                mIvRequire.setVisibility(View.GONE);
            }

            if (!coursesItem.isRequire() && coursesItem.isTempIsChecked()) {
                mIvCheck.setImageLevel(2);
            } else if (!coursesItem.isRequire() && !coursesItem.isTempIsChecked()) {
                mIvCheck.setImageLevel(1);
            }

        }

        /**
         * 修改选择状态
         */
        void changeCheckState(EleCoursePickModel mTempModel) {
            if (!mTempModel.isRequire()) {
                // The level is chosen from the state before the flip: a ticked course gets 1
                // (unticked), then the flag is inverted and the summary is pushed. Required
                // courses are left unchanged.
                mIvCheck.setImageLevel(mTempModel.isTempIsChecked() ? 1 : 2);
                mTempModel.setTempIsChecked(!mTempModel.isTempIsChecked());
                notifyFragment();
            }
        }

        private class CourseClickListener implements View.OnClickListener {
            int    position;
            EleCoursePickModel mTempModel;

            public CourseClickListener(int position, EleCoursePickModel tempModel) {
                this.position = position;
                mTempModel = tempModel;
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The flag and the summary are updated before onItemClick, so the listener sees
                // the new state. Taps on required rows are still reported.
                changeCheckState(mTempModel);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, mTempModel);
                }
            }
        }

    }

    /**
     * Summary callbacks that notifyFragment fires in this order: all-picked, optional count,
     * hours, warning.
     */
    public interface OnCourseApplyItemClickListener extends OnRecyclerViewItemClickListener<EleCoursePickModel> {

        void onAllPick(boolean isAllPicked);

        void onPickedCountChanged(int optionCoursePickedCount);

        void onPickedHourChanged(String makeUpHours);

        void onWarn(boolean isCancle);
    }
}
