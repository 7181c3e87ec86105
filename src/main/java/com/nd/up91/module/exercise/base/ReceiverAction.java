/*
 * Defines string constants that name exercise and exam events. Each value is the interface's fully
 * qualified class name plus a distinct suffix. Exercise constants use the "ExerciseAction" prefix
 * and exam constants use "ExamAction", so actions with the same purpose in the two modes never
 * share a value.
 */
package com.nd.up91.module.exercise.base;

public interface ReceiverAction {

    /**
     * Resolves to "com.nd.up91.module.exercise.base.ReceiverAction". For example,
     * ACTION_EXERCISE_SHOWCARD becomes
     * "com.nd.up91.module.exercise.base.ReceiverAction.ExerciseActionShowCard". Renaming or moving
     * the interface changes every action string.
     */
    String BASE_NAME = ReceiverAction.class.getName();

    /** 练习相关 */
    String ACTION_EXERCISE_SHOWCARD = BASE_NAME + ".ExerciseActionShowCard";
    String ACTION_EXERCISE_CLOSECARD = BASE_NAME + ".ExerciseActionCloseCard";
    String ACTION_EXERCISE_COMMIT_DIALOG = BASE_NAME + ".ExerciseActionShowCommitDialog";
    String ACTION_EXERCISE_COMMIT_PAPER = BASE_NAME + ".ExerciseActionCommitPaper";
    String ACTION_EXERCISE_SET_POSITION = BASE_NAME + ".ExerciseActionSetPaperPosition";
    String ACTION_EXERCISE_EXIT = BASE_NAME + ".ExerciseActionExit";
    String ACTION_EXERCISE_SHOWSUMMARY = BASE_NAME + ".ExerciseActionShowSummary";
    String ACTION_EXERCISE_REFRESHVIEW = BASE_NAME + ".ExerciseActionRefreshView";
    String ACTION_EXERCISE_SET_NEXT_POSITION = BASE_NAME + ".ExerciseActionSetPaperNextPosition";
    /**
     * The exam group has no counterpart for this action, or for refresh-view and next-position,
     * while only the exam group has exam-info and time-up actions.
     */
    String ACTION_EXERCISE_GET_All_QUESTION_SUCCESS = BASE_NAME + ".ExerciseActionGetAllQuestionSuccess";

    /**考试相关的*/
    String ACTION_EXAM_SHOWEXAMINFO = BASE_NAME + ".ExamActionShowExamInfo";
    String ACTION_EXAM_SHOWCARD = BASE_NAME + ".ExamActionShowCard";
    String ACTION_EXAM_CLOSECARD = BASE_NAME + ".ExamActionCloseCard";
    String ACTION_EXAM_COMMIT_DIALOG = BASE_NAME + ".ExamActionShowCommitDialog";
    String ACTION_EXAM_COMMIT_PAPER = BASE_NAME + ".ExamActionCommitPaper";
    String ACTION_EXAM_SET_POSITION = BASE_NAME + ".ExamActionSetPaperPosition";
    String ACTION_EXAM_EXIT = BASE_NAME + ".ExamActionExit";
    String ACTION_EXAM_SHOWSUMMARY = BASE_NAME + ".ExamActionShowSummary";
    String ACTION_EXAM_TIMEUP_DIALOG = BASE_NAME + ".ExamActionShowTimeupDialog";
}
