/*
 * Renders a single-choice exercise question and its answer review. showQuestionBody inflates the
 * body layout, shows the HTML stem and builds one OptionItemView per option. Each option is
 * pre-checked from the user's saved answer. When the paper is in check state, options are
 * read-only and the standard answer is marked. Clicks record the choice on the shared UserAnswer
 * and report it through sendReplyNotify. showQuestionExplain shows a colored result line and the
 * explanation only in check state, and the two conversion methods map answer letters to zero-based
 * option indices, where 'A' is 0.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.widget.OptionItemGroup;
import com.nd.up91.module.exercise.view.widget.OptionItemView;

import java.util.ArrayList;
import java.util.List;

public class EleExerciseSingleChoice extends EleExerciseQuestionTypeImpl {

    /**
     * Both views are reassigned from the newly inflated layout on each showQuestionBody call, so
     * they always refer to the most recently shown question.
     */
    protected TextView mTvQuestionBody;
    protected OptionItemGroup mOigQuestionOptions;

    public EleExerciseSingleChoice() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 重写此方法可改变显示的选项列表
    protected List<String> getOptions(Question question) {
        // The position of each string in this list is the option index that the user's and the
        // standard answer's checks refer to.
        return question.getOptions();
    }

    // 修改该值将改变OptionItemGroup样式为单选还是多选样式
    protected boolean isSingleOption() {
        return true;
    }

    // 重写该方法将隐藏或显示选项前的字母
    protected boolean isShowAlphaText() {
        return true;
    }

    @Override
    public void showQuestionBody(final FrameLayout bodyLayout, final Question question) {
        // 填充选择题题干界面
        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_single_body_view_default,
                null);
        mTvQuestionBody = (TextView) view.findViewById(R.id.tv_question_body);
        mOigQuestionOptions = (OptionItemGroup) view.findViewById(R.id.oig_question_opts);
        bodyLayout.addView(view);

        // Fetched once and captured by every option's click listener, so all clicks update this
        // same answer object.
        final UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        boolean clickAble = true;
        // Once the paper is in check state, every option below is made unclickable, so the answer
        // can no longer change.
        if (mCurrentPaper.getState().isPaperCheck()) {
            clickAble = false;
        }
        // 显示题干文字内容
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuestionBody, 0, question.getBody(), mFragmentActivity);
        // The group's mode comes from isSingleOption, while each item's mode below comes from the
        // question type.
        mOigQuestionOptions.setSingleMode(isSingleOption());
        final List<String> options = getOptions(question);
        for (int i = 0; i < options.size(); ++i) {
            // An option starts checked when its index appears in the user's checks; for example,
            // checks [2] pre-checks the third option.
            boolean isChecked = userAnswer.getChecks().contains(i);
            // The mark is shown only in check state and only on options whose index is in the
            // standard answer.
            boolean showMark = (mCurrentPaper.getState().isPaperCheck() && question.getStdAnswer().getChecks()
                    .contains(i));

            OptionItemView oiv = new OptionItemView(mFragmentActivity);
            oiv.setSingleMode(!question.getType().isMultChoice());
            // The tag and the id both hold the index i: the tag lets the listener look up the
            // option text again, and the id is what checkAnswer records.
            oiv.setTag(i);
            oiv.setOptionItemViewId(i);
            oiv.setOptionContent(mFragmentActivity, options.get(i));
            oiv.setClickAble(clickAble);
            oiv.setChecked(isChecked);
            oiv.setRemarkShow(showMark);
            oiv.setShowAlpha(isShowAlphaText());
            oiv.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    OptionItemView oiv = (OptionItemView) v;
                    TextView tvContent = oiv.getContentView();
                    // If the option's images did not load, the click reloads its content from the
                    // options list using the tagged index before recording the answer.
                    if (!HtmlTextHelper.isImageLoadSuccessful(tvContent)) {
                        oiv.setOptionContent(mFragmentActivity, options.get((Integer) oiv.getTag()));
                    }
                    if (oiv == null || userAnswer == null) {
                        return;
                    }
                    // Passes the option's id and its checked state after the click, then reports
                    // the updated answer for the current paper.
                    userAnswer.checkAnswer(oiv.getOptionItemViewId(), oiv.getChecked());
                    sendReplyNotify(mCurrentPaper, userAnswer);
                }
            });
            mOigQuestionOptions.addItemView(oiv);
        }
    }

    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question) {
        // The explanation panel is filled only in check state, otherwise it is hidden with GONE so
        // it takes no space.
        PaperStatus state = getPaperState();
        if (state.isPaperCheck()) {
            explainLayout.setVisibility(View.VISIBLE);
            // 填充选择题解析界面
            View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_single_explain_view_default,
                    null);
            TextView tvResult = (TextView) view.findViewById(R.id.tv_question_result);
            TextView tvExplain = (TextView) view.findViewById(R.id.tv_question_explain);
            explainLayout.addView(view);
            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
            // The result of checking the user's answer against the question picks both the wording
            // and the color used by getObjectResultText.
            AnswerResult answerResult = question.checkResult(userAnswer);
            CharSequence resultString = getObjectResultText(mFragmentActivity, answerResult,
                    mCurrentQuestion.getStdAnswer().getAnswer(), userAnswer.getAnswer());
            tvResult.setText(resultString);

            // 显示解析内容
            String explain = question.getExplan();
            // TextUtils.isEmpty covers both null and "", so either case falls back to the
            // no-content string.
            if (TextUtils.isEmpty(explain)) {
                explain = mFragmentActivity.getString(R.string.ele_exercise_explain_no_content);
            }
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvExplain, 0, explain, mFragmentActivity);
        } else {
            explainLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        String resStr = "";
        // A null or empty checks list yields an empty answer string.
        if (checks != null && checks.size() > 0) {
            // 多个选项时只取第一个选中项
            // ASCII码中‘A’到‘Z’是连续的
            int v = checks.get(0);
            // For example, checks [2, 0] gives 'A' + 2, which is "C".
            resStr = String.valueOf((char) ('A' + v));
        }
        return resStr;
    }


    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        List<Integer> lists = new ArrayList<>();
        char baseOpt = 'A';
        // Characters outside 'A' to 'Z' are skipped and duplicates are kept; for example, "B?D"
        // gives [1, 3] and "AA" gives [0, 0].
        for (int i = 0; i < answer.length(); i++) {
            int v = answer.charAt(i) - baseOpt;
            if (v >= 0 && v < 26) {
                lists.add(v);
            }
        }
        return lists;
    }


    /**
     * Starts with the right-answer label plus stdAnswer, appends a suffix chosen by result, and
     * colors the text from five characters past the end of the standard answer through the end of
     * the built string.
     */
    public CharSequence getObjectResultText(Context context, AnswerResult result, String stdAnswer, String userAnswer){
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.exercise_check_answer_answer_right))
                .append(stdAnswer);
        CharSequence text;

        // UNDO uses a fixed undo color, RIGHT uses the result's own color, and any other result
        // appends the wrong label plus the user's answer in the result's color.
        if (result == AnswerResult.UNDO) {
            final int st = builder.length()+5;
            builder.append(context.getString(R.string.exercise_check_answer_answer_empty));
            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.question_result_undo_color)), st, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = span;
        } else if (result == AnswerResult.RIGHT) {
            final int st = builder.length()+5;
            builder.append(context.getString(R.string.exercise_check_answer_answer_right_yes));
            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(result.getReslutColor())), st, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = span;
        } else {
            final int st = builder.length()+5;
            builder.append(context.getString(R.string.exercise_check_answer_answer_wrong))
                    .append(userAnswer);
            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(result.getReslutColor())), st, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = span;
        }
        return text;
    }
}
