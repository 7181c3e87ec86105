/*
 * Keeps a problem's quizzes in a list indexed by page position and the user's answers in a map
 * keyed by the same position. Position and quiz index are therefore the same number throughout.
 * Quizzes are appended with addQuiz in page order. Answers can be set for any position in any
 * order and are counted once they report done.
 */
package com.nd.hy.android.problem.core.theatre;

import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of one problem (a paper) being played: its type, its quizzes in page order, the user's
 * answers by position and how the quizzes are shown (ProblemType.ShowType). Pages hand it on in
 * their arguments, so it is serializable.
 */
public class ProblemContext implements Serializable {
    private final int mProblemType;
    private final int mShowType;
    private final List<Quiz> mQuizzes = new ArrayList<Quiz>();
    /**
     * A map rather than a list: positions may be answered out of order, and an unanswered position
     * simply has no entry, so getUserAnswer returns null.
     */
    private final Map<Integer, Answer> mUserAnswers = new HashMap<Integer, Answer>();

    public ProblemContext(int problemType, @ProblemType.ShowType int showType) {
        mProblemType = problemType;
        mShowType = showType;
    }

    public int getProblemType() {
        return mProblemType;
    }

    public void addQuiz(Quiz quiz) {
        mQuizzes.add(quiz);
    }

    /** The quiz at the position, or null outside the quizzes. */
    public Quiz getQuiz(int position) {
        // E.g. with 3 quizzes, positions 0 to 2 return quizzes while -1 or 3 return null.
        return position >= 0 && position < mQuizzes.size() ? mQuizzes.get(position) : null;
    }

    public int getCurrentQuizCount() {
        return mQuizzes.size();
    }

    /** All the quizzes of the problem (all are loaded, so the same as the current count). */
    public int getQuizTotalCount() {
        return mQuizzes.size();
    }

    /** The quiz index of the page at the position (quizzes are indexed by their position). */
    public int getQuizIndexByPosition(int position) {
        return position;
    }

    /** How many quizzes the user has answered. */
    public int getDoneCount() {
        // Counts only stored answers that report done; a null or undone answer is skipped. E.g.
        // answers at 0 and 2, of which only 2 is done, give 1.
        int count = 0;
        for (Answer answer : mUserAnswers.values()) {
            if (answer != null && answer.isDone()) {
                count++;
            }
        }
        return count;
    }

    public Answer getUserAnswer(int position) {
        return mUserAnswers.get(position);
    }

    /** The answer to the quiz of the index (quizzes are indexed by their position). */
    public Answer getUserAnswerByIndex(int quizIndex) {
        return getUserAnswer(quizIndex);
    }

    public void setUserAnswer(int position, Answer answer) {
        // Replaces any earlier answer at the position; a null answer is stored and then counts as
        // not done.
        mUserAnswers.put(position, answer);
    }

    /** Whether the quiz at the position is shown for answering (not for analysis). */
    public boolean isResponseType(int position) {
        // A position out of range passes a null quiz on to ProblemType.isResponseType.
        return ProblemType.isResponseType(getQuiz(position), mShowType);
    }

    /** Whether the problem is played for a plain answer (ProblemType.NORMAL_RESPONSE). */
    public boolean isNormalResponseType() {
        return mShowType == ProblemType.NORMAL_RESPONSE;
    }
}
