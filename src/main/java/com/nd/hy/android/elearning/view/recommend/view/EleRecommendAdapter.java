/*
 * Drives an expandable list in which each group is a recommendation channel with a title and a
 * "more" link. Each group has exactly one child: a horizontal RecyclerView of that channel's
 * items. A child holder creates one EleRecommenRecyleAdapter and swaps its data when it is rebound
 * to another group. mScrollDistanceList keeps one value per group, reported by the row's
 * scroll-record listener, and reapplies it as the row's start position on rebind, so horizontal
 * scroll survives view recycling. Scroll-state changes are posted on the event bus so an enclosing
 * pager can react while a row is dragged.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.RecommendsContentsItem;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.recommend.CustomLinearLayoutManager;
import com.nd.hy.android.elearning.view.recommend.presenter.EleRecommendOnClickListener;
import com.nd.hy.android.elearning.widget.AutoLeftJustifidRecyclerView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class EleRecommendAdapter  extends BaseExpandableListAdapter {

    private Context mContext;
    private List<RecommendsItem> data;
    private EleRecommendOnClickListener click;
    //保存item的滚动距离记录
    private List<Integer>mScrollDistanceList;

    public EleRecommendAdapter(final Context context, List<RecommendsItem> data, EleRecommendOnClickListener click) {
        this.mContext = context;
        this.data = data;
        this.click=click;
        mScrollDistanceList=new ArrayList<>();
        // data must be non-null here, and the record list is sized to the group count at this
        // moment.
        for(int i=0;i<data.size();i++){
            mScrollDistanceList.add(0);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Call this after the group list changes. It first rebuilds the records with one 0 per group,
     * which sends every row back to its first item. Only then does it redraw, because binding a
     * child reads mScrollDistanceList.get(groupPosition) and needs an entry for every group.
     */
    public void Notify(){
        mScrollDistanceList=new ArrayList<>();
        for(int i=0;i<data.size();i++){
            mScrollDistanceList.add(0);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return (data != null) ? data.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the horizontal row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_exlv_item_group_recommend_channel, null);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Re-populated on every call, since a recycled view may now belong to another group.
        viewHolder.populateView(data.get(groupPosition), isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildrenViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_exlv_item_child_recommend, null);
            viewHolder = new ChildrenViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ChildrenViewHolder) convertView.getTag();

        viewHolder.populateView(groupPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * group holder
     */
    private class GroupViewHolder {
        TextView tvChannelName;
        TextView tv_more;

        public GroupViewHolder(View view) {
            onBindView(view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void onBindView(View view) {
            tvChannelName = (TextView) view.findViewById(R.id.ele_tv_channel_name);
            // setTextDirection exists from API 17 (JELLY_BEAN_MR1), so older versions keep the
            // default text direction.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1){
                if(LayoutDirectionUtil.isLayoutDirectionRtl(mContext)){
                    tvChannelName.setTextDirection(View.TEXT_DIRECTION_RTL);
                }else{
                    tvChannelName.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
            tv_more=(TextView)view.findViewById(R.id.tv_more);
        }

        public void populateView(final RecommendsItem item, boolean isExpanded) {
            tvChannelName.setText(item.getTitle());
            // A fresh listener per bind captures this group's item, so a recycled header reports
            // its current group.
            tv_more.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    click.onGroupMoreClick(item);
                }
            });
        }
    }

    /**
     * recycleview控件
     */
    private class ChildrenViewHolder {
        AutoLeftJustifidRecyclerView recyclerView;
        /**
         * Created on this holder's first populate and reused for every group the holder shows
         * afterwards.
         */
        EleRecommenRecyleAdapter recyleAdapter;
        CustomLinearLayoutManager linearLayoutManager;

        /**
         * Added only once per holder, because addOnScrollListener on every bind would stack
         * duplicate listeners.
         */
        RecycleViewOnScrollListner mScrollListner;
        ScrollRecordListner mScrollRecordListner;

        public ChildrenViewHolder(View view) {
            onBindView(view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void onBindView(View view) {
            recyclerView = (AutoLeftJustifidRecyclerView) view.findViewById(R.id.ele_recommend_recyle);
            // Horizontal layout manager owned by this holder. It is attached to the RecyclerView
            // only when the adapter is first created.
            linearLayoutManager = new CustomLinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        }


        public void populateView(final int groupPosition) {
            RecommendsItem recommendItem = data.get(groupPosition);
            final List<RecommendsContentsItem> courses = data.get(groupPosition).getContents();
            // On the first bind the row gets its adapter and layout manager. Later binds only swap
            // the items, channel and group position into the existing adapter.
            if (recyleAdapter == null) {
                recyleAdapter = new EleRecommenRecyleAdapter(mContext, courses, recommendItem.getChannel(), click, groupPosition);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(recyleAdapter);
            } else {
                recyleAdapter.setData(courses, recommendItem.getChannel(), groupPosition);

            }
            if(mScrollListner==null){
                mScrollListner=new RecycleViewOnScrollListner();
                recyclerView.addOnScrollListener(mScrollListner);
            }

            // Registered once. Later binds retarget it to the new group so records land in the
            // right slot.
            if(mScrollRecordListner==null){
                mScrollRecordListner=new ScrollRecordListner(groupPosition);
                recyclerView.setScrollRecordListner(mScrollRecordListner);
            }else {
                mScrollRecordListner.setGroupPosition(groupPosition);
            }

            // Restore step. For example, if group 2's stored value is 3 and the group has 10
            // items, the row starts at item 3 with no offset. A value of 10 or more, or null
            // contents, leaves the row where it is.
            int scrollPosition=0;
            if(mScrollDistanceList.get(groupPosition)!=null) {
                scrollPosition = mScrollDistanceList.get(groupPosition);
            }
            if(courses==null||scrollPosition>=courses.size()){
            }else {
                linearLayoutManager.scrollToPositionWithOffset(scrollPosition,0);
            }

        }
    }

    /**
     * recycleview监听类
     */
    class RecycleViewOnScrollListner extends RecyclerView.OnScrollListener{

        public RecycleViewOnScrollListner(){
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Dragging posts true on "viewpager_scrolling" and idle posts false. The settling
            // state posts nothing, so true stays the last value until the scroll stops.
            if(newState== RecyclerView.SCROLL_STATE_DRAGGING){
                EventBus.postEvent("viewpager_scrolling",true);
            }else if(newState==RecyclerView.SCROLL_STATE_IDLE){
                EventBus.postEvent("viewpager_scrolling",false);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * 监听滚动距离的接口类
     * 用于保存在mScrollDistanceList中
     */
    class ScrollRecordListner implements AutoLeftJustifidRecyclerView.ScrollRecordListner {
        private int groupPosition;

        public ScrollRecordListner(int groupPosition){
            this.groupPosition=groupPosition;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public  void setGroupPosition(int groupPosition){
            this.groupPosition=groupPosition;
        }
        @Override
        public void setRecord(int recordDistance,AutoLeftJustifidRecyclerView recyclerView) {
            int positionSize = 0;
            if(mScrollDistanceList == null){
                positionSize = 0;
            }else{
                positionSize = mScrollDistanceList.size();
            }

            if(groupPosition >= positionSize){

            }else{
                if(mScrollDistanceList!=null) {
                    mScrollDistanceList.set(groupPosition, recordDistance);
                }

            }

        }
    }

}
