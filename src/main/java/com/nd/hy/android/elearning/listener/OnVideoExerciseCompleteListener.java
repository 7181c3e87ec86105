/*
 * Callback contract for when a video's exercise questions are all answered or the user leaves
 * answering.
 */
package com.nd.hy.android.elearning.listener;

public interface OnVideoExerciseCompleteListener {
    /**
     * 试题回答完时回调
     */
    public void onExerciseComplete();


    /**
     * 退出答题时回调
     */
    public void onExerciseQuit();

}
