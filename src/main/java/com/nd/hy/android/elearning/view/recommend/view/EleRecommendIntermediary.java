/*
 * Adapts a list of RecommendsItem groups for a header/footer RecyclerView adapter, where each row
 * shows a group title, a "more" view and a nested horizontal list of that group's contents. The
 * ViewHolder binds a group by position and keeps one inner adapter and one layout manager per
 * holder. Scroll positions are kept per group in mScrollDistanceList: ScrollRecordListner writes
 * into it as a nested list reports, and binding reads it back to restore where each row was.
 * Callers should call setDatas and then Notify, so that the list has one zero slot per group. Drag
 * and idle states of the nested lists are posted on the EventBus.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.RecommendsContentsItem;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.recommend.CustomLinearLayoutManager;
import com.nd.hy.android.elearning.view.recommend.presenter.EleRecommendOnClickListener;
import com.nd.hy.android.elearning.widget.AutoLeftJustifidRecyclerView;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class EleRecommendIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<EleRecommendIntermediary.ViewHolder>  {

    private List<RecommendsItem> datas;
    /**
     * Holds one saved scroll value per group index. ScrollRecordListner writes it and
     * ViewHolder.populateViewHolder reads it. It stays empty until Notify runs.
     */
    private List<Integer> mScrollDistanceList;

    private LayoutInflater layoutInflater;
    private EleRecommendOnClickListener click;
    private Context mContext;


    public EleRecommendIntermediary(Context context, EleRecommendOnClickListener click){
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.datas = new ArrayList<>();
        this.mScrollDistanceList = new ArrayList<>();
        this.click = click;
    }


    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, which matches getItemViewType returning 0 for all
        // positions.
        return new ViewHolder(layoutInflater.inflate(R.layout.ele_exlv_item_recommend_channel, null));
    }

    @Override
    public void populateViewHolder(ViewHolder vh, int position) {
        vh.populateViewHolder(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public RecommendsItem getItem(int position){
        return datas.get(position);
    }

    /**
     * Only the list reference is replaced; mScrollDistanceList is left as it was, so Notify must
     * follow to size the saved positions to the new groups.
     */
    public void setDatas( List<RecommendsItem> datas) {
        this.datas = datas;
    }


    /**
     * Discards all saved positions and builds a fresh list with one 0 per current item, so 3
     * groups give [0, 0, 0] and every row opens at its first item.
     */
    public void Notify(){

        mScrollDistanceList = new ArrayList<>();
        int size = getItemCount();
        for(int i = 0;i<size;i++)
            mScrollDistanceList.add(0);
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvChannelName;
        private TextView tv_more;
        private AutoLeftJustifidRecyclerView recyclerView;
        private EleRecommenRecyleAdapter recyleAdapter;
        private CustomLinearLayoutManager linearLayoutManager;
        private RecycleViewOnScrollListner mScrollListner;
        private ScrollRecordListner mScrollRecordListner;

        public ViewHolder(View itemView) {
            super(itemView);

            tvChannelName = (TextView) itemView.findViewById(R.id.ele_tv_channel_name);
            // setTextDirection exists only from API 17, so older devices keep the default text
            // direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if(LayoutDirectionUtil.isLayoutDirectionRtl(mContext)) {
                    tvChannelName.setTextDirection(View.TEXT_DIRECTION_RTL);
                }else{
                    tvChannelName.setTextDirection(View.TEXT_DIRECTION_LTR);
                }

            }
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            recyclerView = (AutoLeftJustifidRecyclerView) itemView.findViewById(R.id.ele_recommend_recyle);
            // The horizontal manager is created here but is attached only on the first bind,
            // together with the inner adapter.
            linearLayoutManager = new CustomLinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        public void populateViewHolder(int groupPosition){

            final RecommendsItem recommendsItem = getItem(groupPosition);
            List<RecommendsContentsItem> courses = recommendsItem.getContents();

            tvChannelName.setText(recommendsItem.getTitle());
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onGroupMoreClick(recommendsItem);
                }
            });

            // Holders are recycled across groups, so the inner adapter is built once and is later
            // rebound with the new group's contents, channel and position.
            if(recyleAdapter == null){
                recyleAdapter = new EleRecommenRecyleAdapter(mContext,courses,recommendsItem.getChannel(),click,groupPosition);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(recyleAdapter);
            }else{
                recyleAdapter.setData(courses,recommendsItem.getChannel(),groupPosition);
            }

            // The listener is added only once, so a recycled holder does not collect duplicate
            // scroll listeners.
            if (mScrollListner == null) {
                mScrollListner = new RecycleViewOnScrollListner();
                recyclerView.addOnScrollListener(mScrollListner);
            }

            // The record listener must follow the holder's current group. Without
            // setGroupPosition, a recycled row would save its scroll into the slot of the group it
            // showed before.
            if(mScrollRecordListner == null){
                mScrollRecordListner = new ScrollRecordListner(groupPosition);
                recyclerView.setScrollRecordListner(mScrollRecordListner);
            }else{
                mScrollRecordListner.setGroupPosition(groupPosition);
            }

            // Restores the saved value as an item position. If group 2 saved 5 and has 8 contents,
            // item 5 is scrolled to the start with no offset; with only 4 contents no scroll
            // happens. No restore runs before Notify has filled the list.
            if(!mScrollDistanceList.isEmpty()){
                    int scrollPosition = 0;
                if(mScrollDistanceList != null && groupPosition < mScrollDistanceList.size()){
                    scrollPosition = mScrollDistanceList.get(groupPosition) == null ?
                            0 : mScrollDistanceList.get(groupPosition);
                }

                if(courses!= null && scrollPosition < courses.size())
                    linearLayoutManager.scrollToPositionWithOffset(scrollPosition,0);
            }

        }


    }


    public class ScrollRecordListner implements AutoLeftJustifidRecyclerView.ScrollRecordListner{

        private int groupPosition;

        public ScrollRecordListner(int groupPosition){
            this.groupPosition = groupPosition;
        }

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void setRecord(int recordDistance,AutoLeftJustifidRecyclerView recyclerView) {

            // Writes for groups beyond the list are dropped, for example group index 4 when Notify
            // sized the list for 3 groups.
            int size = mScrollDistanceList == null ? 0 : mScrollDistanceList.size();
            if(groupPosition < size && mScrollDistanceList !=null)
                mScrollDistanceList.set(groupPosition,recordDistance);
        }
    }



    public class RecycleViewOnScrollListner extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Posts true when the user starts dragging a nested list and false once it comes to
            // rest; the settling state posts nothing.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                EventBus.postEvent("viewpager_scrolling", true);
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                EventBus.postEvent("viewpager_scrolling",false);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

}
