/*
 * Pairs the paper player view with PaperPlayerPresenter inside the package. The presenter gives
 * the view the problem context and then asks it to page from a position. The view reports quiz
 * changes, saved state, destruction and events back to the presenter.
 */
package com.nd.ele.android.exp.core.player.paper;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * The paper player (view) and its presenter, which loads the session's paper into a problem.
 */
interface PaperPlayerContract {

    interface View extends BaseView<Presenter> {
        void setProblemContext(ProblemContext problemContext);

        /** Pages through the quizzes from the position. */
        void showQuizPlayer(int currentQuizCount, int currentPosition);
    }

    interface Presenter extends BasePresenter {
        void onSaveInstanceState(Bundle outState);

        void onDestroy();

        void onQuizPositionChange(int position);

        int getCurrentPosition();

        void postEvent(String name);

        void postEvent(String name, Object data);
    }
}
