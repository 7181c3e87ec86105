/*
 * A question type that renders nothing and grades nothing: each display and registration method
 * has an empty body, the two answer conversions return empty results, and checking always reports
 * UNDO.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.callback.ReplyCallback;

import java.util.ArrayList;
import java.util.List;

public class ExamUnknown implements IQuestionType
{

    public ExamUnknown()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initQuestionType(FragmentActivity activity, Paper paper, NotifyCallback callback)
    {
    }

    @Override
    public void showQuestionTitle(FrameLayout container, Question question, int position, int paperAboutType, int totoalNumber, int rightNumber)
    {
    }

    @Override
    public void showQuestionBody(FrameLayout container, Question question)
    {
    }

    @Override
    public void showQuestionExplain(FrameLayout container, Question question)
    {
    }

    @Override
    public void registerReplyCallback(ReplyCallback callback)
    {
    }

    @Override
    public String changeCheckToAnswer(List<Integer> answerCheck)
    {
        // No selected options are ever turned into answer text, so the stored answer for this type
        // is always empty.
        return "";
    }

    @Override
    public List<Integer> changeAnswerToCheck(String userAnswerString)
    {
        // A new empty list is built on each call, so a caller that adds to it changes nothing
        // shared.
        return new ArrayList<Integer>();
    }

    @Override
    public AnswerResult checkUserAnswer(Question question,
            UserAnswer userAnswer)
    {
        // UNDO means any question of this type counts as not yet answered, whatever the user did.
        return AnswerResult.UNDO;
    }

    @Override
    public void sendReplyNotify(Paper paper, UserAnswer userAnswer)
    {
    }

}
