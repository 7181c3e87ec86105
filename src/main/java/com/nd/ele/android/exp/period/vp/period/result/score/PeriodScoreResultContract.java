/*
 * Defines the score page's two sides: the View that the presenter drives with loading, error,
 * refresh and forward calls, and the Presenter, which also exposes the pass model the View uses to
 * choose between accuracy and score display.
 */
package com.nd.ele.android.exp.period.vp.period.result.score;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;

/**
 * 阶段测试考试评分页接口
 */
public interface PeriodScoreResultContract {

    interface View extends BaseView<PeriodScoreResultContract.Presenter> {

        void refreshView(PeriodicResultAndExam result);

        void showErrorIndicator(String msg);

        void setLoadingIndicator(boolean active);

        void startResultActivity();

    }

    interface Presenter extends BasePresenter {

        int getPassModel();
    }
}
