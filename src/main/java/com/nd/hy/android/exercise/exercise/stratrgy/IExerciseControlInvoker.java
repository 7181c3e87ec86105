/*
 * Declares what a host must answer to run an exercise paper. Most commands need only a Context.
 * The project type is set without one, and the score screen needs a FragmentActivity. Starting,
 * continuing, checking and entering the paper screen return a boolean.
 */
package com.nd.hy.android.exercise.exercise.stratrgy;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.ProjectType;

/**
 * The controls of an exercise paper that a host (the course player's exercise proxy) answers: paper position,
 * the card, committing, leaving and the paper and score screens.
 */
public interface IExerciseControlInvoker {

    void setPaperPosition(Context context, int position);

    void setProjectType(ProjectType projectType);

    void showExerciseCard(Context context);

    void closeExerciseCard(Context context);

    void showCommitExerciseDialog(Context context);

    void commitExerciseResult(Context context);

    void exitExercisePaper(Context context);

    void showPaperSummary(Context context);

    boolean startExercise(Context context);

    boolean continueExercise(Context context);

    boolean checkExercise(Context context);

    /**
     * The two overloads differ only in whether a Paper is passed along with the status.
     */
    boolean enterPaperActivity(Context context, PaperStatus state);

    boolean enterPaperActivity(Context context, PaperStatus state, Paper paper);

    void enterScoreActivity(FragmentActivity fragmentActivity, Paper paper);

    /**
     * Takes no index, unlike setPaperPosition, which is given an explicit position.
     */
    void setPaperNextPosition(Context context);
}
