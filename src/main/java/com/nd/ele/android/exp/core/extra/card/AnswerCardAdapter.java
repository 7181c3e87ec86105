/*
 * Adapter for a grid with sticky headers that draws the answer card, one header per AnswerCardInfo
 * group. The constructor flattens every group's quiz indexes, in group order, into mQuizIndexes,
 * which backs the item positions. The header library splits these items by getCountForHeader, so
 * those counts add up to getCount. Each cell is a TextView built in code; its look comes from the
 * user's answer in the problem context, and the click listener passed in receives the tapped cell.
 */
package com.nd.ele.android.exp.core.extra.card;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.ele.android.exp.core.R;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer card's grid: a header per group, then a cell per quiz of the group showing its number
 * (index + 1). A cell's tag is its quiz index; its look tells the current, done and marked quizzes
 * apart.
 */
public class AnswerCardAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    private final Context mContext;
    private final ProblemContext mProblemContext;
    /**
     * Compared directly with each cell's quiz index to pick the current-quiz background, so
     * callers must pass the current quiz index.
     */
    private final int mCurrentPosition;
    private final List<AnswerCardInfo> mAnswerCardInfos;
    private final List<Integer> mQuizIndexes = new ArrayList<>();
    private final View.OnClickListener mOnClickListener;

    public AnswerCardAdapter(Context context, ProblemContext problemContext, int currentPosition,
                             List<AnswerCardInfo> answerCardInfos, View.OnClickListener onClickListener) {
        mContext = context;
        mProblemContext = problemContext;
        mCurrentPosition = currentPosition;
        // A null list gives a card with no headers and no cells rather than failing.
        mAnswerCardInfos = answerCardInfos == null ? new ArrayList<AnswerCardInfo>() : answerCardInfos;
        mOnClickListener = onClickListener;
        for (AnswerCardInfo info : mAnswerCardInfos) {
            // A group with null indexes adds no cells, and getCountForHeader reports 0 for it, so
            // the two counts stay in step. For example, groups [0,1,2] and [3,4] make five cells,
            // split three and two.
            if (info.getQuizIndexes() != null) {
                mQuizIndexes.addAll(info.getQuizIndexes());
            }
        }
    }

    @Override
    public int getCountForHeader(int header) {
        List<Integer> indexes = mAnswerCardInfos.get(header).getQuizIndexes();
        return indexes == null ? 0 : indexes.size();
    }

    @Override
    public int getNumHeaders() {
        return mAnswerCardInfos.size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused; anything else is replaced by a new one.
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.ele_exp_core_card_padding);
        header.setPadding(padding, padding, padding, padding);
        header.setText(mAnswerCardInfos.get(position).getTitle());
        return header;
    }

    @Override
    public int getCount() {
        return mQuizIndexes.size();
    }

    @Override
    public Integer getItem(int position) {
        return mQuizIndexes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.ele_exp_core_card_cell);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        cell.setGravity(Gravity.CENTER);
        int quizIndex = getItem(position);
        // Shows the quiz number counted from 1: quiz index 3 reads "4".
        cell.setText(String.valueOf(quizIndex + 1));
        // The click listener recovers the quiz index from this tag, since the view itself carries
        // no other link to the quiz.
        cell.setTag(quizIndex);
        cell.setOnClickListener(mOnClickListener);

        Answer answer = mProblemContext.getUserAnswerByIndex(quizIndex);
        int background;
        // The first match wins, in the order current, marked, done, undone. A done quiz that is
        // also marked shows as marked, and the current quiz always shows as current.
        if (quizIndex == mCurrentPosition) {
            background = R.drawable.ele_exp_core_card_cell_current;
        } else if (answer != null && answer.isMark()) {
            background = R.drawable.ele_exp_core_card_cell_marked;
        } else if (answer != null && answer.isDone()) {
            background = R.drawable.ele_exp_core_card_cell_done;
        } else {
            background = R.drawable.ele_exp_core_card_cell_undone;
        }
        cell.setBackgroundResource(background);
        // Only undone cells use the themed text colour; all other backgrounds get white text.
        cell.setTextColor(ContextCompat.getColor(mContext, background == R.drawable.ele_exp_core_card_cell_undone
                ? R.color.ele_exp_color1 : android.R.color.white));
        return cell;
    }
}
