/*
 * Pairs a view and presenter for the screen that hosts a whole problem. The presenter reacts to
 * resume, detach and state saving, to quiz position changes, mark clicks, posted events and
 * answer-conflict choices. The view shows the title bar, timer, quiz body, loading and error
 * states. It also shows the disabled, auto-submit and answer-conflict dialogs, and it can receive
 * a new problem context and config.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.base;

import android.os.Bundle;

import com.nd.ele.android.measure.problem.base.BasePbmPresenter;
import com.nd.ele.android.measure.problem.base.BasePbmView;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

@SuppressWarnings("UnusedParameters")
public interface BaseContainerContract {

    interface View extends BasePbmView<Presenter> {
        void showTitleBar(int position);

        /**
         * The remaining time arrives as a number and the limit as a string.
         */
        void setTimerValue(long remainTime, String limitTime);

        void showErrorIndicator(String msg);

        void showQuizBody(int itemSize, int problemSize);

        void setLoadingIndicator(boolean active);

        void showDisableDialog();

        void setTimerVisible(boolean isVisible);

        void showAutoSubmitDialog();

        void setProblemContext(ProblemContext problemContext);

        void updateMeasureProblemConfig(MeasureProblemConfig measureProblemConfig);

        void showAnswerConflictDialog();

    }

    interface Presenter extends BasePbmPresenter {

        void onResume();

        int getCurrentPosition();

        void onDetach();

        void onQuizPositionChange(int position);

        /**
         * The presenter writes its state into the bundle the view is saving.
         */
        void onSaveInstanceState(Bundle outState);

        void postEvent(String event, int position);

        void onHandleAnswerConflict(boolean isUpload);

        void handleMarkClick(boolean isChecked);
    }

}
