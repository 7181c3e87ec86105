/*
 * Registers for the paper player's load-error event and then shows the player with a config built
 * from the container's own, turning errors into messages on the view. start registers the receiver
 * and unSubscribe removes it, so the two must be called as a pair.
 */
package com.nd.ele.android.exp.container.vp.evaluation.memory;

import com.nd.ele.android.exp.container.R;
import com.nd.ele.android.exp.core.common.event.ExpHermesEvents;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;

/**
 * Starts the paper player for the container's session (answered with the answer card as its last
 * page) and shows the error while the player fails to load the paper. The paper player reads the
 * data layer itself, so the data layer and schedulers are not kept.
 */
class EvaMemoryContainerPresenter implements EvaMemoryContainerContract.Presenter {

    /** Answered normally, with the answer card on the last page (see PaperPlayerHelper). */
    private static final int PROBLEM_TYPE = 1;

    private final EvaMemoryContainerContract.View mView;
    private final EvaMemoryContainerConfig mConfig;
    /**
     * Runs for every load-error event while registered.
     */
    private final EventReceiver<Object> mLoadErrorReceiver = new EventReceiver<Object>() {
        @Override
        public void onEvent(String name, Object data) {
            // Events after the fragment is detached are ignored, as showing them would touch a
            // detached view.
            if (mView.isAddedFragment()) {
                // No payload means the generic failure text; otherwise the payload's string form
                // is shown.
                if (data == null) {
                    mView.showErrorIndicator(R.string.ele_exp_ctn_load_fail);
                } else {
                    mView.showErrorIndicator(String.valueOf(data));
                }
            }
        }
    };

    EvaMemoryContainerPresenter(EvaMemoryContainerContract.View view, DataLayer dataLayer,
                                 EvaMemoryContainerConfig config, BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mConfig = config;
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        // Registered before the player is shown, so an error raised while the player starts is
        // still caught.
        EventBus.registerReceiver(mLoadErrorReceiver, ExpHermesEvents.ON_PAPER_PLAYER_LOAD_ERROR);
        mView.showPaperPlayerFragment(new ExpCoreConfig.Builder()
                .setSessionId(mConfig.getSessionId())
                .setExamName(mConfig.getExamName())
                .setResponseDescribe(mConfig.getResponseDescribe())
                .setProblemType(PROBLEM_TYPE)
                .build());
    }

    @Override
    public void unSubscribe() {
        // Without this the bus keeps the receiver, and with it the view, after the screen is gone.
        EventBus.unregisterReceiver(mLoadErrorReceiver);
    }
}
