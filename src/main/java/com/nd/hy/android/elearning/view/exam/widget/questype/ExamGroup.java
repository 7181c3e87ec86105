/*
 * A question type whose body and explanation hooks both do nothing, so it adds no views to either
 * layout.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import android.widget.FrameLayout;

import com.nd.up91.module.exercise.data.Question;

public class ExamGroup extends BaseExamQuestionTypeImpl {

    @Override
    public void showQuestionBody(FrameLayout bodyLayout, Question question) {
    }


    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question) {
    }


}
