/*
 * Supplies rows for the rank list through the header/footer wrapper's intermediary interface,
 * which calls getItemCount, getViewHolder and populateViewHolder. Each row shows a rank number, a
 * circular avatar, a name and a formatted study length. The first three list positions get
 * highlighted backgrounds, and the current user's name gets its own color. setData replaces the
 * list and the time type, after which the caller must notify the wrapping adapter for the rows to
 * redraw.
 */
package com.nd.hy.android.elearning.view.train.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankRecord;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class RankBoardAdapter
        implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RankBoardAdapter.ViewHolder> {


    private Context mContext;

    private List<EleTrainRankRecord> mRankList;


    /**
     * Time type taken from the collection, which decides how study length is formatted; it is null
     * until setData runs, and that makes the study length text empty.
     */
    private String mTimeType;

    /**
     * Read once in the constructor; a row whose student id equals it gets the current user's name
     * color.
     */
    private String mCurrentUserId;

    public RankBoardAdapter(Context context) {
        this(context, new ArrayList<EleTrainRankRecord>());
    }

    /**
     * The given list is stored as is, not copied, so later changes to it by the caller show up in
     * the rows.
     */
    public RankBoardAdapter(Context context, List<EleTrainRankRecord> rankList) {
        mContext = context;
        mRankList = rankList;
        mCurrentUserId = getCurrentUserId();
    }

    /**
     * Stores references only; nothing is redrawn until the caller notifies the wrapping adapter,
     * as EleTrainRankFragment.showRankList does.
     */
    public void setData(List<EleTrainRankRecord> rankList, String timeType) {
        mRankList = rankList;
        mTimeType = timeType;
    }

    /**
     * viewType is ignored because getItemViewType always returns 0, so every row uses the same
     * layout.
     */
    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // holder view in recycle processing
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_train_rank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void populateViewHolder(ViewHolder vh, int position) {
        // position indexes mRankList directly.
        EleTrainRankRecord rankItem = mRankList.get(position);
        String studentId = rankItem.getStudentId();
        // The number shown is the record's own rank position, while the decoration below uses the
        // list index. For example, if the first record has rank 1, it shows "1" on the first-place
        // background.
        String rankPosition = String.valueOf(rankItem.getRankPosition());
        String avatarUrlStr = rankItem.getAvatarURIStr();
        String studentName = rankItem.getStudentName();
        rankItem.getStudyLength();
        String studyLengthDescStr = RankBusinessRulesUtil.getLearningHourByType(mContext, mTimeType, rankItem.getStudyLength());

        TextView rankPositionTextView = vh.getRankPositionTextView();
        ImageView avatarSDV = vh.getAvatarImageView();
        TextView studentNameTextView = vh.getStudentNameTextView();
        TextView studyLengthTextView = vh.getStudyLengthTextView();

        rankPositionTextView.setText(rankPosition);
        decoratePositionalTextView(rankPositionTextView, position);

        // Each avatar comes from the record's URL, cropped to a circle, with a default drawable
        // shown while it loads.
        Glide.with(mContext).load(avatarUrlStr).placeholder(R.drawable.ele_default_3).bitmapTransform(new CropCircleTransformation(mContext)).crossFade().into(avatarSDV);

        studentNameTextView.setText(studentName);
        // Every branch of the decoration sets a color, so a reused holder does not keep the
        // highlight of the row it showed before.
        decorateStudentNameTextView(studentNameTextView, studentId);

        studyLengthTextView.setText(studyLengthDescStr);
    }

    @Override
    public int getItemCount() {
        return mRankList.size();
    }

    @Override
    public EleTrainRankRecord getItem(int position) {
        return mRankList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    // decorate front three record
    private void decoratePositionalTextView(TextView textView, int position) {
        // Indexes 0, 1 and 2 get white text on their own backgrounds; every other index resets
        // both the color and the background, which matters because holders are reused.
        switch (position) {
            case 0:
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.ele_bg_rank_position1);
                break;
            case 1:
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.ele_bg_rank_position2);
                break;
            case 2:
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.ele_bg_rank_position3);
                break;
            default:
                textView.setTextColor(mContext.getResources().getColor(R.color.ele_color_14));
                textView.setBackgroundResource(0);
                break;
        }
    }

    // if item current login user set text color
    private void decorateStudentNameTextView(TextView textView, String studentId) {
        // studentId must be non-null here; the current user's row uses ele_color_14 and every
        // other row uses ele_color_1.
        if (studentId.equals(mCurrentUserId)) {
            textView.setTextColor(mContext.getResources().getColor(R.color.ele_color_14));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.ele_color_1));
        }
    }

    private String getCurrentUserId() {
        return BaseEleDataManager.getUserId();
    }


    /**
     * Looks up the four row views once per inflated layout, so populateViewHolder does not search
     * the view hierarchy on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView rankPositionTextView;

        private final ImageView avatarImageView;

        private final TextView studentNameTextView;

        private final TextView studyLengthTextView;

        public ViewHolder(View view) {
            super(view);
            rankPositionTextView = (TextView) view.findViewById(R.id.ele_train_rank_list_item_rank_tv);
            avatarImageView = (ImageView) view.findViewById(R.id.ele_train_rank_list_item_avatar_sdv);
            studentNameTextView = (TextView) view.findViewById(R.id.ele_train_rank_list_item_student_name_tv);
            studyLengthTextView = (TextView) view.findViewById(R.id.ele_train_rank_list_item_study_length_tv);
        }

        public TextView getRankPositionTextView() {
            return rankPositionTextView;
        }

        public ImageView getAvatarImageView() {
            return avatarImageView;
        }

        public TextView getStudentNameTextView() {
            return studentNameTextView;
        }

        public TextView getStudyLengthTextView() {
            return studyLengthTextView;
        }
    }
}
