/*
 * Backs a RecyclerView list of in-progress study entries followed by a single footer row for
 * load-more state. Item rows show the title, hour text, progress, a channel label from a
 * type-to-title map built in the constructor, the last learned course title and a logo. Each row
 * has two tap targets whose StudyItemClick listeners look up the item in dataList by the position
 * stored at bind time, then route to onItemClick or onItemLastCourseClick. The footer forwards
 * taps to onBottomLoadMoreClick, and setBottomState changes its state and redraws only the last
 * position.
 */
package com.nd.hy.android.elearning.view.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class EleStudyMineLearningRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<EleStudyMineItem> dataList;
    private EleStudyMineOnClickListener click;
    /**
     * Built once from the constructor's channel list; it is empty when that list is null.
     */
    private Map<String, String> mChannelTypeTitleMap;


    final int VIEW_TYPE_ITEM = 1;
    final int VIEW_TYPE_LOAD_MORE = 2;
    // 默认隐藏底部加载视图
    private int mBottomState = 3;


    public EleStudyMineLearningRVAdapter(Context context, List<EleStudyMineItem> dataList,List<StudyTypeItem> channels, EleStudyMineOnClickListener dataContract) {
        this.mContext = context;
        this.dataList = dataList;
        this.click = dataContract;
        mChannelTypeTitleMap = getChannelTypeTitleMap(channels);
    }

    /**
     * Replaces the list without notifying the RecyclerView. StudyItemClick reads dataList at click
     * time, so a tap after this call and before a rebind reads the new list at the old position.
     */
    public void setData(List<EleStudyMineItem> dataList) {
        this.dataList = dataList;
    }

    /**
     * States are 0 loading, 1 failed, 2 no more data and 3 hidden. A change triggers
     * notifyItemChanged on position dataList.size(), the footer, and an unchanged state triggers
     * nothing.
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
                viewHolder = new StudyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_item_study_mine_learning, parent, false));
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
        // The holder's type decides the branch, so dataList.get(i) runs only for item positions
        // below dataList.size().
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
        // The extra 1 is the footer, so 4 items give 5 rows and an empty list gives only the
        // footer.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the list size is the footer; every lower position is an item.
        return (position == dataList.size()) ? VIEW_TYPE_LOAD_MORE : VIEW_TYPE_ITEM;
    }

    public void setLogo(ImageView v, String url, int resId) {
        Glide.with(mContext)
                .load(url)
                .centerCrop()
                .placeholder(resId)
                .crossFade()
                .into(v);
    }

    /**
     * train, job, other and cloudcourse map to string resources, and anything else returns the
     * literal "other". The match is case-sensitive, and a null type throws NullPointerException.
     */
    public String getChannelNameResId(String type) {
        return  type.contentEquals("train") ? mContext.getString(R.string.ele_train_auth)
                : (type.contentEquals("job") ? mContext.getString(R.string.ele_career_planning)
                : ((type.contentEquals("other") ? mContext.getString(R.string.ele_public_course) :
                (type.contentEquals("cloudcourse") ? mContext.getString(R.string.ele_learning_type_cloud_course) : "other"))));
    }



    /**
     * 获取学习历史中渠道的中文名字
     *
     * */
    private Map<String, String> getChannelTypeTitleMap(List<StudyTypeItem> data) {
        // Duplicate types keep the last title seen; a null list leaves the map empty.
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
        }

        public void bindView(final EleStudyMineItem item, int position) {
            String type = item.getChannel();

            String renInfo = "";
            // Unknown types give null here; only a null channel is reset to an empty string.
            renInfo = mChannelTypeTitleMap.get(type);
            if (type == null) {
                renInfo = "";
            }
            tvTitle.setText(item.getTitle());
            double userSecond = item.getPassHour();
            double totalSecond = item.getUserHour();
            // Format arguments are getUserHour then getPassHour. With pass 3.0 and user 2.0 the
            // formatted text is shown; with pass 1.0 and user 2.0 the fixed "100%" is shown.
            if(userSecond >= totalSecond){
                String hourStr = mContext.getResources().getString(R.string.ele_train_course_hour_status, totalSecond, userSecond);
                tvTotalHour.setText(hourStr);
            } else {
                tvTotalHour.setText("100%");
            }

            pbUserHour.setProgress(item.getProgress());

            tvele_study_mine_channel.setText(renInfo);

            // Both branches write the text, so a recycled row never keeps a previous item's last
            // course.
            if (item.getLast_learn_course() != null) {
                tvele_study_mine_last.setText(mContext.getString(R.string.ele_train_course_last_learn) + item.getLast_learn_course().getTitle());
            } else {
                tvele_study_mine_last.setText("");
            }

            String logo = ImageSizeUtil.getItemImageUrl(mContext, item.getLogoUrl());
            // Placeholder choice: ele_default_2 for other and cloudcourse, ele_default_3 for job,
            // and ele_default_1 for everything else, including a null channel.
            if (type != null && (type.contentEquals("other")  || type.contentEquals("cloudcourse"))) {
                setLogo(ivLogo, logo, R.drawable.ele_default_2);
                // The raw, unresized logo URL is stored as a tag under the view's id, and only for
                // other and cloudcourse rows.
                ivLogo.setTag(ivLogo.getId(), item.getLogoUrl());
            } else if (type != null && type.contentEquals("job")) {
                setLogo(ivLogo, logo, R.drawable.ele_default_3);
            } else {
                setLogo(ivLogo, logo, R.drawable.ele_default_1);
            }

            // The last-course area reports onItemLastCourseClick and the top area reports
            // onItemClick. Both capture the bind position rather than the item.
            rlele_last_course.setOnClickListener(new StudyItemClick(position, false));
            llTopContainer.setOnClickListener(new StudyItemClick(position, true));
            // Log.e throws when the message is null, so the logo URL goes through String.valueOf.
            Log.e("adataer", String.valueOf(item.getLogoUrl()));
        }
    }

    /**
     * Resolves the item on click rather than at bind, so it returns whatever dataList holds at the
     * stored position when tapped.
     */
    class StudyItemClick implements View.OnClickListener {

        int position;
        boolean isItem;

        public StudyItemClick(int position, boolean isItem) {
            this.position = position;
            this.isItem = isItem;
        }

        @Override
        public void onClick(View v) {
            EleStudyMineItem item = dataList.get(position);

            if (isItem) {
                click.onItemClick(item);
            } else {
                click.onItemLastCourseClick(item);
            }

        }
    }


    /**
     * Footer holder; its click listener is set once at creation, whatever the footer state is.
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
         * Every handled state writes all three visibilities, so a recycled footer shows nothing
         * from an earlier state; values outside 0 to 3 change nothing.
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
                    // INVISIBLE keeps the footer's height in the list while hiding its contents.
                    mBottomView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
