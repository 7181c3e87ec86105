/*
 * Classifies the quiz at a position in a ProblemContext for the answering UI. A quiz counts as
 * subjective when its type key is BRIEF, BLANK, MATRIXSCALE or SURVEY. A group quiz is judged
 * through its non-null sub quizzes. The helpers also decide whether attachments are offered and
 * whether single-quiz analysis shows a confirm button, and one of them attaches a touch listener
 * that hides the keyboard.
 */
package com.nd.ele.android.exp.core.common.helper;

import android.view.MotionEvent;
import android.view.View;

import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiMatrixscaleQuizType;
import com.nd.ele.android.exp.core.data.quiztype.qti.object.QtiSurveyQuizType;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.device.KeyBoardUtil;

/**
 * 作答方式辅助类
 */
public class ExpQuizViewHelper {

    public ExpQuizViewHelper() {

    }

    /**
     * Returns false when there is no quiz at the position. A group is true as soon as any non-null
     * sub quiz is subjective.
     */
    public static boolean isContainSubject(ProblemContext problemContext, int quizPosition) {
        Quiz quiz = problemContext.getQuiz(quizPosition);
        if (quiz == null) {
            return false;
        }
        if (quiz.isGroup()) {
            for (Quiz subQuiz : quiz.getSubQuizzes()) {
                if (subQuiz != null && isContainSubjectInSub(subQuiz)) {
                    return true;
                }
            }
            return false;
        } else {
            return isContainSubjectInSub(quiz);
        }
    }

    public static boolean isGroup(ProblemContext problemContext, int quizPosition) {
        Quiz quiz = problemContext.getQuiz(quizPosition);
        return (quiz == null) ? false : quiz.isGroup();
    }

    public static boolean isNeedAttachment(ProblemContext problemContext, int quizPosition) {
        Quiz quiz = problemContext.getQuiz(quizPosition);
        QuizType quizType = quiz != null ? quiz.getQuizType() : null;
        // Only the outer quiz's own type is checked for survey or matrix-scale, not the types of
        // its sub quizzes.
        boolean isSurvey = quizType instanceof QtiSurveyQuizType || quizType instanceof QtiMatrixscaleQuizType;
        // Example: a single BRIEF quiz gives true, a single SURVEY quiz of type QtiSurveyQuizType
        // gives false, and any group gives true whatever its contents.
        return isGroup(problemContext, quizPosition) || (isContainSubject(problemContext, quizPosition) && !isSurvey);
    }

    /**
     * This is not the negation of isContainSubject for groups: a group holding one BRIEF and one
     * single-choice quiz returns true from both methods.
     */
    public static boolean isContainObject(ProblemContext problemContext, int quizPosition) {
        Quiz quiz = problemContext.getQuiz(quizPosition);
        if (quiz == null) {
            return false;
        }
        if (quiz.isGroup()) {
            for (Quiz subQuiz : quiz.getSubQuizzes()) {
                if (subQuiz != null && !isContainSubjectInSub(subQuiz)) {
                    return true;
                }
            }
            return false;
        } else {
            // A single quiz with no type counts as objective here, because isContainSubjectInSub
            // returns false for it.
            return !isContainSubjectInSub(quiz);
        }
    }

    public static boolean isContainSubjectInSub(Quiz subQuiz) {
        // A missing quiz or quiz type is treated as not subjective.
        if (subQuiz == null || subQuiz.getQuizType() == null) {
            return false;
        }
        QuizTypeKey key = subQuiz.getQuizType().getTypeKey();
        return key == QuizTypeKey.BRIEF || key == QuizTypeKey.BLANK || key == QuizTypeKey.MATRIXSCALE || key == QuizTypeKey.SURVEY;
    }

    public static void hideSoftKeyBoard(View view) {
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the release of a touch hides the keyboard.
                    if (event.getAction() == (MotionEvent.ACTION_UP)) {
                        KeyBoardUtil.hideSoftKeyBoard(v);
                    }
                    // Returning false leaves the event unconsumed, so the view's own touch
                    // handling still runs.
                    return false;
                }
            });
        }
    }

    public static boolean isSingleAnalyseNeedConfirmBtn(Quiz quiz) {
        if(quiz == null) {
            return false;
        }

        if (quiz.isGroup()) {
            // A group with more than one sub question never needs the button. With exactly one
            // single-choice sub question it does.
            if (quiz.getSubQuestionCount() > 1) {
                return false;
            }
            Quiz subQuiz = quiz.getSubQuestion(0);
            if (subQuiz != null && subQuiz.isSingleChoice()) {
                return true;
            }
            return false;
        }
        return quiz.isSingleChoice();
    }
}
