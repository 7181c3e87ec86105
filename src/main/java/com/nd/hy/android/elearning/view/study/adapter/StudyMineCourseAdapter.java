/*
 * Backs an ExpandableListView in which each StudyItem is a group and its courses are the children.
 * Group and child views are reused by keeping a holder in the view's tag and refilling it on each
 * call. The group row shows the learning-type label with the title and an arrow that follows the
 * expanded state. The child row shows the course title, a resource summary, total hours, a
 * progress percentage from getProgress, and a logo that Glide only reloads when the URL changes.
 */
package com.nd.hy.android.elearning.view.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.LearningType;
import com.nd.hy.android.elearning.data.model.ResourceType;
import com.nd.hy.android.elearning.data.model.ResourcesItem;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.view.base.AbsExpandableListAdapter;

import java.util.List;

public class StudyMineCourseAdapter extends AbsExpandableListAdapter<StudyItem, CoursesItem> {

    private Context mContext;

    public StudyMineCourseAdapter(Context context, List<StudyItem> data) {
        super(data);
        this.mContext = context;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // When the adapter is empty, or the group's course list is null, the group reports zero
        // children instead of failing.
        return isEmpty() ? 0 : (getData().get(groupPosition).getCourses() == null ? 0 : getData().get(groupPosition).getCourses().size());
    }

    @Override
    public CoursesItem getChild(int groupPosition, int childPosition) {
        // Returns null under the same empty or null-list conditions as getChildrenCount; otherwise
        // childPosition must be inside the course list.
        return isEmpty() ? null : (getData().get(groupPosition).getCourses() == null ? null : getData().get(groupPosition).getCourses().get(childPosition));
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, and the holder is stored as the tag so a recycled view
            // skips the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_exlv_item_group_study_mine_course, null);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        viewHolder.populateView(getGroup(groupPosition), isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_exlv_item_children_study_mine_course, null);
            viewHolder = new ChildrenViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildrenViewHolder) convertView.getTag();
        }
        viewHolder.populateView(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private class GroupViewHolder {
        TextView tvCategory;

        ImageView ivRow;

        public GroupViewHolder(View view) {
            onBindView(view);
        }

        public void onBindView(View view) {
            tvCategory = (TextView) view.findViewById(R.id.ele_study_mine_category);
            ivRow = (ImageView) view.findViewById(R.id.ele_study_mine_list_row);
        }

        public void populateView(StudyItem data, boolean isExpanded) {
            // Joins the learning-type label and the title with a full-width colon.
            tvCategory.setText(LearningType.getValue(mContext.getResources(), data.getType()) + "：" + data.getTitle());
            if (isExpanded) {
                // The arrow points up for an expanded group and down for a collapsed one.
                ivRow.setImageResource(R.drawable.ele_list_arrow_up);
            } else {
                ivRow.setImageResource(R.drawable.ele_list_arrow_down);
            }
        }

    }

    private class ChildrenViewHolder {
        ImageView ivLogo;

        TextView tvTitle;

        TextView tvResource;

        TextView tvTotalHour;

        ProgressBar pbUserHour;

        public ChildrenViewHolder(View itemView) {
            onBindView(itemView);
        }

        public void onBindView(View view) {
            ivLogo = (ImageView) view.findViewById(R.id.ele_course_logo);
            tvTitle = (TextView) view.findViewById(R.id.ele_course_title);
            tvResource = (TextView) view.findViewById(R.id.ele_study_mine_course_resource);
            tvTotalHour = (TextView) view.findViewById(R.id.ele_study_mine_course_total_hour);
            pbUserHour = (ProgressBar) view.findViewById(R.id.ele_study_mine_course_user_hour);
        }

        public void populateView(CoursesItem data) {

            tvTitle.setText(data.getTitle());

            tvResource.setText(getResource(data.getResources()));

            tvTotalHour.setText(mContext.getResources().getString(R.string.ele_study_mine_total_hour, data.getTotalHour()));

            int progress = getProgress(data);
            pbUserHour.setProgress(progress);
            // Uses the same per-view tag check as the review list: the raw logo URL is stored, and
            // a load runs only when it differs.
            if (ivLogo.getTag(ivLogo.getId()) == null ||
                    !ivLogo.getTag(ivLogo.getId()).toString().equals(data.getLogoUrl())) {
                String imgUrl = ImageSizeUtil.getItemImageUrl(mContext, data.getLogoUrl());
                Glide.with(mContext).load(imgUrl).placeholder(R.drawable.ele_default_2).crossFade().into(ivLogo);
                ivLogo.setTag(ivLogo.getId(), data.getLogoUrl());
            }
        }

    }

    /**
     * Builds one text from all resources, e.g. two entries give "label count/label count"; an
     * empty list gives an empty string, and the list must not be null.
     */
    private String getResource(List<ResourcesItem> items) {

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0;i < items.size() ; i++){
            ResourcesItem item = items.get(i);
            stringBuilder.append(ResourceType.getValue(mContext.getResources(), item.getType()));
            stringBuilder.append(mContext.getResources().getString(R.string.ele_study_mine_resource_unit, item.getCount()));
            // The slash goes between entries only, never after the last one.
            if (i < items.size() - 1){
              stringBuilder.append("/");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Gives user hours as a whole percentage of total hours, truncated: 1.5 of 4 hours gives 37.5,
     * then 37. A total of zero returns 0 so there is no division by zero.
     */
    private int getProgress(CoursesItem coursesItem) {
        if (coursesItem.getTotalHour().doubleValue() == 0.0) {
            return 0;
        }
        return (int) (coursesItem.getUserHour().doubleValue() * 100.0 / coursesItem.getTotalHour().doubleValue());
    }
}
