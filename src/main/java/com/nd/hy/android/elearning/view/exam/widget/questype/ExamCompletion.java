/*
 * Builds the screen for a fill-in-the-blank question. The number of blanks comes from numbered 【n】
 * markers in the question body, and each blank gets a numbered edit row. Typed text is written
 * back into the paper's user answer in the wrapped form 【n】text followed by a newline. When the
 * paper is in a checking state, each row is compared with the standard answer and tinted, and the
 * explanation view lists the standard answer for every blank. The focus listener and
 * showQuestionBody share requestPosition, so rebuilding the current question puts the cursor back
 * into the blank that last had focus.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleCompletionAnswer;
import com.nd.hy.android.elearning.widget.DisablePasteEditText;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.CompletionAnswer;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamCompletion extends BaseExamQuestionTypeImpl {
    private View mView;

    private Map<Integer, Integer> mFocusIndexMap = new HashMap<Integer, Integer>();

    private Map<String, Integer> mFocusLineMap = new HashMap<String, Integer>();

    /**
     * This is the 1-based number of the blank that last gained focus. It stays 0 until a blank is
     * focused, which matches no row because rows are numbered from 1.
     */
    private int requestPosition;

    @Override
    public void showQuestionBody(FrameLayout bodyLayout, Question question) {
        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_completion_body_view_default, null);
        TextView tvQuestionBody = (TextView) view.findViewById(R.id.tv_question_body);
        LinearLayout llOptions = (LinearLayout) view.findViewById(R.id.ll_question_option);
        HtmlTextHelper.setHtmlTextAndImageLightBox(tvQuestionBody, 0, question.getBody(), mFragmentActivity);

        // The blank count sets both how many empty answers are seeded and how many rows are built.
        // A body without correctly numbered markers gives 0, so no rows are built.
        int questionCount = getBlankCount(question);
        PaperStatus state = getPaperState();
        UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        CompletionAnswer completionAnswer = userAnswer.getCompletionAnswer();
        // A question shown for the first time has no completion answer yet, so one empty string is
        // stored per blank at indexes 0 to count-1. This lets getAnswer(i) and setAnswerByIndex
        // work for every row. For example, 3 blanks store indexes [0, 1, 2] with answers ["", "",
        // ""].
        if (completionAnswer == null) {
            completionAnswer = new EleCompletionAnswer();
            List<Integer> indexs = new ArrayList<Integer>();
            List<String> answers = new ArrayList<String>();
            for (int i = 0; i < questionCount; i++) {
                indexs.add(i);
                answers.add("");
            }
            completionAnswer.addSubCompletionAnswer(indexs, answers);
            userAnswer.setAnswer(completionAnswer);
        }
        llOptions.removeAllViews();
        for (int i = 0; i < questionCount; i++) {
            View itemView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.ele_list_item_completion_default, null);
            RelativeLayout layout1 = (RelativeLayout) itemView.findViewById(R.id.rl_completion);
            TextView mTvOrder = (TextView) itemView.findViewById(R.id.tv_option_order);
            DisablePasteEditText mEtContent = (DisablePasteEditText) itemView.findViewById(R.id.tv_option_content);
            mTvOrder.setText(String.valueOf((i + 1)));
            // The stored text is in wrapped form, so it is unwrapped for display. This runs before
            // the watcher is attached, so filling the field neither writes the answer back nor
            // sends a notification.
            mEtContent.setText(unWrapCompletionAnswer(userAnswer.getAnswer(i)));
            // Only the CHECK_PAPER state disables input here, while the colouring below tests
            // isPaperCheck() instead.
            if (state == PaperStatus.CHECK_PAPER) {
                // 检查试卷状态: 不可写
                mEtContent.setEnabled(false);
            } else {
                mEtContent.setEnabled(true);
                mEtContent.addTextChangedListener(new CompletionTextWatcher(i, question, userAnswer));
            }
            // Background level 0 is the neutral look. The checks below raise it to 2 for a wrong
            // blank and to 1 for a right one, and the focus listener switches between 1 while
            // focused and 0 afterwards.
            layout1.getBackground().setLevel(0);
            if (getPaperState().isPaperCheck()) {
                // i is the 0-based blank index; checkUserAnswer reads the standard answer at i +
                // 1.
                AnswerResult answerResult = checkUserAnswer(i, question, userAnswer);
                if (answerResult == AnswerResult.ERROR) {
                    mEtContent.setTextColor(mFragmentActivity.getResources().getColor(R.color.question_error_index_txtcolor));
                    layout1.getBackground().setLevel(2);

                } else if (answerResult == AnswerResult.RIGHT) {
                    layout1.getBackground().setLevel(1);

                }
            }
            // The listener gets the 1-based blank number, the same numbering that requestPosition
            // is compared with just below.
            mEtContent.setOnFocusChangeListener(new CompletionEditFocusChangeListener(i+1,layout1));
            // Focus is restored only when this question is the paper's current one and this row
            // was the last focused blank. The cursor is placed after the existing text, so typing
            // continues where it was when the body is rebuilt.
            if(paperQuestionIndex == mCurrentPaper.getCurrentIndex() && requestPosition == (i+1)){
                mEtContent.requestFocus();
                mEtContent.setSelection(mEtContent.getText().length());
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int)mFragmentActivity.getResources().getDimension(R.dimen.completion_item_space);
            llOptions.addView(itemView,params);
        }
        bodyLayout.addView(view);
    }

    /**
     * Writes every edit of one blank into the shared user answer; index is the 0-based blank
     * position fixed at construction.
     */
    private class CompletionTextWatcher implements TextWatcher {
        int index;
        Question question;
        UserAnswer userAnswer;

        public CompletionTextWatcher(int index, Question question, UserAnswer userAnswer) {
            this.index = index;
            this.question = question;
            this.userAnswer = userAnswer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The whole field text is wrapped again on every change, so clearing the field stores
            // an empty string, not a bare marker.
            userAnswer.getCompletionAnswer().setAnswerByIndex(index, wrapCompletionAnswerByIndex(index, s.toString()));
            // 通知接口数据
            mNotifyThread.updateLastTime(mCurrentPaper, userAnswer);
        }
    }

    /**
     * Gaining focus records the 1-based blank number in requestPosition and sets the row
     * background to level 1; losing focus sets it back to level 0.
     */
    private class CompletionEditFocusChangeListener implements View.OnFocusChangeListener{
        int index;
        View parent;
        public CompletionEditFocusChangeListener(int index,View parent){
            this.index = index;
            this.parent = parent;
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                requestPosition = index;
                parent.getBackground().setLevel(1);
            }else{
                parent.getBackground().setLevel(0);
            }

        }
    }

    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question) {
        PaperStatus state = getPaperState();
        // The explanation appears only in a checking state, as one numbered row per standard fill
        // answer followed by the explanation HTML. Otherwise the layout is hidden and nothing is
        // inflated.
        if (state.isPaperCheck()) {
            explainLayout.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_completion_explain_view_default, null);
            LinearLayout llResult = (LinearLayout) view.findViewById(R.id.ll_question_option);
            TextView tvExplain = (TextView) view.findViewById(R.id.tv_question_explain);

            llResult.removeAllViews();
            // This row count comes from the standard answer, not from the body markers, so it is
            // counted separately from the edit rows.
            int count = question.getStdAnswer().getFillAnswerCount();
            for (int i = 0; i < count; i++) {
                View itemView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.list_item_completion_result_default, null);
                TextView tvOrder = (TextView) itemView.findViewById(R.id.tv_option_order);
                TextView tvContent = (TextView) itemView.findViewById(R.id.tv_content);
                tvOrder.setText(String.valueOf((i + 1)));
                // Standard answers are read with 1-based indexes, hence i + 1.
                tvContent.setText(question.getStdAnswer().getAnswer(i+1));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = (int)mFragmentActivity.getResources().getDimension(R.dimen.completion_explain_item_space);
                llResult.addView(itemView, params);
            }
            HtmlTextHelper.setHtmlTextAndImageLightBox( tvExplain, 0, question.getExplan(), mFragmentActivity);
            explainLayout.addView(view);
        } else {
            explainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks one blank; index is 0-based, the user answer is read at index and the standard
     * answer at index + 1.
     */
    public AnswerResult checkUserAnswer(int index, Question question, UserAnswer userAnswer) {
        AnswerResult result = AnswerResult.UNDO;
        // A null question or user answer leaves the result as UNDO.
        if (question == null || userAnswer == null) {
            return result;
        }
        CompletionAnswer stdComAnswer = question.getStdAnswer().getCompletionAnswer();
        String astr = userAnswer.getAnswer(index);
        // Whatever userAnswerResult rejects for blank index + 1 is reported as ERROR; UNDO is only
        // returned for null arguments.
        if (stdComAnswer.userAnswerResult(index + 1, astr)) {
            result = AnswerResult.RIGHT;
        } else {
            result = AnswerResult.ERROR;
        }
        return result;
    }

    /**
     * Returns UNDO when there is no completion answer or its combined answer string is empty, and
     * ERROR in every other case. Comparison with the standard answer happens blank by blank in the
     * overload above.
     */
    @Override
    public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer) {
        AnswerResult result = AnswerResult.UNDO;
        if (question == null || userAnswer == null) {
            return result;
        }
        CompletionAnswer completionAnswer = userAnswer.getCompletionAnswer();
        if (completionAnswer == null || TextUtils.isEmpty(completionAnswer.getAnswer())) {
            return result;
        } else {
            return AnswerResult.ERROR;
        }
    }

    /**
     * 功能描述：提交一条填空答案
     * index：填空题位置
     * answer：填空答案
     */

    private String wrapCompletionAnswerByIndex(int index, String answer) {
        // Empty or null input becomes "" with no marker. Otherwise the text is framed with the
        // 1-based blank number and a trailing newline: index 0 with "abc" gives "【1】abc\n".
        if (TextUtils.isEmpty(answer)) {
            answer = "";
        } else {
            String result = "";
            result += "【";
            result += (index + 1);
            result += "】";
            result += answer;
            result += "\n";
            answer = result;
        }
        return answer;
    }

    /**
     * Undoes the wrapping by dropping everything up to and including the first 】, plus the final
     * character. For example, "【1】abc\n" has first piece "【1" of length 2, so substring(3, 6)
     * yields "abc". Empty or null input gives "".
     */
    private String unWrapCompletionAnswer(String answer) {
        if (TextUtils.isEmpty(answer)) {
            answer = "";
        } else {
            String[] tmp = answer.split("】");
            int indexLength = tmp[0].length();
            answer = answer.substring(indexLength + 1, answer.length() - 1);
        }
        return answer;
    }

    /**
     * 功能描述：用户答案尚无填空对象时，按填空题总数创建空答案
     * userAnswer：用户答案
     * questionCount：填空题总数
     */

    private void setCompletionAnswerByAnswer(UserAnswer userAnswer, int questionCount) {
        CompletionAnswer completionAnswer = userAnswer.getCompletionAnswer();
        String strAnswer = userAnswer.getAnswer();
        if (!TextUtils.isEmpty(strAnswer)) {
            strAnswer.split("\n");
        }
        if (completionAnswer == null) {
            completionAnswer = new CompletionAnswer();
            List<Integer> indexs = new ArrayList<Integer>();
            List<String> answers = new ArrayList<String>();
            for (int i = 0; i < questionCount; i++) {
                indexs.add(i);
                answers.add("");
            }
            completionAnswer.addSubCompletionAnswer(indexs, answers);
            userAnswer.setAnswer(completionAnswer);
        }
    }

    private int getAnswerCount(String jsonAnswer) {
        int count = 0;
        try {
            if (!TextUtils.isEmpty(jsonAnswer)) {
                Gson gson = new Gson();
                List<CurCompletionAnswer> list = gson.fromJson(jsonAnswer, new TypeToken<List<CurCompletionAnswer>>() {
                }.getType());
                if (list != null) count = list.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        } finally {
            return count;
        }
    }

    /**
     * Splits the body on 【 and reads the number before the next 】. A marker counts only when its
     * number equals its position among the pieces. For example, "a【1】b【2】c" splits into "a", "1】b"
     * and "2】c"; both numbers match, so the count is 2, whereas "a【2】b" gives 0. Pieces without 】
     * are skipped, and non-numeric ones are logged and skipped.
     */
    private int getBlankCount(Question question) {
        String body = question.getBody();
        String[] splitResult = body.split("【");
        int count = 0;
        String strIndex = "";
        int i;
        int blankIndex;
        // Starts at 1 because piece 0 is the text before the first 【.
        for (i = 1; i < splitResult.length; i++) {
            int endPosition = splitResult[i].indexOf("】");
            if (endPosition < 0) {
                continue;
            }
            strIndex = splitResult[i].substring(0, endPosition);
            try {
                blankIndex = Integer.parseInt(strIndex);
                if (i == blankIndex) {
                    count++;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    private class CurCompletionAnswer {
        private String type;

        private Integer[] index;

        private String[] value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Integer[] getIndex() {
            return index;
        }

        public void setIndex(Integer[] index) {
            this.index = index;
        }

        public String[] getValue() {
            return value;
        }

        public void setValue(String[] value) {
            this.value = value;
        }
    }
}
