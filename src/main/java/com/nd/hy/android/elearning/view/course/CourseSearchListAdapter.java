/*
 * Fills a list of course search results, binding each row's title, trimmed description, total
 * hours, learner count and a sized logo image. getView inflates a row and holder on first use,
 * then reuses the holder that onBindView stored as the row's tag. Both populateView and getView go
 * through bindItem.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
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

/**
 * 课程搜索列表适配器
 */
public class CourseSearchListAdapter extends AbsBaseAdapter<CourseSearchItem> {

    private Context mContext;

    public CourseSearchListAdapter(Context context) {
        // Starts with an empty, modifiable list for items added later.
        super(new ArrayList<CourseSearchItem>());
        mContext = context;
    }

    public CourseSearchListAdapter(Context context, List<CourseSearchItem> courseSearchItemList) {
        super(courseSearchItemList);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CourseSearchViewHolder viewHolder;

        if (convertView == null) {
            // The row is inflated without a parent, so its own root layout parameters are not
            // applied against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_list_item_course_search, null);
            viewHolder = new CourseSearchViewHolder(convertView);
        } else {
            // Relies on onBindView having stored the holder as the recycled row's tag.
            viewHolder = (CourseSearchViewHolder) convertView.getTag();
        }

        viewHolder.bindItem(getItem(position));
        return convertView;
    }

    class CourseSearchViewHolder extends AbsViewHolder {

        SimpleDraweeView logoView;
        TextView titleView;
        TextView descView;
        TextView totalHourView;
        TextView userCountView;
        ImageView recommendedIcon;
        ImageView hotIcon;
        ImageView hotRecommendedIcon;

        @Override
        public void populateView(Object item) {
            CourseSearchItem courseSearchItem = (CourseSearchItem) item;
            bindItem(courseSearchItem);
        }

        public CourseSearchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View itemView) {
            logoView = (SimpleDraweeView) itemView.findViewById(R.id.iv_course_search_logo);
            titleView = (TextView) itemView.findViewById(R.id.tv_course_search_title);
            descView = (TextView) itemView.findViewById(R.id.tv_course_search_desc);
            totalHourView = (TextView) itemView.findViewById(R.id.tv_course_search_total_hour);
            userCountView = (TextView) itemView.findViewById(R.id.tv_course_search_user_count);
            recommendedIcon = (ImageView) itemView.findViewById(R.id.iv_common_recommended);
            hotIcon = (ImageView) itemView.findViewById(R.id.iv_common_hot);
            hotRecommendedIcon = (ImageView) itemView.findViewById(R.id.iv_common_hotrecommended);
            // Storing the holder as the tag is what lets getView skip the view lookups for a
            // recycled row.
            itemView.setTag(this);
        }

        public void bindItem(final CourseSearchItem item) {
            titleView.setText(item.getTitle());
            descView.getViewTreeObserver().addOnGlobalLayoutListener(new TextViewEndUtil(descView, 3));
            TextUtil.setTextView(mContext, descView, item.getDescription());
            // The total hour is a string; a null or non-numeric value is shown as 0 hours.
            double totalHour = 0;
            try {
                totalHour = Double.parseDouble(item.getTotalHour());
            } catch (NullPointerException | NumberFormatException e) {
                totalHour = 0;
            }
            totalHourView.setText(String.format(mContext.getString(R.string.ele_job_total_hour),
                    TextUtil.replaceString(2, HourUtil.doubleFormat(totalHour))));
            userCountView.setText(String.format(mContext.getString(R.string.ele_train_user_count),
                    TextUtil.replaceString(2, String.valueOf(item.getUserCount()))));
            // The logo URL is resolved through ImageSizeUtil against the context before being
            // parsed into a Uri for the drawee view.
            logoView.setImageURI(Uri.parse(ImageSizeUtil.getItemImageUrl(mContext, item.getLogoUrl())));
        }
    }
}
