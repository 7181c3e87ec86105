/*
 * Declares what the memory container's screen must offer its presenter: show the paper player,
 * report whether its fragment is attached, and show loading or an error.
 */
package com.nd.ele.android.exp.container.vp.evaluation.memory;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;

/**
 * The container (view) and its presenter, which starts the paper player for the session.
 */
interface EvaMemoryContainerContract {

    interface View extends BaseView<Presenter> {
        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);

        /**
         * Lets the presenter drop error events that arrive while the fragment is not attached.
         */
        boolean isAddedFragment();

        /**
         * True while the paper player is starting.
         */
        void setLoadingIndicator(boolean active);

        void showErrorIndicator(int msgId);

        void showErrorIndicator(String msg);
    }

    interface Presenter extends BasePresenter {
    }
}
