/*
 * Feeds the answer-card grid with one numbered cell per question id of the paper and one header
 * per paper structure section. The question ids come from the paper once, in the constructor, as a
 * single flat list. The per-section counts from the structure divide that list into sections in
 * order, and each header shows its section title as HTML. For each cell, getView looks up the
 * question and the user's answer by id, then picks a text colour and a background: right, wrong or
 * undone, each with a variant for the paper's current question. Each cell carries its position as
 * a tag and reports clicks to the listener given by the dialog.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.sdp.imapp.fix.Hack;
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

public class EleExerciseCardListAdapter extends BaseAdapter implements
        StickyGridHeadersBaseAdapter
{
    private FragmentActivity mActivity;
    private View.OnClickListener mItemClickListener;
    private LayoutInflater mInflater;
    private Paper mCurrentPaper;
    /**
     * Cell positions index this flat list, so position p maps to question id mDataLists.get(p).
     */
    private List<Integer> mDataLists;
    private List<PaperStructure> mStructure;

    public EleExerciseCardListAdapter(FragmentActivity activity, Paper currentPaper, View.OnClickListener onDialogFragmentClickListener)
    {
        mActivity = activity;
        this.mCurrentPaper = currentPaper;
        this.mItemClickListener = onDialogFragmentClickListener;
        this.mInflater = LayoutInflater.from(activity);
        mDataLists = mCurrentPaper.getQuestionIds();
        mStructure = mCurrentPaper.getStructure();
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount()
    {
        // A null id list gives an empty grid instead of an error.
        return mDataLists == null ? 0 : mDataLists.size();
    }

    @Override
    public Integer getItem(int position)
    {
        return mDataLists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getCountForHeader(int section)
    {
        // mStructure must be non-null. The count for a section is the number of question ids it
        // holds.
        return mStructure.get(section).getQuestionIds().size();
    }

    @Override
    public int getNumHeaders()
    {
        return mStructure.size();
    }

    @Override
    public View getHeaderView(int position, View convertView,
            ViewGroup viewGroup)
    {
        HeaderViewHolder holder;
        // A header view is inflated once with a holder for its TextView; recycled views reuse the
        // holder from their tag.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.list_item_answer_card_title, null);
            holder = new HeaderViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_answer_card_header);
            convertView.setTag(holder);
        }
        else
        {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        String title = mStructure.get(position).getTitle();
        // An empty title leaves the TextView unchanged, so a reused header keeps whatever text it
        // showed before.
        if (!TextUtils.isEmpty(title))
        {
            HtmlTextHelper.setHtmlTextAndImageLightBox(holder.textView, 0, title, mActivity);
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.list_item_exercise_card_num, null);
        }
        Integer itemQuestionId = getItem(position);
        int currentPaperIndex = mCurrentPaper.getCurrentIndex();
        PaperStatus paperState = mCurrentPaper.getState();
        CustomAnswerSheetItem item = (CustomAnswerSheetItem) convertView.findViewById(R.id.tv_card_item);
        // Numbers are shown one-based: position 0 shows "1".
        item.setText(String.valueOf(position + 1));

        item.setOnClickListener(mItemClickListener);
        // The dialog's onClick casts this tag back to Integer to jump to the question.
        item.setTag(position);
        Question question = mCurrentPaper.getQuestionByQid(itemQuestionId);
        UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(itemQuestionId);
        // The flag is always updated, so a cell without an answer shows no flag.
        item.setFlagBitmap(userAnswer != null && userAnswer.isRemark() ? R.drawable.ic_exercise_card_flag : 0);

        // When no question matches the id, none of the colour or background branches run, so the
        // cell keeps the styling of the view it was recycled from.
        AnswerResult currentAnswerResult = AnswerResult.UNDO;
        if (question != null)
        {
            currentAnswerResult = mCurrentPaper.checkUserAnswerResult(userAnswer);
            // After the paper is checked, an unanswered question shows as wrong. For example, UNDO
            // becomes ERROR, while RIGHT and ERROR are kept.
            if (paperState.isPaperCheck())
            {
                if (currentAnswerResult == AnswerResult.UNDO)
                {
                    currentAnswerResult = AnswerResult.ERROR;
                }
            }
            else
            {
                // Before checking, any answered question shows as RIGHT, whether or not the answer
                // is correct. So the cell marks "done" without revealing correctness.
                if (currentAnswerResult != AnswerResult.UNDO)
                {
                    currentAnswerResult = AnswerResult.RIGHT;
                }
            }
            if (currentAnswerResult == AnswerResult.RIGHT)
            {
                item.setTextColor(mActivity.getResources().getColor(R.color.answer_sheet_font_done));
                // Only the cell whose position equals the paper's current index gets the "current"
                // selector; all others get the plain one.
                item.setBackgroundResource(position == currentPaperIndex ? R.drawable.bg_card_item_right_current_selector
                        : R.drawable.bg_card_item_right_selector);
            }
            else if (currentAnswerResult == AnswerResult.ERROR)
            {
                item.setTextColor(mActivity.getResources().getColor(R.color.answer_sheet_font_done));
                item.setBackgroundResource(position == currentPaperIndex ? R.drawable.bg_card_item_wrong_current_selector
                        : R.drawable.bg_card_item_wrong_selector);
            }
            else
            {
                item.setBackgroundResource(position == currentPaperIndex ? R.drawable.bg_card_item_undo_current_selector
                        : R.drawable.bg_card_item_undo_selector);
                item.setTextColor(mActivity.getResources().getColor(R.color.answer_sheet_font_none));
            }
        }
        return convertView;
    }

    private String digitalFormat(int num)
    {
        char[] numArray =
        { '零', '一', '二', '三', '四', '五', '六', '七', '八', '九' };
        String unit[] =
        { "", "十", "百" };
        char[] val = String.valueOf(num).toCharArray();
        int len = val.length;

        if (len > 2)
        {
            return "";
        }
        else
        {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < len; i++)
            {
                String m = val[i] + "";
                int n = Integer.valueOf(m);
                String unitChar = unit[len - 1 - i];
                if (n == 0)
                {
                    if ('0' != val[i])
                    {
                        sb.append(numArray[n]);
                    }
                }
                else
                {
                    if (!(len == 2 && n == 1 && i == 0))
                    {
                        sb.append(numArray[n]);
                    }
                    sb.append(unitChar);
                }
            }
            sb.append("、");
            return sb.toString();
        }
    }

    protected class HeaderViewHolder
    {
        public TextView textView;

        protected HeaderViewHolder()
        {
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }
    }

}
