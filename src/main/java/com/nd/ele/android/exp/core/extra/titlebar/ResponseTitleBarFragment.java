/*
 * The title bar stays hidden when created and becomes visible on the ON_SHOW_RESPONSE_TITLE_BAR
 * event. From then on, each position event shows the 1-based position and the quiz count taken
 * from the cached problem context. Back and submit clicks are not handled here. Back is posted on
 * the bus as ON_BACK_PRESS, and submit goes through ExpExtraEventProvider.
 */
package com.nd.ele.android.exp.core.extra.titlebar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.common.event.ExpHermesEvents;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * The answering title bar: back, the current question of the paper and hand-in. It shows once the
 * paper player has loaded.
 */
public class ResponseTitleBarFragment extends BaseCoreFragment {

    /**
     * The key must match the one newInstance puts into the arguments.
     */
    @Restore("response_title_bar_config")
    private ResponseTitleBarConfig mConfig;

    private TextView mTvTitle;

    public static ResponseTitleBarFragment newInstance(ResponseTitleBarConfig config) {
        return FragmentBuilder.create(new ResponseTitleBarFragment())
                .putSerializable("response_title_bar_config", config)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_response_title_bar;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mTvTitle = findView(R.id.tv_title);
        // Hidden until the show event arrives, so nothing shows before the paper has loaded.
        mRootView.setVisibility(View.GONE);
        mRootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent(ExpHermesEvents.ON_BACK_PRESS);
            }
        });
        mRootView.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpExtraEventProvider.postManualSubmit();
            }
        });
    }

    /**
     * The bar turns visible and shows position 0, so a title appears before any position event
     * arrives.
     */
    @ReceiveEvents(name = "ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR")
    private void onShowTitleBar(StartAnswerInfo startAnswerInfo) {
        mRootView.setVisibility(View.VISIBLE);
        showPosition(0);
    }

    @ReceiveEvents(name = "ele.exp.core.ON_CURRENT_POSITION_CHANGE")
    private void showPosition(int position) {
        ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
        // The cache may hold no context yet, and a position past the last quiz leaves the old
        // title; for example, position 2 with 5 quizzes passes 3 and 5 to the string.
        if (problemContext != null && position < problemContext.getCurrentQuizCount()) {
            mTvTitle.setText(getString(R.string.ele_exp_core_title_position, position + 1,
                    problemContext.getCurrentQuizCount()));
        }
    }
}
