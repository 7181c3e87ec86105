/*
 * Supplies exam ranking rows to RecyclerViewHeaderFooterAdapter through its intermediary
 * interface, with one view type and one row layout. The caller sets or extends the record list.
 * populateViewHolder then fills the name, score, time spent and a circular avatar. It draws the
 * rank in setPositionTextStyle and colours the name in setUserNameTextStyle when the row belongs
 * to the logged-in user.
 */
package com.nd.hy.android.elearning.view.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamRankRecord;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.exam.utils.EleExamBusinessRulesUtil;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * <p>
 * Title:EleExamRankIntermediary.java
 * </p>
 */
public class EleExamRankIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<EleExamRankIntermediary.ViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Starts empty, so getItemCount is 0 before any list is set.
     */
    private List<EleExamRankRecord> rankList = new ArrayList<>();
    private Context mContext;

    public EleExamRankIntermediary(Context context) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup viewGroup, int type) {
        // Inflating with a null parent drops the row root's XML layout parameters; the type
        // argument is ignored because every row uses the same layout.
        return new EleExamRankIntermediary.ViewHolder(layoutInflater.inflate(R.layout.ele_list_item_exam_rank, null));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    @Override
    public EleExamRankRecord getItem(int position) {
        return rankList.get(position);
    }

    /**
     * Stores the caller's list itself, so a later addRankList appends into that same list object.
     */
    public void setRankList(List<EleExamRankRecord> rankList) {
        this.rankList = rankList;
    }

    /**
     * Appends another page to the current list; nothing is notified here, so the caller must
     * refresh the adapter afterwards.
     */
    public void addRankList(List<EleExamRankRecord> rankList) {
        this.rankList.addAll(rankList);
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {

        // Reads the record by its index in rankList; the rank shown comes from the record's own
        // position field, not from this index.
        EleExamRankRecord item = rankList.get(position);
        viewHolder.mTvName.setText(item.getUserName());
        viewHolder.mTvScore.setText(ViewUtil.getFloatString(item.getScore()));
        // EleExamBusinessRulesUtil formats the cost time from seconds into a colon-separated
        // string.
        viewHolder.mTvCostTime.setText(EleExamBusinessRulesUtil.getColonSeparatedCostTime(mContext,item.getCostSecond()));

        // With no logo URL any pending load is cleared and the default avatar is shown.
        if (!TextUtils.isEmpty(item.getUserLogo())) {
            // The default avatar is shown as a placeholder while the image loads, and the result
            // is cropped to a circle.
            Glide.with(mContext)
                 .load(item.getUserLogo())
                 .bitmapTransform(new CropCircleTransformation(mContext))
                 .placeholder(R.drawable.ele_icon_default_user_avatar)
                 .crossFade()
                 .into(viewHolder.mSdvAvatar);
        } else {
            Glide.clear(viewHolder.mSdvAvatar);
            viewHolder.mSdvAvatar.setImageResource(R.drawable.ele_icon_default_user_avatar);
        }
        setPositionTextStyle(viewHolder, item.getPosition());

        // getUserId must be non-null because equals is called on it. Only an exact match with the
        // logged-in id gets ele_color_14; every other row gets ele_color_1.
        setUserNameTextStyle(viewHolder.mTvName, item.getUserId());
    }

    /**
     * 根据登录ID和学生Id对学生名字显示的字体进行不同颜色的设置
     * @param tv
     */
    private void setUserNameTextStyle(TextView tv, String studentId) {
        if (studentId.equals(BaseEleDataManager.getUserId())) {
            tv.setTextColor(mContext.getResources().getColor(R.color.ele_color_14));

        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.ele_color_1));
        }
    }

    /**
     * Ranks 1 to 3 show in mTvPosition with their own background; for example, rank 2 gets
     * ele_bg_rank_position2. Rank 7 hides mTvPosition and shows "7" in mTvPosition1 instead. A
     * rank of 0 or below also takes the first branch but matches no case, so its background is
     * left unchanged.
     */
    private void setPositionTextStyle(EleExamRankIntermediary.ViewHolder vh, int position) {
        if (position <= 3) {
            vh.mTvPosition.setVisibility(View.VISIBLE);
            vh.mTvPosition1.setVisibility(View.GONE);
            vh.mTvPosition.setText(String.valueOf(position));
            switch (position) {
                case 1:
                    vh.mTvPosition.setBackgroundResource(R.drawable.ele_bg_rank_position1);
                    break;
                case 2:
                    vh.mTvPosition.setBackgroundResource(R.drawable.ele_bg_rank_position2);
                    break;
                case 3:
                    vh.mTvPosition.setBackgroundResource(R.drawable.ele_bg_rank_position3);
                    break;
            }

        } else {
            vh.mTvPosition.setVisibility(View.GONE);
            vh.mTvPosition1.setVisibility(View.VISIBLE);
            vh.mTvPosition1.setText(String.valueOf(position));
        }

    }
    /**
     * Looks up the row's views once so populateViewHolder does no lookups; mSdvAvatar is a plain
     * ImageView that Glide loads into.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvPosition;
        private TextView mTvPosition1;

        private ImageView mSdvAvatar;
        private TextView mTvName, mTvScore, mTvCostTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvPosition = ((TextView) itemView.findViewById(R.id.ele_study_rank_position));
            mTvPosition1 = ((TextView) itemView.findViewById(R.id.ele_study_rank_position1));
            mSdvAvatar = ((ImageView) itemView.findViewById(R.id.ele_study_rank_head));
            mTvName = ((TextView) itemView.findViewById(R.id.ele_study_rank_name));
            mTvScore = ((TextView) itemView.findViewById(R.id.ele_exam_rank_score));
            mTvCostTime = ((TextView) itemView.findViewById(R.id.ele_exam_rank_cost_time));
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
