/*
 * Pairs a view and presenter for a single quiz body. The presenter takes submit clicks and reports
 * done, last-quiz and supported-type state. The view shows the quiz, its loading, error, toast,
 * undo and result states, and moves on to the next quiz.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.base;

import com.nd.ele.android.measure.problem.base.BasePbmPresenter;
import com.nd.ele.android.measure.problem.base.BasePbmView;

public interface BaseBodyContract {

    interface View extends BasePbmView<Presenter> {

        void showQuiz();

        void showErrorIndicator(String msg);

        void setLoadingIndicator(boolean active);

        void showToast(String msg);

        void showUndoDialog();

        void nextQuiz();

        void showResponseResult();

        void setSubmitAnswerLoadingIndicator(boolean loading);
    }

    interface Presenter extends BasePbmPresenter {
        void handleSubmitClick();

        boolean isDone();

        boolean isLastQuiz();

        boolean isSupportQuizType();
    }

}
