/*
 * Renders an expandable list whose groups are StudyItem entries and whose children are the
 * CoursesItem list each group carries. Group rows show a type label with the group title and an
 * arrow for the expanded state. Child rows show a course's title, a resource summary, total hours,
 * a progress bar and a logo image. Both row kinds reuse recycled views through holders stored as
 * the view tag. The child holder also remembers the last logo URL on the image view, so a recycled
 * row only starts a new image load when the URL differs.
 */
package com.nd.hy.android.elearning.view.mine.study;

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
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 我的课程适配器
 */
public class MineStudyCourseAdapter extends AbsExpandableListAdapter<StudyItem, CoursesItem> {

    private Context mContext;

    public MineStudyCourseAdapter(Context context, List<StudyItem> data) {
        super(data);
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose course list is null counts as having no children, and when isEmpty()
        // reports true every group gives 0.
        int result;
        if (isEmpty()) {
            result = 0;
        } else {
            List<CoursesItem> childrens = getData().get(groupPosition).getCourses();
            result = childrens == null ? 0 : childrens.size();
        }
        return result;
    }

    @Override
    public CoursesItem getChild(int groupPosition, int childPosition) {
        // Returns null instead of reading a list when the adapter is empty or the group's course
        // list is null.
        CoursesItem item;
        if (isEmpty()) {
            item = null;
        } else {
            List<CoursesItem> childrens = getData().get(groupPosition).getCourses();
            item = childrens == null ? null : childrens.get(childPosition);
        }
        return item;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not promised to stay tied to the same data when the list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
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
        // Returns true so taps on course rows reach the list's child click listeners.
        return true;
    }

    public class GroupViewHolder {
        TextView  tvCategory;
        ImageView ivRow;

        public GroupViewHolder(View view) {
            onBindView(view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void onBindView(View view) {
            tvCategory = (TextView) view.findViewById(R.id.ele_study_mine_category);
            ivRow = (ImageView) view.findViewById(R.id.ele_study_mine_list_row);
        }

        public void populateView(StudyItem studyItem, boolean isExpanded) {
            // Text is the localized type label, a full-width colon, then the title.
            tvCategory.setText(LearningType.getValue(mContext.getResources(), studyItem.getType()) + "：" + studyItem
                .getTitle());
            // The arrow points up while the group is expanded and down while it is collapsed.
            if (isExpanded) {
                ivRow.setImageResource(R.drawable.ele_list_arrow_up);
            } else {
                ivRow.setImageResource(R.drawable.ele_list_arrow_down);
            }
        }
    }

    private class ChildrenViewHolder {
        ImageView   ivLogo;
        TextView    tvTitle;
        TextView    tvResource;
        TextView    tvTotalHour;
        ProgressBar pbUserHour;

        public ChildrenViewHolder(View view) {
            onBindView(view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void onBindView(View view) {
            ivLogo = (ImageView) view.findViewById(R.id.ele_course_logo);
            tvTitle = (TextView) view.findViewById(R.id.ele_course_title);
            tvResource = (TextView) view.findViewById(R.id.ele_study_mine_course_resource);
            tvTotalHour = (TextView) view.findViewById(R.id.ele_study_mine_course_total_hour);
            pbUserHour = (ProgressBar) view.findViewById(R.id.ele_study_mine_course_user_hour);
        }

        public void populateView(CoursesItem coursesItem) {
            tvTitle.setText(coursesItem.getTitle());
            tvResource.setText(getResource(coursesItem.getResources()));
            tvTotalHour.setText(mContext.getResources().getString(R.string.ele_study_mine_total_hour,  coursesItem.getTotalHour()));
            pbUserHour.setProgress(getProgress(coursesItem));

            // The last loaded URL is kept as a tag keyed by the image view's own id. A new request
            // starts only when no URL was recorded or the course's logo URL differs, so rebinding
            // a row to the same course does not reload its image.
            if (ivLogo.getTag(ivLogo.getId()) == null || !ivLogo.getTag(ivLogo.getId()).toString().equals(coursesItem.getLogoUrl())) {

                // Glide gets the URL returned by ImageSizeUtil, while the tag stores the raw logo
                // URL, so the check above always compares raw URLs.
                String imgUrl = ImageSizeUtil.getItemImageUrl(mContext, coursesItem.getLogoUrl());
                Glide.with(mContext).load(imgUrl).placeholder(R.drawable.ele_default_2).crossFade().into(ivLogo);
                ivLogo.setTag(ivLogo.getId(), coursesItem.getLogoUrl());
            }
        }
    }

    /**
     * Joins one entry per resource, each made of its type label followed by the formatted count,
     * with slashes only between entries. Two resources give label1 count1/label2 count2, and an
     * empty list gives an empty string.
     */
    private String getResource( List<ResourcesItem> resources) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < resources.size(); i++) {
            ResourcesItem item = resources.get(i);
            sb.append(ResourceType.getValue(mContext.getResources(), item.getType()));
            sb.append(mContext.getResources().getString(R.string.ele_study_mine_resource_unit, item.getCount()));
            if (i < resources.size() - 1) {
                sb.append("/");
            }
        }
        return sb.toString();
    }

    /**
     * Gives the percentage of total hours the user has studied, truncated to an int. For 3 of 8
     * hours, 300 / 8 = 37.5 becomes 37. A total of 0 yields 0, which avoids dividing by zero.
     */
    private int getProgress(CoursesItem coursesItem) {
        return coursesItem.getTotalHour() == 0 ? 0 : (int) (coursesItem.getUserHour() * 100 / coursesItem
            .getTotalHour());
    }
}
