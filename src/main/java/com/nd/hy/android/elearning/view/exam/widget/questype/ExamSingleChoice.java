/*
 * Renders a choice question as an OptionItemGroup with one OptionItemView row per option,
 * restoring the user's checks. In a checking state, clicks are disabled and the standard options
 * are marked. Each click records the toggled option in the paper's user answer and sends a reply
 * notification. Subclasses change the option list, single or multiple mode and letter display
 * through three protected hooks. Answers convert between check indexes and the letters A to Z, and
 * in a checking state the explanation shows the standard answer, a coloured verdict and the
 * explanation text.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.widget.OptionItemGroup;
import com.nd.up91.module.exercise.view.widget.OptionItemView;

import java.util.ArrayList;
import java.util.List;

public class ExamSingleChoice extends BaseExamQuestionTypeImpl {
    /**
     * Both fields are set again on each showQuestionBody call, so they refer to the most recently
     * built body.
     */
    protected OptionItemGroup mOigQuestionOptions;
    protected TextView mTvQuestionBody;

    public static final String TAG = ExamSingleChoice.class.getSimpleName();

    /**
     * Supplies the option texts for the rows; a subclass can return fixed texts instead of the
     * question's own.
     */
    protected List<String> getOptions(Question question) {
        return question.getOptions();
    }

    /**
     * Passed to the group's setSingleMode; returning false allows several checks.
     */
    protected boolean isSingleOption() {
        return true;
    }

    /**
     * Passed to each row's setShowAlpha.
     */
    protected boolean isShowAlphaText() {
        return true;
    }

    @Override
    public void showQuestionBody(FrameLayout bodyLayout, Question question) {
        View view = View.inflate(mFragmentActivity, R.layout.ele_single_body_view, null);
        mTvQuestionBody = (TextView) view.findViewById(R.id.tv_question_body);
        mOigQuestionOptions = (OptionItemGroup) view.findViewById(R.id.oig_question_opts);
        bodyLayout.addView(view);
        final UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        boolean clickAble = true;
        // Options become read-only once the paper is in a checking state.
        if (mCurrentPaper.getState().isPaperCheck()) {
            clickAble = false;
        }
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuestionBody, 0, question.getBody(), mFragmentActivity);
        mOigQuestionOptions.setSingleMode(isSingleOption());
        final List<String> options = getOptions(question);
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                // The row position i also serves as the check index in both the user answer and
                // the standard answer.
                boolean isChecked = userAnswer.getChecks().contains(i);
                boolean showMark = false;
                // The standard-answer mark appears only in a checking state.
                if (mCurrentPaper.getState().isPaperCheck() && question.getStdAnswer().getChecks().contains(i)) {
                    showMark = true;
                }
                OptionItemView oiv = new OptionItemView(mFragmentActivity);
                // Each row's mode follows the question type's multi-choice flag, while the group's
                // mode comes from isSingleOption().
                oiv.setSingleMode(!question.getType().isMultChoice());
                // The tag holds the option index so the click handler can reload that option's
                // content.
                oiv.setTag(i);
                oiv.setOptionItemViewId(i);
                oiv.setOptionContent(mFragmentActivity, options.get(i));
                oiv.setClickAble(clickAble);
                oiv.setChecked(isChecked);
                oiv.setRemarkShow(showMark);
                oiv.setShowAlpha(isShowAlphaText());
                oiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OptionItemView oiv = (OptionItemView) v;
                        TextView tvContent = oiv.getContentView();
                        // If the option's image did not load, a click reloads the content before
                        // the answer is recorded.
                        if (!HtmlTextHelper.isImageLoadSuccessful(tvContent)) {
                            oiv.setOptionContent(mFragmentActivity, options.get((Integer) oiv.getTag()));
                        }
                        if (oiv == null || userAnswer == null) {
                            return;
                        }
                        userAnswer.checkAnswer(oiv.getOptionItemViewId(), oiv.getChecked());

                        // 通知接口数据
                        sendReplyNotify(mCurrentPaper, userAnswer);
                    }
                });
                mOigQuestionOptions.addItemView(oiv);
            }
        }
    }

    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question) {
        PaperStatus state = getPaperState();
        // Outside a checking state the explanation layout is hidden and nothing is inflated.
        if (state.isPaperCheck()) {
            explainLayout.setVisibility(View.VISIBLE);
            View view = View.inflate(mFragmentActivity, R.layout.include_single_explain_view_default, null);
            TextView tvResult = (TextView) view.findViewById(R.id.tv_question_result);
            TextView tvExplain = (TextView) view.findViewById(R.id.tv_question_explain);
            explainLayout.addView(view);
            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
            AnswerResult answerResult = question.checkResult(userAnswer);
            CharSequence dd = getObjectResultText(mFragmentActivity, answerResult, mCurrentQuestion.getStdAnswer().getAnswer(), userAnswer.getAnswer());
            tvResult.setText(dd);
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvExplain, 0, question.getExplan(), mFragmentActivity);
        } else {
            explainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first check is used: index 0 gives "A" and 1 gives "B"; no checks give "".
     */
    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        String resStr = "";
        if (checks != null && checks.size() > 0) {
            int v = checks.get(0);
            resStr = String.valueOf((char)(v + 65));
        }
        return resStr;
    }

    /**
     * Each character from 'A' to 'Z' becomes its offset from 'A', and all other characters are
     * skipped. For example, "AC" gives [0, 2] and "a1B" gives [1]. Duplicates are kept, and answer
     * must not be null.
     */
    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        List<Integer> lists = new ArrayList<Integer>();
        int baseOpt = 'A';
        for (int i = 0; i < answer.length(); i++) {
            int v = answer.charAt(i) - baseOpt;
            if (v >= 0 && v < 26) {
                lists.add(v);
            }
        }
        return lists;
    }

    /**
     * Builds the result line as the right-answer label plus stdAnswer, then a verdict. UNDO
     * appends the empty-answer text and RIGHT appends the right text; any other result appends the
     * wrong text followed by userAnswer. In each branch the colour span starts 5 characters after
     * the standard answer ends and runs to the end. UNDO uses a fixed undo colour, and the other
     * results use their own colour.
     */
    public CharSequence getObjectResultText(Context context, AnswerResult result, String stdAnswer, String userAnswer) {
        CharSequence text;
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.exercise_check_answer_answer_right));
        builder.append(stdAnswer);
        if (result == AnswerResult.UNDO) {
            int st = builder.length() + 5;
            builder.append(context.getString(R.string.exercise_check_answer_answer_empty));
            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.question_result_undo_color)), st, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = span;

        } else if (result == AnswerResult.RIGHT) {
            int st = builder.length() + 5;
            builder.append(context.getString(R.string.exercise_check_answer_answer_right_yes));
            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(result.getReslutColor())), st, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = span;

        } else {
            int st = builder.length() + 5;
            builder.append(context.getString(R.string.exercise_check_answer_answer_wrong));
            builder.append(userAnswer);
            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(result.getReslutColor())), st, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = span;
        }
        return text;
    }
}
