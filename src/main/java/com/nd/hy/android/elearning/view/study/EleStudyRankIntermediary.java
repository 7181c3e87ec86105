/*
 * Binds study-ranking records to the rows of a RecyclerView through the header/footer adapter's
 * intermediary interface. The owning fragment replaces or extends the backing list with
 * setRankList and addRankList, and sets valueType. Every bind passes valueType to
 * RankBusinessRulesUtil to format that row's study length, so whoever changes the list or the type
 * must notify the adapter afterwards. Each row shows the student name, the formatted time, a
 * circular avatar and a rank badge, and the name is coloured differently when it belongs to the
 * current user. ViewHolder looks up the row views once and sets their text gravity from the layout
 * direction.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankRecord;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.train.rank.RankBusinessRulesUtil;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 学习排行榜列表项
 */
public class EleStudyRankIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<EleStudyRankIntermediary.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before any data arrives. After setRankList this
     * field holds the caller's list itself, so later addRankList calls append into that same list
     * object.
     */
    private List<EleTrainRankRecord> rankList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Read on every bind, so a new value only shows on rows that are bound after it changes.
     */
    private String valueType;   //学习时长类型（有7天，30天和全部）

    public EleStudyRankIntermediary(Context context, String value_type) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.valueType=value_type;
    }


    /**
     * Only stores the value; rows already on screen keep their old text until they are rebound,
     * which the fragment triggers with notifyDataSetChanged.
     */
    public void setValueType(String valueType){
        this.valueType=valueType;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.ele_study_rank_item, null));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }


    @Override
    public EleTrainRankRecord getItem(int position) {
        // Index must lie in 0..getItemCount()-1, otherwise List.get throws
        // IndexOutOfBoundsException.
        return rankList.get(position);
    }

    /**
     * Keeps the reference without copying it; a null list would make getItemCount throw, and the
     * fragment only passes lists it has checked are non-null.
     */
    public void setRankList(List<EleTrainRankRecord> rankList) {
        this.rankList = rankList;
    }

    public void addRankList(List<EleTrainRankRecord> rankList) {
        this.rankList.addAll(rankList);
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        final EleTrainRankRecord item = rankList.get(position);
        viewHolder.mTvele_study_rank_name.setText(item.getStudentName());
        viewHolder.mTvele_study_rank_study_time.setText(RankBusinessRulesUtil.getLearningHourByType(mContext,this.valueType,item.getStudyLength()));


        //头像
        Glide.with(mContext)
                .load(item.getAvatarURIStr())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .placeholder(R.drawable.ele_person_image_empty)
                .crossFade()
                .into(viewHolder.mIvele_study_rank_head);

        // Uses the record's own rank rather than the adapter position, so the badge shows the rank
        // from the data even after pages are appended.
        setPositionText(viewHolder, item.getRankPosition());
        // Requires a non-null studentId, because equals is called on it.
        setUserNameTextStyle(viewHolder.mTvele_study_rank_name, item.getStudentId());
    }

    /**
     * Both branches set a colour because view holders are recycled, and a highlight left from
     * another row would otherwise carry over.
     */
    private void setUserNameTextStyle(TextView tv, String userId) {
        if (userId.equals(BaseEleDataManager.getUserId())) {
            tv.setTextColor(mContext.getResources().getColor(R.color.ele_color_14));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.ele_color_1));
        }
    }

    //设置排序
    private void setPositionText(ViewHolder viewHolder, int position) {
        String positionStr = String.valueOf(position);
        // Ranks 1 to 3 use the badge view with a per-rank background; for example rank 2 shows "2"
        // on ele_bg_rank_position2. A rank of 0 or below also enters this branch but matches no
        // case, so the background stays as it was set earlier.
        if (position <= 3) {
            viewHolder.mTvele_study_rank_position.setVisibility(View.VISIBLE);
            viewHolder.mTvele_study_rank_position1.setVisibility(View.GONE);
            viewHolder.mTvele_study_rank_position.setText(positionStr);
            switch (position) {
                case 1:
                    viewHolder.mTvele_study_rank_position.setBackgroundResource(R.drawable.ele_bg_rank_position1);
                    break;
                case 2:
                    viewHolder.mTvele_study_rank_position.setBackgroundResource(R.drawable.ele_bg_rank_position2);
                    break;
                case 3:
                    viewHolder.mTvele_study_rank_position.setBackgroundResource(R.drawable.ele_bg_rank_position3);
                    break;
                default:
                    break;
            }
        } else {
            // Both views are toggled on every bind because holders are reused; rank 12, for
            // example, hides the badge and shows "12" in the plain view.
            viewHolder.mTvele_study_rank_position.setVisibility(View.GONE);
            viewHolder.mTvele_study_rank_position1.setVisibility(View.VISIBLE);
            viewHolder.mTvele_study_rank_position1.setText(positionStr);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvele_study_rank_position;
        private TextView mTvele_study_rank_position1;
        private ImageView mIvele_study_rank_head;
        private TextView mTvele_study_rank_name;
        private TextView mTvele_study_rank_study_time;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvele_study_rank_position = (TextView) itemView.findViewById(R.id.ele_study_rank_position);
            mTvele_study_rank_position1 = (TextView) itemView.findViewById(R.id.ele_study_rank_position1);
            mIvele_study_rank_head = (ImageView) itemView.findViewById(R.id.ele_study_rank_head);
            mTvele_study_rank_name = (TextView) itemView.findViewById(R.id.ele_study_rank_name);
            mTvele_study_rank_study_time = (TextView) itemView.findViewById(R.id.ele_study_rank_study_time);
            // Gravity is decided once per holder from the item view's context, so a change of
            // direction only reaches newly created holders.
            if (LayoutDirectionUtil.isLayoutDirectionRtl(itemView.getContext())) {
                mTvele_study_rank_name.setGravity(Gravity.RIGHT);
                mTvele_study_rank_study_time.setGravity(Gravity.RIGHT);
            } else {
                mTvele_study_rank_name.setGravity(Gravity.LEFT);
                mTvele_study_rank_study_time.setGravity(Gravity.LEFT);
            }
        }
    }

}
