/*
 * Shows training search conditions as an expandable list. While the adapter has data, each
 * condition group has one child row, and that row holds a grid of the group's catalog options.
 * Group rows show the condition title and an arrow. Clicking the arrow expands or collapses the
 * group through the ExpandableListView passed to the constructor, using the position and expanded
 * flag stored in the arrow's tag. Child rows build a fresh EleCourseOptionAdapter on each bind,
 * seeded with the group's saved selection, and write clicked option indexes back to the group
 * item. Every option adapter created is kept, so notifyDataSetChanged can refresh the grids along
 * with the list.
 */
package com.nd.hy.android.elearning.view.train;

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
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.view.base.AbsExpandableListAdapter;
import com.nd.hy.android.elearning.view.course.EleCourseOptionAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class TrainFilterAdatper extends AbsExpandableListAdapter<TrainSearchConditionItem, CatalogsItem> {

    private Context                          mContext;
    /**
     * Every option adapter built in ChildrenViewHolder.populateView is appended here, so the list
     * holds one entry per child bind.
     */
    private List<EleCourseOptionAdapter>     mOptionAdapters = new ArrayList<>();
    /**
     * The arrow click handler uses this list view to expand or collapse groups, because the
     * adapter cannot change expansion itself.
     */
    private ExpandableListView               mExlvTrainFilter;

    public TrainFilterAdatper(Context context, ExpandableListView exlvLearningPlan, List<TrainSearchConditionItem> data) {
        super(data);
        mContext = context;
        mExlvTrainFilter = exlvLearningPlan;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group has a single child, the options grid, rather than one child per catalog. An
        // empty adapter reports no children.
        return isEmpty() ? 0 : 1;
    }

    @Override
    public CatalogsItem getChild(int groupPosition, int childPosition) {
        // Indexes the group's catalogs with childPosition. Because each group reports one child,
        // the list only asks for index 0, which yields the first catalog.
        return isEmpty() ? null : getData().get(groupPosition).getCatalogs().get(childPosition);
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
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_exlv_item_group_course_filter, null);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The expanded flag is passed through so the arrow's tag records the state the row was
        // last drawn with.
        viewHolder.populateView(getGroup(groupPosition), isExpanded, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_exlv_item_children_course_filter, null);
            viewHolder = new ChildrenViewHolder(convertView, groupPosition);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildrenViewHolder) convertView.getTag();
            // a recycled child view may now belong to another group
            viewHolder.groupPosition = groupPosition;
        }
        // The whole catalog list of the group goes into the grid of this single child row.
        viewHolder.populateView(getGroup(groupPosition).getCatalogs());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child row as a whole is not selectable; choices are made on the grid cells inside
        // it.
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Also refreshes every grid adapter created so far, so option highlights redraw together
        // with the group rows.
        for (EleCourseOptionAdapter mOptionAdapter : mOptionAdapters) {
            mOptionAdapter.notifyDataSetChanged();
        }

    }

    private class GroupViewHolder {

        private TextView  tvName;
        private ImageView ivRow;

        public GroupViewHolder(View view) {
            onBindView(view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void onBindView(View view) {
            tvName = (TextView) view.findViewById(R.id.ele_tv_course_filter_name);
            ivRow = (ImageView) view.findViewById(R.id.ele_course_filter_list_row);
        }

        public void populateView(TrainSearchConditionItem group, boolean isExpanded, int position) {
            tvName.setText(group.getTitle());
            // Packs position and expanded state into the tag, e.g. "3&false", because a recycled
            // arrow view is rebound to other groups and the click handler reads the values back
            // from the view at click time.
            ivRow.setTag(position + "&" + isExpanded);
            ivRow.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Parsing "3&false" gives position 3 and isExpanded false, so the arrow turns
                    // up and group 3 expands; "3&true" turns it down and collapses group 3. The
                    // flag is the one from this row's last bind.
                    String[] tags = v.getTag().toString().split("&");
                    int position = Integer.valueOf(tags[0]);
                    boolean isExpanded = Boolean.valueOf(tags[1]);
                    if (isExpanded) {
                        ivRow.setImageResource(R.drawable.ele_list_arrow_down);
                        mExlvTrainFilter.collapseGroup(position);
                    } else {
                        ivRow.setImageResource(R.drawable.ele_list_arrow_up);
                        mExlvTrainFilter.expandGroup(position);
                    }

                }
            });
        }
    }

    private class ChildrenViewHolder {
        private GridView gvOption;
        private int      groupPosition;

        public ChildrenViewHolder(View view, int groupPosition) {
            this.groupPosition = groupPosition;
            onBindView(view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void onBindView(View view) {
            gvOption = (GridView) view.findViewById(R.id.ele_gv_course_filter_option);
        }

        public void populateView(List<CatalogsItem> datas) {
            // A new adapter is built on every bind, starting from the group's stored selection
            // index, so a rebound row shows the option chosen earlier.
            EleCourseOptionAdapter mOptionAdapter = new EleCourseOptionAdapter(mContext, datas, getGroup(groupPosition).getSelectPos());
            gvOption.setAdapter(mOptionAdapter);
            gvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked cell's holder highlights index i, and the index is saved on the
                    // group so the next bind starts from it.
                    EleCourseOptionAdapter.ViewHolder holder = (EleCourseOptionAdapter.ViewHolder) view.getTag();
                    holder.select(i);
                    getGroup(groupPosition).setSelectPos(i);
                }
            });

            // Kept so notifyDataSetChanged on the outer adapter also refreshes this grid.
            mOptionAdapters.add(mOptionAdapter);
        }

    }

}
