/*
 * Binds CourseSearchItem rows into a course-search list, recycling each row's ViewHolder through
 * the view tag. populateView fills the title and the description. It also shows the total hours,
 * parsed from a string with a fallback to 0, and the formatted user count, then loads the logo
 * through Glide.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.util.HourUtil;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EleCourseSearchListAdapter extends AbsBaseAdapter<CourseSearchItem> {

    private Context mContext;

    /**
     * Holds the row's views so findViewById runs once per inflated row, not once per bind.
     */
    class ViewHolder extends AbsViewHolder<CourseSearchItem> {

        ImageView mIvCourseLogo;
        TextView mTvCourseTitle;
        TextView mTvCourseDescription;
        TextView mTvCourseTotalHour;
        TextView mTvUserCount;
        ImageView mIvRecommend;
        ImageView mIvHot;
        ImageView mIvHotRecommend;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void onBindView(View view) {
            this.mIvCourseLogo = (ImageView) view.findViewById(R.id.iv_course_search_logo);
            this.mTvCourseTitle = (TextView) view.findViewById(R.id.tv_course_search_title);
            this.mTvCourseDescription = (TextView) view.findViewById(R.id.tv_course_search_desc);
            this.mTvCourseTotalHour = (TextView) view.findViewById(R.id.tv_course_search_total_hour);
            this.mTvUserCount = (TextView) view.findViewById(R.id.tv_course_search_user_count);
            this.mIvRecommend = (ImageView) view.findViewById(R.id.iv_common_recommended);
            this.mIvHot = (ImageView) view.findViewById(R.id.iv_common_hot);
            this.mIvHotRecommend = (ImageView) view.findViewById(R.id.iv_common_hotrecommended);

            // getView reads this tag back to reuse the holder when a row is recycled.
            view.setTag(this);
        }

        @Override
        public void populateView(CourseSearchItem courseItem) {

            mTvCourseTitle.setText(courseItem.getTitle());

            // Registers a TextViewEndUtil, with the argument 3, on the description's global layout
            // observer before the text is set, so it sees the layout that the new text produces.
            mTvCourseDescription.getViewTreeObserver().addOnGlobalLayoutListener(new TextViewEndUtil(mTvCourseDescription, 3));
            TextUtil.setTextView(mContext, mTvCourseDescription, courseItem.getDescription());
            // getTotalHour is a string; a null or non-numeric value is shown as 0 hours.
            double totalHour = 0;
            try {
                totalHour = Double.parseDouble(courseItem.getTotalHour());
            } catch (NullPointerException | NumberFormatException e) {
                totalHour = 0;
            }
            // The parsed hours go through HourUtil.doubleFormat and then TextUtil.replaceString
            // with 2 before they fill the ele_job_total_hour format string. The user count goes
            // through the same replaceString step.
            mTvCourseTotalHour.setText(String.format(mContext.getString(R.string.ele_job_total_hour),
                    TextUtil.replaceString(2, HourUtil.doubleFormat(totalHour))));
            mTvUserCount.setText(String.format(mContext.getString(R.string.ele_train_user_count),
                    TextUtil.replaceString(2, String.valueOf(courseItem.getUserCount()))));

            // The logo URL is first rewritten by ImageSizeUtil for list items. Glide shows
            // ele_default_3 until the image arrives and then cross-fades it in.
            String imgUrl = ImageSizeUtil.getItemImageUrl(mContext, courseItem.getLogoUrl());
            Glide.with(mContext).load(imgUrl).placeholder(R.drawable.ele_default_3).crossFade().into(mIvCourseLogo);
        }
    }

    public EleCourseSearchListAdapter(Context context) {
        // Starts with an empty ArrayList, so a list can show this adapter before any search
        // results exist.
        super(new ArrayList<CourseSearchItem>());
        mContext = context;
    }

    public EleCourseSearchListAdapter(Context context, List<CourseSearchItem> list) {
        super(list);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_list_item_course_search, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row is fully rebound on every call, so recycled rows show only the current item's
        // data.
        holder.populateView(getItem(position));
        return convertView;
    }

}
