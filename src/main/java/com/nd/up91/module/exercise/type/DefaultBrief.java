/*
 * Renders a short-answer question: the HTML body, one text box for the answer, and in check mode
 * the standard answer and explanation. While answering, each edit writes the box's text into the
 * paper's UserAnswer and passes it to the inherited debouncer, which later posts the reply
 * notification. Grading is lenient, as any non-empty answer is treated as right.
 */
package com.nd.up91.module.exercise.type;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;

/**
 * 简答题的默认实现
 */
public class DefaultBrief extends BaseQuestionTypeImpl {

    /**
     * View references from the latest showQuestionBody call; the focus listener and the check-mode
     * styling act on mEtResult.
     */
    private TextView mTvQuestionBody;
    private EditText mEtResult;

    public DefaultBrief() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void showQuestionBody(FrameLayout bodyParentLayout, Question question) {
        View questionBodyView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_brief_body_view_default, null);
        mTvQuestionBody = (TextView) questionBodyView.findViewById(R.id.tv_question_body);
        mEtResult = (EditText) questionBodyView.findViewById(R.id.et_question_result);

        bodyParentLayout.addView(questionBodyView);

        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuestionBody, 0, question.getBody(), mFragmentActivity);
        PaperStatus paperStatus = getPaperState();
        // Both branches read this answer without a null check, so the paper must hold a UserAnswer
        // for the qid.
        UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        // Only CHECK_PAPER locks the box; level 1 marks right, while level 2 with the error text
        // colour marks wrong. Since checkUserAnswer here returns RIGHT for any non-empty text,
        // level 2 appears only for an empty answer.
        if (paperStatus == PaperStatus.CHECK_PAPER) {
            mEtResult.setEnabled(false);
            mEtResult.setText(userAnswer.getAnswer());
            AnswerResult answerResult = checkUserAnswer(question, userAnswer);
            if (answerResult == AnswerResult.RIGHT) {
                mEtResult.getBackground().setLevel(1);
            } else {
                mEtResult.setTextColor(mFragmentActivity.getResources().getColor(R.color.question_error_index_txtcolor));
                mEtResult.getBackground().setLevel(2);
            }
        } else {
            mEtResult.setEnabled(true);
            // The saved text is set before the watcher is attached, so restoring it does not
            // record an edit or start a notification.
            mEtResult.setText(userAnswer.getAnswer());
            // Focus sets the background to level 1 and losing focus sets it back to 0.
            mEtResult.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onFocusChange(View view, boolean isFocus) {
                    if (isFocus) {
                        mEtResult.getBackground().setLevel(1);
                    } else {
                        mEtResult.getBackground().setLevel(0);
                    }
                }
            });
            // The watcher keeps this same UserAnswer object and changes it in place.
            mEtResult.addTextChangedListener(new BriefTextWatcher(userAnswer));
        }
    }

    @Override
    public void showQuestionExplain(FrameLayout explainParentLayout, Question question) {
        PaperStatus paperStatus = getPaperState();
        // The explanation area is filled and shown only when isPaperCheck is true; otherwise the
        // container is hidden.
        if (paperStatus.isPaperCheck()) {
            explainParentLayout.setVisibility(View.VISIBLE);
            View explainView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_brief_explain_view_default, null);
            TextView mQuestionResult = (TextView) explainView.findViewById(R.id.tv_question_result);
            TextView mQuestionExplain = (TextView) explainView.findViewById(R.id.tv_question_explain);
            explainParentLayout.addView(explainView);
            HtmlTextHelper.setHtmlTextAndImageLightBox(mQuestionResult, 0, question.getStdAnswer().getAnswer(), mFragmentActivity);
            HtmlTextHelper.setHtmlTextAndImageLightBox(mQuestionExplain, 0, question.getExplan(), mFragmentActivity);
        } else {
            explainParentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer) {
        if (userAnswer != null && userAnswer.getAnswer() != null && userAnswer.getAnswer().length() > 0) {
            return AnswerResult.RIGHT;
        }

        return AnswerResult.UNDO;
    }

    private class BriefTextWatcher implements TextWatcher {

        private UserAnswer mUserAnswer;

        public BriefTextWatcher(UserAnswer mUserAnswer) {
            this.mUserAnswer = mUserAnswer;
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
            // Each change overwrites the whole answer string and restarts the shared timer, so
            // only the text present after a pause is sent.
            mUserAnswer.setAnswer(editable.toString());
            mNotifyThread.updateLastTime(mCurrentPaper, mUserAnswer);
        }
    }
}
