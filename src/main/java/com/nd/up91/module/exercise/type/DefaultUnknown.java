/*
 * Fallback question handler whose methods do nothing: it draws no title, body or explanation,
 * ignores callbacks, converts any checks to "" and any answer to an empty list, and grades every
 * answer as UNDO.
 */
package com.nd.up91.module.exercise.type;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.callback.ReplyCallback;

import java.util.ArrayList;
import java.util.List;

public class DefaultUnknown implements IQuestionType {

    @Override
    public void initQuestionType(FragmentActivity fragmentActivity, Paper paper, NotifyCallback notifyCallback) {
        
    }

    @Override
    public void registerReplyCallback(ReplyCallback callback) {
    }

    @Override
    public void sendReplyNotify(Paper paper, UserAnswer userAnswer) {
        
    }

    @Override
    public void showQuestionTitle(FrameLayout loQuestionHeader, Question mCurrentQuestion, int parentIndex,
            int groupCount, int currentQuestionIndex, int subCount) {
    }

    @Override
    public void showQuestionBody(FrameLayout loBodyContainer, Question mCurrentQuestion) {
    }

    @Override
    public void showQuestionExplain(FrameLayout loRecitePointContainer, Question mCurrentQuestion) {
        
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        return "";
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        return new ArrayList<Integer>();
    }

    @Override
    public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer) {
        // Reporting UNDO means an answer to an unsupported type is treated as not attempted rather
        // than as right or wrong.
        return AnswerResult.UNDO;
    }
}
