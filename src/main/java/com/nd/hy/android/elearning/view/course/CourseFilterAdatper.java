/*
 * Feeds an ExpandableListView of course filter conditions, where each group is a
 * CourseSearchConditionItem whose header shows its title and an arrow. Each group has one child
 * row holding a GridView of that group's catalogs. Tapping the arrow expands or collapses the
 * group through the list view passed to the constructor. Tapping a grid cell marks it and stores
 * its index on the group item with setSelectPos. Later binds pass that index to a new
 * CourseOptionAdapter, so the choice reappears when rows are rebuilt.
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

public class CourseFilterAdatper extends AbsExpandableListAdapter<CourseSearchConditionItem, CatalogsItem> {

    private Context mContext;

    /**
     * Kept so that arrow clicks in group headers can expand or collapse groups on the list
     * directly.
     */
    private ExpandableListView mExlvCourseFilter;

    public CourseFilterAdatper(Context context, ExpandableListView exlv, List<CourseSearchConditionItem> datas) {
        super(datas);
        mContext = context;
        this.mExlvCourseFilter = exlv;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child row, which shows all of its options; 0 is returned
        // only when the adapter holds no data at all.
        if (isEmpty()) {
            return 0;
        }
        return 1;
    }

    @Override
    public CatalogsItem getChild(int groupPosition, int childPosition) {
        if (isEmpty()) {
            return null;
        }
        // With a single child row, the child at position 0 maps to the group's first catalog.
        return getData().get(groupPosition).getCatalogs().get(childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder vh = null;
        // Inflate once and cache the holder in the view's tag, so a reused header skips the
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.ele_exlv_item_group_course_filter, null);
            vh = new GroupViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (GroupViewHolder) convertView.getTag();
        }
        // Binding runs on every call because a recycled header may now represent a different
        // group.
        vh.bind(getGroup(groupPosition), isExpanded, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.ele_exlv_item_children_course_filter, null);
            vh = new ChildViewHolder(convertView, groupPosition);
            convertView.setTag(vh);
        } else {
            vh = (ChildViewHolder) convertView.getTag();
        }
        // a recycled child view may have belonged to another group
        vh.groupPosition = groupPosition;
        // A fresh CourseOptionAdapter is built on every bind, reading the group's current catalogs
        // and stored selection.
        vh.bindOptions(getGroup(groupPosition).getCatalogs());
        return convertView;
    }

    private class GroupViewHolder {
        private TextView nameView;
        private ImageView arrowView;

        public GroupViewHolder(View itemView) {
            findViews(itemView);
        }

        public void findViews(View v) {
            nameView = (TextView) v.findViewById(R.id.ele_tv_course_filter_name);
            arrowView = (ImageView) v.findViewById(R.id.ele_course_filter_list_row);
        }

        public void bind(CourseSearchConditionItem item, boolean isExpanded, int position) {
            nameView.setText(item.getTitle());
            // tag holds "position&isExpanded" for the click handler
            arrowView.setTag(position + "&" + isExpanded);
            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, the tag "2&true" parses to position 2 and expanded true, so
                    // group 2 is collapsed and the arrow is switched to point down.
                    String[] s =  v.getTag().toString().split("&");
                    int position = Integer.valueOf(s[0]);
                    boolean isExpand = Boolean.valueOf(s[1]);
                    if (isExpand) {
                        arrowView.setImageResource(R.drawable.ele_list_arrow_down);
                        mExlvCourseFilter.collapseGroup(position);
                    } else {
                        arrowView.setImageResource(R.drawable.ele_list_arrow_up);
                        mExlvCourseFilter.expandGroup(position);
                    }
                }
            });
        }
    }

    private class ChildViewHolder {
        private GridView gridView;

        /**
         * Mutable because getChildView resets it before each bind; the grid click listener reads
         * it at click time to find the group to update.
         */
        private int groupPosition;

        public ChildViewHolder(View view, int groupPos) {
            this.groupPosition = groupPos;
            findViews(view);
        }

        public void findViews(View v) {
            gridView = (GridView) v.findViewById(R.id.ele_gv_course_filter_option);
        }

        public void bindOptions(List<CatalogsItem> datas) {
            // Passing the stored selection index lets the grid highlight the option chosen earlier
            // for this group.
            CourseOptionAdapter adapter = new CourseOptionAdapter(mContext, datas,
                    getGroup(groupPosition).getSelectPos());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CourseOptionAdapter.ViewHolder vh = (CourseOptionAdapter
                            .ViewHolder) view.getTag();
                    // The cell's holder updates the visible selection, and storing the index on
                    // the group item keeps it for the next bindOptions call.
                    vh.select(position);
                    getGroup(groupPosition).setSelectPos(position);
                }
            });

        }
    }
}
