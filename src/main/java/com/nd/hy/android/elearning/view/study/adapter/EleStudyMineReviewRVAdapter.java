/*
 * Fills a RecyclerView with the user's study items plus one footer row at the end, whose look
 * follows a load-more state. getItemCount adds one to the data size, and getItemViewType returns
 * the footer type only at the position equal to that size, so onCreateViewHolder and
 * onBindViewHolder pick the row holder or the footer holder by type. Each row is a swipe layout
 * whose revealed button asks the listener to cancel enrollment. Row swipe listeners record the
 * open position in openItemPosition, and a tap on a row's top area closes open rows rather than
 * opening the item while one is open. Callers change the footer through setBottomState, which
 * rebinds only the last position.
 */
package com.nd.hy.android.elearning.view.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleStudyMineItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.view.study.EleStudyMineOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EleStudyMineReviewRVAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so later changes to the caller's list show up on the next bind; it must
     * not be null because getItemCount calls size on it.
     */
    private List<EleStudyMineItem> dataList;
    private Context mContext;
    private EleStudyMineOnClickListener click;
    /**
     * Position of the row a swipe listener last reported as open, or -1 when none is; the top-area
     * click reads it to decide between closing rows and opening the item.
     */
    private int openItemPosition = -1;
    // 底部状态：0 加载中，1 加载失败，2 没有更多，3 隐藏
    private int mBottomState = 3;
    /**
     * onCreateViewHolder throws for any view type other than these two.
     */
    final int VIEW_TYPE_ITEM = 0x00000001;
    final int VIEW_TYPE_LOAD_MORE = 0x00000002;
    /**
     * Maps a channel type to its display title; built once in the constructor and empty, never
     * null, when the channel list is null.
     */
    private Map<String,String> mChannelTypeTitleMap;
    /**
     * Swipe manager bound to this adapter; each row registers itself through bindView, and the
     * top-area click uses closeAllItems to shut every open row.
     */
    protected SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    /**
     * The channel list is read only here, so titles do not change if that list changes later.
     */
    public EleStudyMineReviewRVAdapter(Context context, List<EleStudyMineItem> dataList,List<StudyTypeItem> channels, EleStudyMineOnClickListener click) {
        this.mContext = context;
        this.dataList = dataList;
        this.click = click;
        mChannelTypeTitleMap = getChannelTypeTitleMap(channels);
    }

    /**
     * Only swaps the reference; no notify call is made, so the caller has to trigger a refresh for
     * the view to change.
     */
    public void setData(List<EleStudyMineItem> data) {
        this.dataList = data;
    }

    /**
     * 设置loadmore view 样式
     * @param state
     */
    public void setBottomState(int state) {
        // Rebinding is skipped when the state is unchanged; otherwise the last position is
        // refreshed, which is the footer, e.g. index 5 with 5 items.
        if (this.mBottomState != state) {
            mBottomState = state;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public int getLoadState() {
        return mBottomState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType){
            case VIEW_TYPE_ITEM:
                holder = new StudyViewHolder(LayoutInflater.
                        from(mContext).inflate(R.layout.ele_item_study_mine_review, parent, false));
                break;
            case VIEW_TYPE_LOAD_MORE:
                BottomLoadMoreHolder loadMoreHolder = new BottomLoadMoreHolder(LayoutInflater.
                        from(mContext).inflate(R.layout.ele_lv_bottom_loading_layout, parent, false));
                holder = loadMoreHolder;
                break;
            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's type decides the branch, so the footer position, which equals
        // dataList.size(), never reaches dataList.get.
        int viewType = holder.getItemViewType();
        switch (viewType){
            case VIEW_TYPE_ITEM:
                final EleStudyMineItem item = dataList.get(position);
                StudyViewHolder studyViewHolder = (StudyViewHolder)holder;
                studyViewHolder.bindView(item, position);
                break;
            case VIEW_TYPE_LOAD_MORE:
                BottomLoadMoreHolder loadMoreHolder = (BottomLoadMoreHolder)holder;
                loadMoreHolder.bindView(mBottomState);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still yields a count of 1 and shows only
        // the footer.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 are study rows and position 3 is the footer.
        if (position == dataList.size()) {
            return VIEW_TYPE_LOAD_MORE;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, the same one StudyViewHolder looks up.
        return R.id.ele_study_mine_review_swipe;
    }

    /**
     * Holds the views of one study row; bindView fills them from an item and wires its swipe and
     * click callbacks.
     */
    class StudyViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        LinearLayout llTopContainer;
        ImageView ivLogo;
        TextView tvTitle;
        TextView tvele_study_mine_channel;
        TextView tvele_study_mine_last;
        TextView tvele_study_mine_action;
        ImageView ivele_study_mine_action;
        TextView tvTotalHour;
        ProgressBar pbUserHour;
        RelativeLayout rlele_last_course;
        TextView tvele_study_mine_status;
        Button btnCancelEnroll;

        public StudyViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.ele_study_mine_review_swipe);
            // Lets a tap on the row's surface close the layout when it is swiped open.
            swipeLayout.setClickToClose(true);

            llTopContainer = (LinearLayout) itemView.findViewById(R.id.ll_top);
            ivLogo = (ImageView) itemView.findViewById(R.id.ele_course_logo);
            tvTitle = (TextView) itemView.findViewById(R.id.ele_course_title);
            tvele_study_mine_channel = (TextView) itemView.findViewById(R.id.ele_study_mine_channel);
            tvele_study_mine_last = (TextView) itemView.findViewById(R.id.ele_study_mine_last);
            tvele_study_mine_action = (TextView) itemView.findViewById(R.id.ele_study_mine_action);
            ivele_study_mine_action = (ImageView) itemView.findViewById(R.id.ele_study_mine_action_icon);
            tvTotalHour = (TextView) itemView.findViewById(R.id.ele_study_mine_course_total_hour);
            pbUserHour = (ProgressBar) itemView.findViewById(R.id.ele_study_mine_course_user_hour);
            rlele_last_course = (RelativeLayout) itemView.findViewById(R.id.rl_elelast_course);
            tvele_study_mine_status = (TextView) itemView.findViewById(R.id.ele_study_mine_status);
            btnCancelEnroll = (Button) itemView.findViewById(R.id.ele_study_mine_review_cancel);
        }

        public void bindView(final EleStudyMineItem item, int position) {
            String channelType = item.getChannel();
            String channelTitle = mChannelTypeTitleMap.get(channelType);
            // A null channel gives an empty title. A channel that is missing from the map also
            // gives null from get and is passed on as null. Further down, the logo check treats
            // a null channel like any other unknown channel.
            if(channelType==null){
                channelTitle = "";
            }
            // The listener keeps the position passed to this bind and writes that value to
            // openItemPosition when the row opens.
            ItemSwipeListener swipeListener = new ItemSwipeListener(position);
            swipeLayout.addSwipeListener(swipeListener);
            tvTitle.setText(item.getTitle());
            // The total-hours text is built from the pass hour, not a total, through the formatted
            // string resource.
            tvTotalHour.setText(mContext.getResources().getString(R.string.ele_study_mine_total_hour, item.getPassHour()));
            pbUserHour.setProgress(item.getProgress());
            tvele_study_mine_channel.setText(channelTitle);
            tvele_study_mine_status.setText(getStudyMineStatus(item.getStatus()));
            // Every status gets the same text color.
            tvele_study_mine_status.setTextColor(mContext.getResources().getColor(R.color.ele_color_my_study_list_item_to_be_audit_tag));
            // The tag, keyed by the view's own id, holds the raw logo URL last requested, so Glide
            // only starts a load when the URL differs, e.g. rebinding the same item keeps the
            // current image; the stored value is the raw URL, not the sized URL from
            // ImageSizeUtil.
            if (ivLogo.getTag(ivLogo.getId()) == null ||
                    !ivLogo.getTag(ivLogo.getId()).toString().equals(item.getLogoUrl())) {
                String imgUrl = ImageSizeUtil.getItemImageUrl(mContext, item.getLogoUrl());
                Glide.with(mContext).load(imgUrl).placeholder(R.drawable.ele_default_2).crossFade().into(ivLogo);
                ivLogo.setTag(ivLogo.getId(), item.getLogoUrl());
            }

            llTopContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While any row is open, the first tap only closes all rows; a second tap
                    // after closing opens the item.
                    if (openItemPosition != -1) {
                        mItemManger.closeAllItems();
                    } else {
                        click.onItemClick(item);
                    }
                }
            });
            //取消报名
            btnCancelEnroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.cancelEnroll(item);
                }
            });

            //卡片logo设置
            if ("other".equals(channelType) || "cloudcourse".equals(channelType)) {
                ivLogo.setBackgroundResource(R.drawable.ele_default_2);
            } else if ("job".equals(channelType)) {
                ivLogo.setBackgroundResource(R.drawable.ele_default_3);
            } else {
                ivLogo.setBackgroundResource(R.drawable.ele_default_1);
            }
            // Registers the row with the swipe manager after its listeners and content are set.
            mItemManger.bindView(itemView, position);
        }


        /**
         * Tracks only open and close events; the other callbacks do nothing.
         */
        class ItemSwipeListener implements SwipeLayout.SwipeListener{
            int mPosition;
            ItemSwipeListener(int position){
               this.mPosition = position;
            }

            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {

            }

            @Override
            public void onOpen(SwipeLayout swipeLayout) {
                openItemPosition = mPosition;
            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {

            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
                // Clears the shared position only when this row was the open one, so closing a row
                // does not erase a position another row recorded after opening.
                if (openItemPosition == mPosition){
                    openItemPosition = -1;
                }
            }

            @Override
            public void onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {

            }
        }
    }

    /**
     * Footer holder; the whole bottom container forwards taps to onBottomLoadMoreClick whatever
     * the state.
     */
    class BottomLoadMoreHolder extends RecyclerView.ViewHolder {
        LinearLayout mBottomView;
        ProgressBar progressBar;
        TextView stateTv;

        public BottomLoadMoreHolder(View itemView) {
            super(itemView);
            mBottomView = (LinearLayout) itemView.findViewById(R.id.ll_bottom_load_more);
            mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onBottomLoadMoreClick();
                }
            });
            progressBar = (ProgressBar) itemView.findViewById(R.id.loading_processbar);
            stateTv = (TextView) itemView.findViewById(R.id.state);
        }

        public void bindView(int bottomState) {
            System.out.println("bottomState---" + bottomState);
            // State 3 uses INVISIBLE so the footer keeps its space, while the other states show
            // the container; a value outside 0 to 3 leaves the views as last bound.
            switch (bottomState) {
                case 3:
                    mBottomView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.GONE);
                    break;
                case 0:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_listview_loading);
                    break;
                case 1:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // The state text is made visible here too, so a footer that was last bound
                    // with state 3 shows the failure message.
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_listview_loadfail);
                    break;
                case 2:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_listview_no_more_data);
                    break;
            }
        }
    }

    /**
     * Matches the channel with contentEquals, so a null channel throws; any unmatched channel
     * returns the literal "other" rather than a resource string.
     */
    public String getChannelName(String channel) {
        if (channel.contentEquals("train")) {
            return mContext.getString(R.string.ele_train_auth);
        } else if (channel.contentEquals("job")) {
            return mContext.getString(R.string.ele_career_planning);
        } else if (channel.contentEquals("other")) {
            return mContext.getString(R.string.ele_public_course);
        } else if (channel.contentEquals("cloudcourse")) {
            return mContext.getString(R.string.ele_learning_type_cloud_course);
        }
        return "other";
    }

    /**
     * Statuses 1 to 8 map to their string resources; any other value gives an empty string, so the
     * status label shows blank.
     */
    public String getStudyMineStatus(int status) {
        String statusText = "";
        switch (status) {
            case 1:
                statusText = mContext.getString(R.string.ele_study_mine_status_completed);
                break;
            case 2:
                statusText = mContext.getString(R.string.ele_study_mine_status_finish);
                break;
            case 3:
                statusText = mContext.getString(R.string.ele_study_mine_status_pass);
                break;
            case 4:
                statusText = mContext.getString(R.string.ele_study_mine_status_fail);
                break;
            case 5:
                statusText = mContext.getString(R.string.ele_study_mine_status_study);
                break;
            case 6:
                statusText = mContext.getString(R.string.ele_study_mine_status_comfirm);
                break;
            case 7:
                statusText = mContext.getString(R.string.ele_study_mine_status_comfirm_reject);
                break;
            case 8:
                statusText = mContext.getString(R.string.ele_study_mine_status_pay);
                break;
        }
        return statusText;
    }

    /**
     * A later channel with the same type replaces the earlier title, and a null type is stored as
     * a null key, which HashMap accepts.
     */
    private Map<String,String> getChannelTypeTitleMap(List<StudyTypeItem> channels){
        Map<String,String> map = new HashMap<>();
        if (channels!=null){
            for (StudyTypeItem channel:channels){
                String type = channel.getType();
                String title = channel.getTitle();
                map.put(type,title);
            }
        }
        return map;
    }
}
