/*
 * Defines the score page's view and presenter pair. The view shows loading, error and result
 * states, and the presenter adds getPassModel so the view can choose between showing accuracy and
 * showing score.
 */
package com.nd.ele.android.exp.period.vp.online.result.score;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;

public interface OnlineScoreResultContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String msg);

        void refreshView(PeriodicResultAndExam resultAndExam);
    }

    interface Presenter extends BasePresenter {
        int getPassModel();
    }
}
