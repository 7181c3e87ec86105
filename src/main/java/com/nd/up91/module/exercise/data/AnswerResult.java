/*
 * Maps the outcome of one answered question to the Android resource ids that style its title and
 * result text. RIGHT has its own colors and icon. UNDO and ERROR pass identical resources, so an
 * unanswered question is drawn exactly like a wrong one.
 */
package com.nd.up91.module.exercise.data;

import com.nd.hy.android.exercise.R;

/**
 * 答案的编辑状态，用于控制显示
 */
public enum AnswerResult {
    /**用户选择的答案正确**/
    RIGHT (R.color.question_right_index_txtcolor, R.color.question_right_title_bg,
            R.drawable.ic_question_title_icon_right, R.color.question_right_result_txtcolor),
    /**用户没有选择当前题目的答案**/
    UNDO (R.color.question_error_index_txtcolor, R.color.question_error_title_bg,
            R.drawable.ic_question_title_icon_wrong, R.color.question_error_result_txtcolor),
    /**用户选择的答案错误**/
    ERROR (R.color.question_error_index_txtcolor, R.color.question_error_title_bg,
            R.drawable.ic_question_title_icon_wrong, R.color.question_error_result_txtcolor);

    /**
     * Each field is an R resource id, fixed once by the constant's constructor and only read
     * through the getters below.
     */
    private int mTitleIndexColor;
    private int mTitleBackground;
    private int mTitleRightIcon;
    private int mReslutColor;

    AnswerResult(int titleIndexColor, int titleBackground, int titleRightIcon, int reslutColor){
        this.mTitleIndexColor = titleIndexColor;
        this.mTitleBackground = titleBackground;
        this.mTitleRightIcon = titleRightIcon;
        this.mReslutColor = reslutColor;
    }

    public int getTitleIndexColor(){
        return this.mTitleIndexColor;
    }
    public int getTitleBackground(){
        return this.mTitleBackground;
    }
    public int getTitleRightIcon(){
        return this.mTitleRightIcon;
    }
    public int getReslutColor(){
        return this.mReslutColor;
    }
}
