/*
 * Backs a RecyclerView list of completed study entries followed by one footer row that shows
 * loading, failure, no-more-data or nothing. The constructor turns the channel list into a
 * type-to-title map, and each item row uses that map for its channel label. getItemCount and
 * getItemViewType together place the footer at index dataList.size(). Callers swap rows with
 * setData and drive the footer with setBottomState, which redraws only the footer row. Taps on an
 * item's top area and on the footer go to the EleStudyMineOnClickListener given at construction.
 */
package com.nd.hy.android.elearning.view.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleStudyMineItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.view.study.EleStudyMineOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EleStudyMineCompleteRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<EleStudyMineItem> dataList;
    private EleStudyMineOnClickListener click;
    /**
     * Maps channel type to display title. It is built once from the constructor's channel list, so
     * later changes to that list do not reach the rows.
     */
    private Map<String, String> mChannelTypeTitleMap;


    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; any other code makes onCreateViewHolder throw.
     */
    final int VIEW_TYPE_ITEM = 1;
    final int VIEW_TYPE_LOAD_MORE = 2;
    // 默认隐藏底部加载视图
    private int mBottomState = 3;


    public EleStudyMineCompleteRVAdapter(Context context, List<EleStudyMineItem> dataList,List<StudyTypeItem> channels, EleStudyMineOnClickListener dataContract) {
        this.mContext = context;
        this.dataList = dataList;
        this.click = dataContract;
        // A null channel list gives an empty map, so every row's channel label then falls back as
        // described in bindView.
        mChannelTypeTitleMap = getChannelTypeTitleMap(channels);
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so visible rows change only
     * after a notify call. The list must not be null, because getItemCount reads its size.
     */
    public void setData(List<EleStudyMineItem> dataList) {
        this.dataList = dataList;
    }

    /**
     * Footer states are 0 loading, 1 load failed, 2 no more data and 3 hidden, as handled in
     * BottomLoadMoreHolder.bindView. Only the last position is redrawn, and only when the state
     * changes. For example, with 5 items the footer is position 5, so notifyItemChanged(5) rebinds
     * it, and setting the same state twice does nothing.
     */
    public void setBottomState(int state) {
        if (mBottomState != state) {
            mBottomState = state;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public int getLoadState() {
        return mBottomState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case VIEW_TYPE_ITEM://正常的Item项
            {
                viewHolder = new StudyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_item_study_mine, parent, false));
            }
            break;
            case VIEW_TYPE_LOAD_MORE://加载更多
            {
                viewHolder = new BottomLoadMoreHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_lv_bottom_loading_layout, parent, false));
            }
            break;
            default: {//出现了不认识的类型
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The branch is chosen by the holder's type, which getItemViewType derived from the
        // position, so dataList is indexed only for item rows and never at the footer position.
        int viewType = viewHolder.getItemViewType();

        switch (viewType) {
            case VIEW_TYPE_ITEM: {
                EleStudyMineItem item = dataList.get(i);
                StudyViewHolder holder = (StudyViewHolder) viewHolder;
                holder.bindView(item, i);
            }
            break;
            case VIEW_TYPE_LOAD_MORE: {
                BottomLoadMoreHolder holder = (BottomLoadMoreHolder) viewHolder;
                holder.bindView(mBottomState);
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still yields a count of 1 with only the
        // footer row.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are items and position size is the footer; with 3 items, positions
        // 0 to 2 are items and position 3 is the footer.
        return (position == dataList.size()) ? VIEW_TYPE_LOAD_MORE : VIEW_TYPE_ITEM;
    }

    /**
     * Loads url into v through Glide, center-cropped, showing the resId drawable until the image
     * arrives and then cross-fading to it.
     */
    public void setLogo(ImageView v, String url, int resId) {
        Glide.with(mContext)
                .load(url)
                .centerCrop()
                .placeholder(resId)
                .crossFade()
                .into(v);
    }

    /**
     * Maps a channel type to a localized label: train, job, other and cloudcourse each pick a
     * string resource, and any other value returns the literal "other". The comparison is
     * case-sensitive, and a null type throws NullPointerException.
     */
    public String getChannelNameResId(String type) {
        return  type.contentEquals("train") ? mContext.getString(R.string.ele_train_auth)
                : (type.contentEquals("job") ? mContext.getString(R.string.ele_career_planning)
                : ((type.contentEquals("other") ? mContext.getString(R.string.ele_public_course) :
                    (type.contentEquals("cloudcourse") ? mContext.getString(R.string.ele_learning_type_cloud_course) : "other"))));
    }

    /**
     * 根据渠道类型获取渠道名称
     *
     * */
    public String getChannelName(String renInfo) {
        // Same mapping as getChannelNameResId, including the literal "other" for unmatched values
        // and the exception on null.
        return  renInfo.contentEquals("train") ? mContext.getString(R.string.ele_train_auth)
                : (renInfo.contentEquals("job") ? mContext.getString(R.string.ele_career_planning)
                : ((renInfo.contentEquals("other") ? mContext.getString(R.string.ele_public_course) :
                (renInfo.contentEquals("cloudcourse") ? mContext.getString(R.string.ele_learning_type_cloud_course) : "other"))));
    }

    /**
     * Status codes 1 through 8 each select a string resource. Any other code, such as 0 or 9,
     * returns an empty string and leaves the status label blank.
     */
    public String getStudyMineStatus(int status) {
        String text = "";

        switch (status) {
            // 归档
            case 1:
                text = mContext.getString(R.string.ele_study_mine_status_completed);
                break;
            // 已学完
            case 2:
                text = mContext.getString(R.string.ele_study_mine_status_finish);
                break;
            // 通过
            case 3:
                text = mContext.getString(R.string.ele_study_mine_status_pass);
                break;
            // 不通过
            case 4:
                text = mContext.getString(R.string.ele_study_mine_status_fail);
                break;
            // 学习中
            case 5:
                text = mContext.getString(R.string.ele_study_mine_status_study);
                break;
            // 待确认
            case 6:
                text = mContext.getString(R.string.ele_study_mine_status_comfirm);
                break;
            // 确认未通过
            case 7:
                text = mContext.getString(R.string.ele_study_mine_status_comfirm_reject);
                break;
            // 待付款
            case 8:
                text = mContext.getString(R.string.ele_study_mine_status_pay);
                break;
        }

        return text;
    }
    /**
     * 获取学习历史中渠道的中文名字
     *
     * */
    private Map<String, String> getChannelTypeTitleMap(List<StudyTypeItem> data) {
        // Later entries with the same type overwrite earlier ones, so the last title wins; HashMap
        // also accepts a null type as a key.
        Map<String, String> maps = new HashMap<>();
        if(null != data) {
            for (StudyTypeItem map : data) {
                String type = map.getType();
                String title = map.getTitle();
                maps.put(type, title);
            }
        }
        return maps;
    }

    /**
     * Looks up its child views once per inflated row, so rebinding a recycled row only rewrites
     * their contents.
     */
    class StudyViewHolder extends RecyclerView.ViewHolder {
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

        public StudyViewHolder(View itemView) {
            super(itemView);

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
        }

        public void bindView(final EleStudyMineItem item, int position) {
            String type = item.getChannel();
            String renInfo = "";
            // A type missing from the map yields null here; only a null channel is replaced by an
            // empty string.
            renInfo = mChannelTypeTitleMap.get(type);
            if (type == null) {
                renInfo = "";
            }
            tvTitle.setText(item.getTitle());
            pbUserHour.setProgress(item.getProgress());

            tvele_study_mine_channel.setText(renInfo);
            tvele_study_mine_status.setText(getStudyMineStatus(item.getStatus()));
            // The status colour is set on every bind, so recycled rows always show ele_color_19.
            tvele_study_mine_status.setTextColor(mContext.getResources().getColor(R.color.ele_color_19));

            // The format receives getUserHour first and getPassHour second. With pass 3.0 and user
            // 2.0, the formatted text is shown; with pass 1.0 and user 2.0, the fixed text "100%"
            // is shown.
            double userSecond = item.getPassHour();
            double totalSecond = item.getUserHour();
            if(userSecond >= totalSecond){
                String hourStr = mContext.getResources().getString(R.string.ele_train_course_hour_status, totalSecond, userSecond);
                tvTotalHour.setText(hourStr);
            } else {
                tvTotalHour.setText("100%");
            }


            // The placeholder depends on the channel: other and cloudcourse use ele_default_2, job
            // uses ele_default_3, and any other channel, including null, uses ele_default_1. The
            // null checks keep contentEquals from being called on null.
            String logo = ImageSizeUtil.getItemImageUrl(mContext, item.getLogoUrl());
            if (type != null && (type.contentEquals("other")  || type.contentEquals("cloudcourse"))) {
                setLogo(ivLogo, logo, R.drawable.ele_default_2);
            } else if (type != null && type.contentEquals("job")) {
                setLogo(ivLogo, logo, R.drawable.ele_default_3);
            } else {
                setLogo(ivLogo, logo, R.drawable.ele_default_1);
            }

            // A new listener is set on each bind and captures this item, so a recycled row reports
            // the item it was last bound to.
            llTopContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClick(item);
                }
            });
        }
    }

    /**
     * Footer holder. Its click listener is attached once at creation and ignores the current
     * state, so a tap reaches onBottomLoadMoreClick even while the loading state is shown.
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

        /**
         * Each handled state sets all three views' visibility, so a recycled footer carries
         * nothing over from its previous state. A state outside 0 to 3 leaves the views as they
         * were.
         */
        public void bindView(int state) {
            System.out.println("bottomState---" + state);
            switch (state) {
                // 加载中
                case 0:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_listview_loading);
                    break;
                // 加载失败
                case 1:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_listview_loadfail);
                    break;
                // 没有更多数据
                case 2:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_listview_no_more_data);
                    break;
                // 隐藏底部视图
                case 3:
                    // INVISIBLE rather than GONE keeps the footer's space in the layout while
                    // hiding its contents.
                    mBottomView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.GONE);

                    break;
            }
        }
    }
}
