/*
 * Renders a fill-in-the-blank question: the HTML body, one numbered input row per blank, and in
 * check mode each blank's standard answer plus the explanation. Blanks are read and written by
 * one-based number, while the per-blank check takes a zero-based index and adds one. Each edit
 * stores that blank's text in the shared UserAnswer and feeds the inherited debouncer, which later
 * sends the reply notification. The whole-question check combines per-blank results into RIGHT,
 * ERROR or UNDO.
 */
package com.nd.up91.module.exercise.type;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.CompletionAnswer;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 填空题的默认实现.
 */
public class DefaultCompletion extends BaseQuestionTypeImpl {

    private TextView mTvQuestionBody;
    private Map<Integer, Integer> mFocusIndexMap = new HashMap<>();
    private Map<String, Integer> mFocusLineMap = new HashMap<>();

    public DefaultCompletion() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void showQuestionBody(FrameLayout bodyParentLayout, Question question) {
        View questionBodyView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_completion_body_view_default, null);
        mTvQuestionBody = (TextView) questionBodyView.findViewById(R.id.tv_question_body);
        LinearLayout mLlQuestionOption = (LinearLayout) questionBodyView.findViewById(R.id.ll_question_option);
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuestionBody, 0, question.getBody(), mFragmentActivity);
        PaperStatus paperStatus = getPaperState();
        UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        // Clears whatever the inflated container holds before adding one row per blank.
        mLlQuestionOption.removeAllViews();
        // The row count comes from the standard answer, not from the user's answer; loop index i
        // is shown as i+1 and read with getAnswer(i+1).
        int count = question.getStdAnswer().getFillAnswerCount();
        for (int i = 0; i < count; i++) {
            View completionItemView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.list_item_completion_default, null);
            final RelativeLayout layout = (RelativeLayout) completionItemView.findViewById(R.id.rl_completion);
            TextView mTvOrder = (TextView) completionItemView.findViewById(R.id.tv_option_order);
            EditText mEtContent = (EditText) completionItemView.findViewById(R.id.tv_option_content);
            mTvOrder.setText(String.valueOf(i + 1));
            // The saved text is set before any watcher is added, so filling the rows does not
            // record an edit; userAnswer must not be null here.
            mEtContent.setText(userAnswer.getAnswer(i+1));
            // Only CHECK_PAPER disables the field and skips the watcher; in any other state every
            // row is editable.
            if (paperStatus == PaperStatus.CHECK_PAPER) {
                mEtContent.setEnabled(false);
            } else {
                mEtContent.setEnabled(true);
                mEtContent.addTextChangedListener(new CompletionTextWatcher(i + 1, question, userAnswer));
            }
            // Each row starts at level 0 and is set to level 1 or 2 only when isPaperCheck is
            // true; level 2 goes with the error text colour for a wrong blank.
            layout.getBackground().setLevel(0);
            if (getPaperState().isPaperCheck()) {
                // Here a blank is always RIGHT or ERROR, never UNDO, because both arguments were
                // already used above and are not null.
                final AnswerResult answerResult = checkUserAnswer(i,question, userAnswer);
                if (answerResult == AnswerResult.ERROR) {
                    mEtContent.setTextColor(mFragmentActivity.getResources().getColor(R.color.question_error_index_txtcolor));
                    layout.getBackground().setLevel(2);
                } else if (answerResult == AnswerResult.RIGHT) {
                    layout.getBackground().setLevel(1);
                }
            }
            // Focus raises the row to level 1 and losing focus drops it back to 0.
            mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onFocusChange(View view, boolean isFocus) {
                    if (isFocus) {
                        layout.getBackground().setLevel(1);
                    } else {
                        layout.getBackground().setLevel(0);
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Rows wrap their content and are separated by completion_item_space.
            layoutParams.topMargin = (int)mFragmentActivity.getResources().getDimension(R.dimen.completion_item_space);
            mLlQuestionOption.addView(completionItemView, layoutParams);
        }
        bodyParentLayout.addView(questionBodyView);
    }

    @Override
    public void showQuestionExplain(FrameLayout explainParentLayout, Question question) {
        PaperStatus paperStatus = getPaperState();
        // The list is shown only when isPaperCheck is true, one row per blank with that blank's
        // standard answer, then the explanation; otherwise the container is hidden.
        if (paperStatus.isPaperCheck()) {
            explainParentLayout.setVisibility(View.VISIBLE);
            View explainView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_completion_explain_view_default, null);
            LinearLayout mLlQuestionResult = (LinearLayout) explainView.findViewById(R.id.ll_question_option);
            TextView mTvQuestionExplain = (TextView) explainView.findViewById(R.id.tv_question_explain);
            mLlQuestionResult.removeAllViews();
            int count = question.getStdAnswer().getFillAnswerCount();
            for (int i = 0; i < count; i++) {
                View completionItemView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.list_item_completion_result_default, null);
                TextView mTvOrder = (TextView) completionItemView.findViewById(R.id.tv_option_order);
                TextView mTvContent = (TextView) completionItemView.findViewById(R.id.tv_content);
                mTvOrder.setText(String.valueOf(i + 1));
                mTvContent.setText(question.getStdAnswer().getAnswer(i + 1));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = (int)mFragmentActivity.getResources().getDimension(R.dimen.completion_explain_item_space);
                mLlQuestionResult.addView(completionItemView, layoutParams);
            }
            HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuestionExplain, 0, question.getExplan(), mFragmentActivity);
            explainParentLayout.addView(explainView);
        } else {
            explainParentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public AnswerResult checkUserAnswer(Question question,UserAnswer userAnswer) {
        if (question == null || userAnswer == null) {
            return AnswerResult.UNDO;
        }
        CompletionAnswer sca = question.getStdAnswer().getCompletionAnswer();
        int count = question.getStdAnswer().getFillAnswerCount();

        int rightCnt = 0;
        int doneCnt = 0;
        for (int i = 0; i < count; ++i) {
            String astr = userAnswer.getAnswer(i + 1);
            if (astr != null) {
                if (astr.length() > 0) {
                    ++doneCnt;
                }
                if (sca.userAnswerResult(i + 1, astr)) {
                    ++rightCnt;
                }
            }
        }

        // RIGHT needs at least one right blank and all blanks right; ERROR needs at least one
        // non-empty blank while some blank is not right; anything else, including zero blanks, is
        // UNDO.
        boolean allRight = rightCnt>0 && rightCnt==count;
        boolean someWrong = doneCnt>0 && rightCnt!=count;

        return allRight? AnswerResult.RIGHT:someWrong? AnswerResult.ERROR: AnswerResult.UNDO;
    }
    /**
     * Judges one blank by zero-based index; the text passed on may be null, and how null or empty
     * text is judged depends on CompletionAnswer. Only a null question or answer gives UNDO.
     */
    public AnswerResult checkUserAnswer(int index, Question question, UserAnswer userAnswer) {
        if (question != null && userAnswer != null) {
            CompletionAnswer sca = question.getStdAnswer().getCompletionAnswer();
            String astr = userAnswer.getAnswer(index + 1);

            boolean userRight = sca.userAnswerResult(index + 1, astr);
            return userRight?AnswerResult.RIGHT:AnswerResult.ERROR;
        }

        return AnswerResult.UNDO;
    }

    /**
     * Bound to one blank by its one-based number, and sharing the UserAnswer object with every
     * other blank of the question.
     */
    private class CompletionTextWatcher implements TextWatcher {
        int index;
        Question question;
        UserAnswer userAnswer;

        public CompletionTextWatcher(int index, Question question, UserAnswer userAnswer) {
            this.index = index;
            this.question = question;
            this.userAnswer = userAnswer;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Writes only this blank's text, then restarts the shared timer, so a pause after
            // editing any blank sends the whole answer once.
            userAnswer.setCompletionAnswer(question, index, editable.toString());
            mNotifyThread.updateLastTime(mCurrentPaper, userAnswer);
        }
    }
}
