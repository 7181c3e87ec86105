/*
 * Supplies the rows of past sittings to a RecyclerViewHeaderFooterAdapter. Callers replace or
 * extend the held list with setHistoryList and addHistoryList, and the adapter asks this object
 * for counts, items and holders. populateViewHolder fills each row and forwards taps to the
 * listener.
 */
package com.nd.hy.android.ele.exam.view.score;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.view.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an exam's score history: the sitting's score and when it was handed in.
 */
public class ExamScoreListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<ExamScoreListIntermediary.ViewHolder> {

    private final Context mContext;
    private final ExamDetail mExamDetail;
    /**
     * Owned by this object; callers' lists are copied in, so later changes to those lists do not
     * change the rows.
     */
    private final List<UserExam> mHistoryList = new ArrayList<>();
    private OnRecyclerViewItemClickListener<UserExam> mOnItemClickListener;

    public ExamScoreListIntermediary(Context context, ExamDetail examDetail) {
        mContext = context;
        mExamDetail = examDetail;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<UserExam> listener) {
        mOnItemClickListener = listener;
    }

    public void setHistoryList(List<UserExam> list) {
        mHistoryList.clear();
        // A null list throws here; pass an empty list to clear the rows.
        mHistoryList.addAll(list);
    }

    public void addHistoryList(List<UserExam> list) {
        // Appends the next page as it is, with no check for duplicates, so fetching the same page
        // twice shows its rows twice.
        mHistoryList.addAll(list);
    }

    @Override
    public int getItemCount() {
        return mHistoryList.size();
    }

    @Override
    public UserExam getItem(int position) {
        return mHistoryList.get(position);
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.hyee_list_item_exam_score, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public void populateViewHolder(ViewHolder holder, final int position) {
        final UserExam userExam = getItem(position);
        UserExamData data = userExam.getUserExamData();
        // Rows without data get empty text instead of keeping a recycled row's old score.
        holder.mTvScore.setText(data == null ? "" : NumberUtil.decimalFormatScore(data.getScore(), 1));
        holder.mTvTime.setText(data == null || data.getSubmitTime() == null ? "" : data.getSubmitTime());
        // Set again on every bind so a recycled view never reports an earlier row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position passed is the one captured at bind time.
                    mOnItemClickListener.onItemClick(position, userExam);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvScore;
        final TextView mTvTime;

        ViewHolder(View itemView) {
            super(itemView);
            mTvScore = (TextView) itemView.findViewById(R.id.tv_score);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
