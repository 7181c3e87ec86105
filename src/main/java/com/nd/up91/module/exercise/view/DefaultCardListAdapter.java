/*
 * Feeds the answer-card grid: one numbered cell per question id of the paper, grouped under
 * section headers taken from the paper's structure. Each cell's background shows right, wrong or
 * undone, and whether it is the paper's current index; a flag marks remarked answers. Cell clicks
 * go to the listener passed in, with the cell position in the tag, so the owning dialog or popup
 * can move the paper there. The id list and the structure are fetched once in the constructor.
 */
package com.nd.up91.module.exercise.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.PaperStructure;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.widget.CustomAnswerSheetItem;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.List;

public class DefaultCardListAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
    private FragmentActivity mActivity;

    private LayoutInflater mInflater;
    /**
     * Flat list of question ids across all sections; a cell's position is its index in this list.
     */
    private List<Integer> mDataLists;
    private Paper mCurrentPaper;
    private List<PaperStructure> mStructure;
    private View.OnClickListener mItemClickListener;

    public DefaultCardListAdapter(FragmentActivity activity, Paper paper,
                                  View.OnClickListener itemClickListener) {
        mActivity = activity;
        mCurrentPaper = paper;
        mItemClickListener = itemClickListener;
        mInflater = LayoutInflater.from(activity);
        mDataLists = mCurrentPaper.getQuestionIds();
        mStructure = mCurrentPaper.getStructure();
    }

    @Override
    public int getCount() {
        // A null id list shows an empty grid.
        return mDataLists == null ? 0 : mDataLists.size();
    }

    @Override
    public Integer getItem(int position) {
        return mDataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The grid slices the flat id list into sections using these counts in header order.
     */
    @Override
    public int getCountForHeader(int header) {
        // 每个section的item数
        return mStructure.get(header).getQuestionIds().size();
    }

    @Override
    public int getNumHeaders() {
        // 组头数（section）
        return mStructure.size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder caches the title view so recycled headers skip
            // the lookup.
            convertView = mInflater.inflate(R.layout.list_item_answer_card_title, null);
            holder = new HeaderViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_answer_card_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        String title = mStructure.get(position).getTitle();
        // The title may carry HTML and images. An empty title leaves the view's current text as it
        // was.
        if (!TextUtils.isEmpty(title)) {
            HtmlTextHelper.setHtmlTextAndImageLightBox(holder.textView, 0, title, mActivity);
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_exercise_card_num, null);
        }
        int qid = getItem(position);
        // The paper's current index is compared with the cell position to pick the highlighted
        // variant of each background.
        int page = mCurrentPaper.getCurrentIndex();
        PaperStatus paperStatus = mCurrentPaper.getState();
        CustomAnswerSheetItem answerItem = (CustomAnswerSheetItem) convertView.findViewById(R.id.tv_card_item);

        // Cells show a 1-based display number from the paper rather than the position: a show
        // index of 0 prints 1.
        answerItem.setText(String.valueOf(mCurrentPaper.getShowIndexByQid(qid) + 1));
        answerItem.setOnClickListener(mItemClickListener);
        // The position tag is what click listeners read to move the paper.
        answerItem.setTag(position);
        // A null question means it is not loaded yet. Then no background is set, and the cell
        // keeps whatever background the view already has.
        Question mCurrentQuestion = mCurrentPaper.getQuestionByQid(qid);

        UserAnswer mCurrentUserAnswer = mCurrentPaper.getUserAnswerByQid(qid);
        // The flag is always updated, so a cell without an answer shows no flag.
        answerItem.setFlagBitmap(mCurrentUserAnswer != null && mCurrentUserAnswer.isRemark()
                ? R.drawable.ic_exercise_card_flag : 0);
        // 答题卡默认是未做的状态
        AnswerResult answerResult = AnswerResult.UNDO;
        // 该条目已加载到
        if (mCurrentQuestion != null) {
            answerResult = mCurrentPaper.checkUserAnswerResult(mCurrentUserAnswer);
            // 试卷未交卷且该条目已经做过
            if (!paperStatus.isPaperCheck() && answerResult != AnswerResult.UNDO) {
                // Before checking, any answered question is drawn as right, so the card only tells
                // done from undone. After checking, ERROR results show the wrong background.
                answerResult = AnswerResult.RIGHT;
            }
            if (answerResult == AnswerResult.RIGHT) {
                answerItem.setBackgroundResource(page == position ? R.drawable.bg_card_item_right_current_selector
                        : R.drawable.bg_card_item_right_selector);
            } else if (answerResult == AnswerResult.ERROR) {
                answerItem.setBackgroundResource(page == position ? R.drawable.bg_card_item_wrong_current_selector
                        : R.drawable.bg_card_item_wrong_selector);
            } else {
                answerItem.setBackgroundResource(page == position ? R.drawable.bg_card_item_undo_current_selector :
                        R.drawable.bg_card_item_undo_selector);
            }
        }
        return convertView;
    }


    /**
     * Holds the header title view so recycled headers avoid another findViewById.
     */
    protected class HeaderViewHolder {
        public TextView textView;
    }

    /**
     * 数字转换为文字
     */
    private String digitalFormat(int number) {
        char[] chineseNumberRef = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
        String[] chineseUnitRef = {"", "十", "百"};

        String result = "";
        char[] digitalArray = String.valueOf(number).toCharArray();

        int digitalArrayLength = digitalArray.length;

        // 最多支持两位数，超出时返回空串
        if (digitalArrayLength > 2) {
            return result;
        }

        StringBuilder resultBuilder = new StringBuilder();
        // Traced results: 25 gives 二十五、, 17 gives 十七、, and 10 gives 十、 because a zero digit
        // appends nothing.
        for (int index = 0; index < digitalArrayLength; index++) {
            String temp = "" + digitalArray[index];
            int digitalNum = Integer.valueOf(temp);
            // The unit index counts from the right: in a two-digit number the first digit takes 十
            // and the last takes the empty unit.
            String unit = chineseUnitRef[digitalArrayLength - 1 - index];
            // 判断是否为零
            if (digitalNum == 0) {
                if ('0' != digitalArray[index]) {
                    resultBuilder.append(chineseNumberRef[digitalNum]);
                }
            } else {
                // 十位为一时省略“一”; 17--->十七
                if (!(digitalArrayLength == 2 && digitalNum == 1 && index == 0)) {
                    resultBuilder.append(chineseNumberRef[digitalNum]);
                }
                resultBuilder.append(unit);
            }
        }
        //添加‘、’
        resultBuilder.append("、");
        return resultBuilder.toString();
    }
}
