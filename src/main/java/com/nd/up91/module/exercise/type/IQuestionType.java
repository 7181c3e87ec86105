/*
 * Lets each question type plug into an exercise. It is set up with the paper and a notify
 * callback, draws a question's title, body and explanation into given containers, converts checked
 * options to answers and back, and marks answers.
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

import java.util.List;

/**
 * How a question type shows a question, turns the user's checks into an answer and marks it.
 */
public interface IQuestionType {

    void initQuestionType(FragmentActivity fragmentActivity, Paper paper, NotifyCallback notifyCallback);

    void registerReplyCallback(ReplyCallback callback);

    void sendReplyNotify(Paper paper, UserAnswer userAnswer);

    void showQuestionTitle(FrameLayout loQuestionHeader, Question question, int parentIndex,
            int groupCount, int currentQuestionIndex, int subIndex);

    void showQuestionBody(FrameLayout loBodyContainer, Question question);

    void showQuestionExplain(FrameLayout loRecitePointContainer, Question question);

    /**
     * This method and the next convert between the option indexes a user checked and the stored
     * answer string.
     */
    String changeCheckToAnswer(List<Integer> checks);

    List<Integer> changeAnswerToCheck(String answer);

    AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer);
}
