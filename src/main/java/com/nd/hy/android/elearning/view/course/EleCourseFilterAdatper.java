/*
 * Builds an expandable list in which each search-condition group has a header row, with its title
 * and an arrow, and a single child row holding a grid of that group's catalog options. The arrow's
 * click handler expands or collapses the group through the ExpandableListView passed in, so that
 * view must be the one this adapter is attached to. Each child bind creates a fresh
 * EleCourseOptionAdapter seeded with the group's selectPos. A grid click marks the option in its
 * cell and writes the new position back to the group.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.CourseSearchConditionItem;
import com.nd.hy.android.elearning.view.base.AbsExpandableListAdapter;

import java.util.List;

public class EleCourseFilterAdatper extends AbsExpandableListAdapter<CourseSearchConditionItem, CatalogsItem> {

    private Context mContext;
    private ExpandableListView mExlvCourseFilter;


    public EleCourseFilterAdatper(Context context, ExpandableListView exlvCourseFilter, List<CourseSearchConditionItem> data) {
        super(data);
        this.mContext = context;
        this.mExlvCourseFilter = exlvCourseFilter;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group: the whole option grid is a single child row, not one row per
        // catalog.
        return isEmpty() ? 0 : 1;
    }

    @Override
    public CatalogsItem getChild(int groupPosition, int childPosition) {
        return isEmpty() ? null : getData().get(groupPosition).getCatalogs().get(childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            // The holder is stored as the tag so that a recycled header view can reuse it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_exlv_item_group_course_filter, null);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        viewHolder.populateView(getGroup(groupPosition), isExpanded, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_exlv_item_children_course_filter, null);
            // The holder keeps groupPosition because the grid click listener reads it later to
            // find the group to update.
            viewHolder = new ChildrenViewHolder(convertView, groupPosition);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildrenViewHolder) convertView.getTag();
            // a recycled view may belong to another group
            viewHolder.groupPosition = groupPosition;
        }
        // The group's whole catalog list goes to the grid, whatever childPosition is.
        viewHolder.populateView(getGroup(groupPosition).getCatalogs());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    private class GroupViewHolder {

        private TextView tvName;
        private ImageView ivRow;

        public GroupViewHolder(View view) {
            onBindView(view);
        }

        public void onBindView(View view) {
            tvName = (TextView) view.findViewById(R.id.ele_tv_course_filter_name);
            ivRow = (ImageView) view.findViewById(R.id.ele_course_filter_list_row);
        }

        public void populateView(CourseSearchConditionItem group, boolean isExpand, int groupPosition) {
            tvName.setText(group.getTitle());
            // Packs the group position and the expanded state into the arrow's tag as
            // "position&expanded", for example "2&true". The tag is rewritten on each bind, so a
            // click acts on the state seen at the last bind.
            ivRow.setTag(groupPosition + "&" + isExpand);
            ivRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Splits the tag back into its two parts: an expanded group gets the down
                    // arrow and collapses, and a collapsed one gets the up arrow and expands.
                    String[] tags = v.getTag().toString().split("&");
                    int position = Integer.valueOf(tags[0]);
                    boolean isExpanded = Boolean.valueOf(tags[1]);
                    if (isExpanded) {
                        ivRow.setImageResource(R.drawable.ele_list_arrow_down);
                        mExlvCourseFilter.collapseGroup(position);
                    } else {
                        ivRow.setImageResource(R.drawable.ele_list_arrow_up);
                        mExlvCourseFilter.expandGroup(position);
                    }
                }
            });
        }
    }

    private class ChildrenViewHolder {

        private GridView gvOption;
        /**
         * Mutable so that a recycled child view can be pointed at the group it now shows.
         */
        private int groupPosition;

        public ChildrenViewHolder(View view, int groupPosition) {
            this.groupPosition = groupPosition;
            onBindView(view);
        }

        public void onBindView(View view) {
            gvOption = (GridView) view.findViewById(R.id.ele_gv_course_filter_option);
        }

        public void populateView(List<CatalogsItem> datas) {
            // A new option adapter is built on every bind, seeded with the group's stored
            // selection so that the highlight survives recycling.
            EleCourseOptionAdapter adapter = new EleCourseOptionAdapter(mContext, datas, getGroup(groupPosition).getSelectPos());
            gvOption.setAdapter(adapter);

            gvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The cast relies on the option adapter tagging its cells with its ViewHolder.
                    // The group's selectPos is then stored so that the adapter built on the next
                    // bind starts from the same option.
                    EleCourseOptionAdapter.ViewHolder viewHolder = (EleCourseOptionAdapter.ViewHolder) view.getTag();
                    viewHolder.select(position);
                    getGroup(groupPosition).setSelectPos(position);
                }
            });

        }
    }

}
