/*
 * Renders a choice question's stem and options, and once the paper is checked, its result line and
 * explanation, and converts between option indices and letter answers. showQuestionBody builds one
 * OptionItemView per option, seeds each view's state from the stored UserAnswer, and on a tap
 * writes the change into that answer and calls sendReplyNotify. The view fields are reassigned on
 * every showQuestionBody call. Subclasses change the option list, group mode and letter display by
 * overriding getOptions, isSingleOption and isShowAlphaText.
 */
package com.nd.up91.module.exercise.type;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.widget.OptionItemGroup;
import com.nd.up91.module.exercise.view.widget.OptionItemView;

import java.util.ArrayList;
import java.util.List;

public class DefaultSingleChoice extends BaseQuestionTypeImpl {

    protected TextView mTvQuestionBody;
    protected OptionItemGroup mOigQuestionOptions;

    /**
     * 获取题目答案选项字符串列表，默认获取题目System Options，子类可复写以修改
     * @param question
     * @return
     */
    protected List<String> getOptions(Question question) {
        return question.getOptions();
    }
    
    /**
     * 是单选模式还是多选模式，默认单选，子类可复写以改为多选
     * @return true是单选模式，false是多选模式
     */
    protected boolean isSingleOption() {
        return true;
    }
    
    /**
     * 是否显示A、B、C、D字母，默认显示，子类可复写以修改
     * @return true显示 false不显示
     */
    protected boolean isShowAlphaText() {
        return true;
    }
    
    @Override
    public void showQuestionBody(FrameLayout loBodyContainer, final Question question) {
        View include = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_single_body_view_default, null);
        mTvQuestionBody = (TextView) include.findViewById(R.id.tv_question_body);

        mOigQuestionOptions = (OptionItemGroup) include.findViewById(R.id.oig_question_opts);

        loBodyContainer.addView(include);

        // When the paper is in its checked state, every option is built non-clickable, so a
        // reviewed answer cannot be edited.
        boolean clickAble = true;
        UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        boolean isChecked = false;
        if(mCurrentPaper.getState().isPaperCheck()) {
            clickAble =false;
        }

        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuestionBody,0, question.getBody(), mFragmentActivity);
        mOigQuestionOptions.setSingleMode(isSingleOption());
        // 根据题目类型和数量来显示选项
        List<String> options = getOptions(question);
        for (int i = 0; i < options.size(); i++) {
            // An option starts checked when its zero-based index is among the stored answer's
            // checks, for example checks [1] checks the second option.
            isChecked = userAnswer.getChecks().contains(i);
            boolean showMark = false;
            // The correct-answer mark is shown only in the checked state and only on indices in
            // the standard answer.
            if (mCurrentPaper.getState().isPaperCheck()) {
                if ( question.getStdAnswer().getChecks().contains(i)) {
                    showMark = true;
                }
            }
            final OptionItemView oiv = new OptionItemView(mFragmentActivity);
            // Each item takes its single or multi mode from the question's type, while the group's
            // mode comes from isSingleOption().
            oiv.setSingleMode(!question.getType().isMultChoice());
            // The answer object travels as the view's tag, so the shared click handler can read it
            // back from the clicked view.
            oiv.setTag(userAnswer);
            oiv.setOptionItemViewId(i);
            oiv.setOptionContent(mFragmentActivity,options.get(i));
            oiv.setClickAble(clickAble);
            oiv.setChecked(isChecked);
            oiv.setRemarkShow(showMark);
            oiv.setShowAlpha(isShowAlphaText());
            oiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OptionItemView oiv = (OptionItemView)v;
                    UserAnswer userAnswer = (UserAnswer)v.getTag();

                    if (oiv == null || userAnswer == null) {
                        return;
                    }
                    // Records this option's index with the view's checked state, then notifies
                    // listeners of the changed answer.
                    userAnswer.checkAnswer(oiv.getOptionItemViewId(), oiv.getChecked());
                    sendReplyNotify(mCurrentPaper, userAnswer);
                }
            });
    
            mOigQuestionOptions.addItemView(oiv);
        }

    }
    
    @Override
    public void showQuestionExplain(FrameLayout loExplainContainer, Question question) {
        PaperStatus paperStatus = getPaperState();
        // The explanation area is filled only for a checked paper; otherwise it is hidden.
        if(paperStatus.isPaperCheck()) {
            loExplainContainer.setVisibility(View.VISIBLE);

            View include = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_single_explain_view_default, null);
            TextView tv_question_result = (TextView) include.findViewById(R.id.tv_question_result);
            TextView tv_question_explain = (TextView) include.findViewById(R.id.tv_question_explain);

            loExplainContainer.addView(include);

            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
            AnswerResult answerResult = question.checkResult(userAnswer);
            CharSequence result = getObjectResultText(mFragmentActivity, answerResult,mCurrentQuestion.getStdAnswer().getAnswer(),userAnswer.getAnswer());
            tv_question_result.setText(result);

            HtmlTextHelper.setHtmlTextAndImageLightBox(tv_question_explain,0,question.getExplan(), mFragmentActivity);
        }else {
            loExplainContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        // Only the first check is used: [2] gives "C", [0, 3] gives "A", and null or empty gives
        // "".
        String resStr = "";
        if ( checks != null && checks.size()>0 ) {
            int v = checks.get(0);
            resStr = String.valueOf((char)(v + 'A'));
        }
        
        return resStr;
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        List<Integer> lists = new ArrayList<Integer>();
        char baseOpt = 'A';
        for (int i = 0; i < answer.length(); i++) {
            // Each character is offset from 'A' and kept only in 0..25, so "AC" gives [0, 2], and
            // lowercase letters or digits are dropped; repeated letters give repeated indices.
            int v = answer.charAt(i) - baseOpt;
            if ( v<0 || v >= 26 ){
                continue ;
            }
            lists.add(v);
        }
        
        return lists;
    }
    
    public CharSequence getObjectResultText(Context context, AnswerResult answerResult,String stdArray,String answer) {
        StringBuilder builder = new StringBuilder();
        builder.append("正确答案：").append(stdArray);

        Spannable result = null;
        if (answerResult == AnswerResult.UNDO) {
            // The offset of 5 skips the five leading spaces so only the message is coloured: with
            // "正确答案：" plus "B" the length is 6, the span starts at 11, and after appending "
            // 您答对了" it ends at 15, covering "您答对了".
            int startIndex = builder.length() + 5;
            builder.append("     您未作答。");
        	
            result = new Spannable.Factory().newSpannable(builder.toString());
            result.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.question_result_undo_color)), startIndex, builder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (answerResult == AnswerResult.RIGHT) {
        	int startIndex = builder.length() + 5;
            builder.append("     您答对了");
            result = new Spannable.Factory().newSpannable(builder.toString());
            result.setSpan(new ForegroundColorSpan(context.getResources().getColor(answerResult.getReslutColor())), startIndex, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
        	int startIndex = builder.length() + 5;
        	builder.append("     您错答为：").append(answer);
        	result = new Spannable.Factory().newSpannable(builder.toString());
        	result.setSpan(new ForegroundColorSpan(context.getResources().getColor(answerResult.getReslutColor())), startIndex, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
