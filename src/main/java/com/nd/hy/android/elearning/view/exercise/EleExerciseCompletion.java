/*
 * Presents a completion question as a single-choice question with two fixed options, whose labels
 * come from string resources rather than from the question. Option indexes and stored answer
 * strings are mapped both ways through a parallel array: index 0 to "1" and index 1 to "2".
 * checkUserAnswer grades index 0 as right and index 1 as wrong. showQuestionBody draws the body
 * and both options and reports each tap through sendReplyNotify. Once the paper is checked, the
 * options are locked and the explanation area shows a coloured result line.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.widget.OptionItemGroup;
import com.nd.up91.module.exercise.view.widget.OptionItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EleExerciseCompletion extends EleExerciseSingleChoice {

    /**
     * The array is static but filled by the instance initializer, so each construction rewrites
     * both labels from the app context. The static getOptions only sees them once an instance has
     * been built.
     */
    private static String[] EXERCISE_COMPLETION_ANSWERS = new String[]{"", ""};

    // 选项下标与提交的答案文本一一对应
    private static final String[] EXERCISE__COMPLETION_CHECK_ANSWERS = new String[]{
            "1", "2"};

    {
        EXERCISE_COMPLETION_ANSWERS[0] = AppContextUtil.getContext().getString(R.string.ele_str_exer_checkanswer);
        EXERCISE_COMPLETION_ANSWERS[1] = AppContextUtil.getContext().getString(R.string.ele_str_exer_lookanswer);
    }

    @Override
    protected List<String> getOptions(Question question) {
        // The question is ignored. Arrays.asList returns a fixed-size list backed by the shared
        // static array.
        return  Arrays.asList(EXERCISE_COMPLETION_ANSWERS);
    }

    @Override
    protected boolean isShowAlphaText() {
        return false;
    }

    /**
     * <br>功能简述: 将用户选择的选项下标转换为答案
     * <br>功能详细描述: 选项[0]对应答案"1", 选项[1]对应答案"2".
     * 若需更改请重写此方法以及changeAnswerToCheck(String answer)方法.
     *
     * @param checks 用户选择的下标
     * @return 对应的答案
     */
    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        String resStr = "";
        // Only the first checked index counts; null, empty or out-of-range input yields "". For
        // example, [1] gives "2".
        if (checks != null && checks.size() > 0) {
            int index = checks.get(0);
            if (index >= 0 && index <= 1) {
                resStr = EXERCISE__COMPLETION_CHECK_ANSWERS[index];
            }
        }
        return resStr;
    }

    /**
     * <br>功能简述: 将答案转换为选项下标
     * <br>功能详细描述: 答案"1"对应选项[0], 答案"2"对应选项[1].
     * 若需更改请重写此方法以及changeCheckToAnswer(List<Integer> checks)方法.
     *
     * @param answer 答案
     * @return 对应的选项下标
     */
    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        // This is the inverse mapping: "1" gives [0] and "2" gives [1]. Any other answer,
        // including null, gives an empty list, so no option is checked.
        List<Integer> lists = new ArrayList<>();
        for (int i = 0; i < EXERCISE__COMPLETION_CHECK_ANSWERS.length; i++) {
            if (EXERCISE__COMPLETION_CHECK_ANSWERS[i].equals(answer)) {
                lists.add(i);
            }
        }
        return lists;
    }

    /**
     * Returns the same backing array as the instance getOptions, for callers without a Question.
     */
    public static List<String> getOptions() {
        return Arrays.asList(EXERCISE_COMPLETION_ANSWERS);
    }

    @Override
    public void showQuestionBody(FrameLayout bodyLayout, Question question) {
        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_single_body_view_default, null);
        mTvQuestionBody = (TextView) view.findViewById(R.id.tv_question_body);
        mOigQuestionOptions = (OptionItemGroup) view.findViewById(R.id.oig_question_opts);
        bodyLayout.addView(view);

        UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        boolean clickAble = true;
        // A checked paper locks the options and marks those found in the standard answer.
        if (mCurrentPaper.getState().isPaperCheck()) {
            clickAble = false;
        }
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuestionBody, 0, question.getBody(), mFragmentActivity);
        mOigQuestionOptions.setSingleMode(isSingleOption());
        List<String> options = getOptions(question);
        for (int i = 0; i < options.size(); i++) {
            // getUserAnswerByQid must return an answer for this question, because its checks are
            // read for every option.
            boolean isChecked = userAnswer.getChecks().contains(i);

            boolean showMark = mCurrentPaper.getState().isPaperCheck() && question.getStdAnswer().getChecks().contains(i) ? true : false;
            OptionItemView oiv = new OptionItemView(mFragmentActivity);
            oiv.setSingleMode(!question.getType().isMultChoice());
            // The UserAnswer is stored as the tag so the listener can update it. On a tap, the
            // option id and its checked state are applied to the answer, and the change is
            // reported with sendReplyNotify.
            oiv.setTag(userAnswer);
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
                    UserAnswer userAnswer = (UserAnswer) v.getTag();
                    if (oiv != null && userAnswer != null) {
                        userAnswer.checkAnswer(oiv.getOptionItemViewId(), oiv.getChecked());
                        sendReplyNotify(mCurrentPaper, userAnswer);
                    }
                }
            });
            mOigQuestionOptions.addItemView(oiv);
        }
    }

    @Override
    public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer) {
        AnswerResult retAns = AnswerResult.UNDO;
        if (question != null && userAnswer != null) {
            int userResult = userAnswer.getResult();
            // With no checks, the answer is rebuilt from the saved result code: 2 gives answer "2"
            // and ERROR, 1 gives "1" and RIGHT, anything else gives UNDO. Calling this can
            // therefore write to userAnswer.
            if (userAnswer.getChecks() == null || userAnswer.getChecks().size() == 0) {
                // 无选项时按已保存的结果恢复答案
                if (userResult == 2) {
                    userAnswer.setAnswer("2");
                    retAns = AnswerResult.ERROR;
                } else if (userResult == 1) {
                    userAnswer.setAnswer("1");
                    retAns = AnswerResult.RIGHT;
                } else
                    retAns = AnswerResult.UNDO;
            } else {
                // Only the first check is graded: 0 is RIGHT, 1 is ERROR, and any other index is
                // UNDO.
                int check = userAnswer.getChecks().get(0);
                if (check == 1)
                    retAns = AnswerResult.ERROR;
                else if (check == 0)
                    retAns = AnswerResult.RIGHT;
                else
                    retAns = AnswerResult.UNDO;
            }
        }
        return retAns;
    }

    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question) {

        PaperStatus state = getPaperState();

        // The explanation appears only after the paper is checked. The result comes from
        // question.checkResult, while the standard answer is read from mCurrentQuestion.
        if (state.isPaperCheck()) {
            explainLayout.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.ele_include_completion_explain_view, null);
            TextView tvResult = (TextView) view.findViewById(R.id.tv_question_result);
            explainLayout.addView(view);
            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
            AnswerResult answerResult = question.checkResult(userAnswer);
            CharSequence resultString = getObjectResultText(mFragmentActivity, answerResult, mCurrentQuestion.getStdAnswer().getAnswer(), userAnswer.getAnswer());
            tvResult.setText(resultString);
        } else {
            explainLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public CharSequence getObjectResultText(Context context, AnswerResult result, String stdAnswer, String userAnswer) {
        StringBuilder builder = new StringBuilder();
        CharSequence text;
        if (result == AnswerResult.UNDO) {
            // For UNDO, the colour span runs from offset 3 to the end of the hint. For a wrong
            // result, it covers offsets 3 and 4 in the result's own colour. The RIGHT text gets no
            // span.
            int st = builder.length() + 3;
            builder.append(context.getString(R.string.exercise_check_answer_hint_undo));

            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.question_result_undo_color)), st, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            text = span;
        } else if (result == AnswerResult.RIGHT) {
            int st = builder.length() + 5;
            builder.append(context.getString(R.string.exercise_check_answer_hint_right));
            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            text = span;
        } else {
            int st = builder.length() + 3;
            builder.append(context.getString(R.string.exercise_check_answer_hint_wrong));
            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(result.getReslutColor())), st, st + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = span;
        }
        return text;
    }
}
