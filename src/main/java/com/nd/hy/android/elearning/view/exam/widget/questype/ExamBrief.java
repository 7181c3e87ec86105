/*
 * Handles short-answer questions. The answer is typed free text in an edit box that blocks the
 * copy and paste selection bar. Each edit writes the text into the paper's UserAnswer and passes
 * it to the inherited debouncer, which later sends the reply notification. Once the paper is in
 * check state, the standard answer and explanation are shown below. Grading only checks whether
 * something was written.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.widget.DisablePasteEditText;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;

/**
 * 简答题型的处理
 */
public class ExamBrief extends BaseExamQuestionTypeImpl
{
    public static final String TAG = ExamBrief.class.getSimpleName();

    private TextView mTvQuestionBody;
    private DisablePasteEditText mEtResult;

    @Override
    public void showQuestionBody(FrameLayout bodyLayout, Question question)
    {
        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.ele_exam_brief_body_view, null);
        mTvQuestionBody = (TextView) view.findViewById(R.id.tv_question_body);
        mEtResult = (DisablePasteEditText) view.findViewById(R.id.et_question_result);

        // Returning false from onCreateActionMode cancels the selection action mode, so no cut,
        // copy or paste bar appears.
        mEtResult.setCustomSelectionActionModeCallback(new ActionMode.Callback()
        {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu)
            {
                Logger.e(TAG, "showQuestionBody.mEtResult.onCreateActionMode()");
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu)
            {
                Logger.e(TAG, "showQuestionBody.mEtResult.onPrepareActionMode()");
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item)
            {
                Logger.e(TAG, "showQuestionBody.mEtResult.onActionItemClicked()");
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode)
            {

            }
        });
        // Keeps the full-screen extract editor from replacing the layout when the keyboard opens
        // in landscape.
        mEtResult.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        bodyLayout.addView(view);
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuestionBody, 0, question.getBody(), mFragmentActivity);

        getPaperState();
        // 获取用户答案
        UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        mEtResult.setEnabled(true);
        // The paper must hold a UserAnswer for this question id; its stored text is restored into
        // the box.
        mEtResult.setText(userAnswer.getAnswer());

        mEtResult.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus) {
                    // Switches the background drawable's level so it looks different while
                    // focused.
                    mEtResult.getBackground().setLevel(1);
                }
                else {
                    mEtResult.getBackground().setLevel(0);
                }
            }
        });
        // The watcher is added after setText, so filling in the stored answer does not count as an
        // edit and does not trigger a notification.
        mEtResult.addTextChangedListener(new BriefTextWatcher(userAnswer));
        // Only the question at the paper's current index asks for focus.
        if (paperQuestionIndex == mCurrentPaper.getCurrentIndex()) {
            mEtResult.requestFocus();
        }
    }

    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question)
    {
        PaperStatus state = getPaperState();
        // The standard answer and explanation appear only in check state; otherwise the section is
        // hidden.
        if (state.isPaperCheck()) {
            explainLayout.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_brief_explain_view_default, null);
            TextView tvResult = (TextView) view.findViewById(R.id.tv_question_result);
            TextView tvExplain = (TextView) view.findViewById(R.id.tv_question_explain);

            explainLayout.addView(view);
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvResult, 0, question.getStdAnswer().getAnswer(), mFragmentActivity);
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvExplain, 0, question.getExplan(), mFragmentActivity);
        }
        else {
            explainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any non-empty answer counts as RIGHT, with no comparison against the standard answer. Null
     * or empty gives UNDO, and ERROR is never returned.
     */
    @Override
    public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer)
    {
        return userAnswer != null && userAnswer.getAnswer() != null && userAnswer.getAnswer().length() > 0
                ? AnswerResult.RIGHT
                : AnswerResult.UNDO;
    }

    /**
     * Holds the same UserAnswer the paper returned, so edits change the paper's copy directly.
     */
    private class BriefTextWatcher implements TextWatcher
    {

        private UserAnswer mUserAnswer;

        public BriefTextWatcher(UserAnswer userAnswer)
        {
            mUserAnswer = userAnswer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Every change overwrites the whole answer text, then restarts the 200 ms quiet period
            // before notifying.
            mUserAnswer.setAnswer(s.toString());
            mNotifyThread.updateLastTime(mCurrentPaper, mUserAnswer);
        }
    }

}
