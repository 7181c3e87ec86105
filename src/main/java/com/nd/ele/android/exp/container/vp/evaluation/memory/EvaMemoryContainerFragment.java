/*
 * Drives the assessment screen inside its activity. afterCreate finds the loading view, builds and
 * starts a presenter from the restored config, and places the title bar. Through the View
 * contract, the presenter toggles the loading and error tips and asks for the paper player to be
 * shown. Bus events then carry the flow: player load success hides loading and shows the title
 * bar, back press either requests a manual submit or closes, and submit success closes the
 * activity. mPaperPlayerLoadFinish is the state that decides which of these a back press does.
 */
package com.nd.ele.android.exp.container.vp.evaluation.memory;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.container.R;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseFragment;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarConfig;
import com.nd.ele.android.exp.core.extra.titlebar.ResponseTitleBarFragment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * <pre>
 *     考核外面承载的Fragment
 * </pre>
 */

public class EvaMemoryContainerFragment extends ContainerBaseFragment implements EvaMemoryContainerContract.View {

    public static final String TAG = "ResponseContainerFragment";

    private final static String CONTAINER_CONFIG = "container_config";

    @Restore(CONTAINER_CONFIG)
    private EvaMemoryContainerConfig mContainerConfig;

    private EvaMemoryContainerContract.Presenter mPresenter;

    // 加载、错误、空视图
    private LoadingAndTipView mViewLoadingAndTip;

    private ExpCoreConfig mExpCoreConfig;

    private ProblemContext mProblemContext;

    // 试卷播放器是否加载成功
    private boolean mPaperPlayerLoadFinish;

    /**
     * Create Fragment
     */
    public static EvaMemoryContainerFragment newInstance(EvaMemoryContainerConfig responseContainerConfig) {
        return FragmentBuilder.create(new EvaMemoryContainerFragment())
                .putSerializable(CONTAINER_CONFIG, responseContainerConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ctn_fragment_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initView runs before initPresenter so mViewLoadingAndTip is set before the presenter
        // starts and can reach setLoadingIndicator or showErrorIndicator through this view.
        initView();
        initPresenter();
        showTitleBarFragment();
    }

    private void initView() {
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
    }

    private void initPresenter() {
        // The presenter receives this fragment as its View, along with the shared data layer and
        // scheduler singletons.
        mPresenter = new EvaMemoryContainerPresenter(this,
                ExpDataLayerHelper.INSTANCE.getDataLayer(),
                mContainerConfig,
                SchedulerProvider.getInstance());
        // Started here and unsubscribed in onDestroy, so it keeps running while the screen is
        // stopped.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Guarded because onDestroy may arrive before afterCreate built the presenter.
            mPresenter.unSubscribe();
        }
    }

    // 标题条
    private void showTitleBarFragment() {
        // The title bar only gets the session id here; its answer details arrive later with
        // ON_SHOW_RESPONSE_TITLE_BAR once the player has loaded.
        Fragment fragment = ResponseTitleBarFragment.newInstance(
                new ResponseTitleBarConfig.Builder()
                        .setSessionId(mContainerConfig.getSessionId())
                        .build());
        addFragment(fragment, R.id.fl_title_bar);
    }

    @Override
    public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
        mExpCoreConfig = expCoreConfig;
        Fragment fragment = PaperPlayerFragment.newInstance(expCoreConfig);
        addFragment(fragment, R.id.fl_paper_player);
    }

    private void addFragment(Fragment fragment, @IdRes int containerViewId) {
        // This needs getActivity() to be non-null, so it is only valid while the fragment is
        // attached.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace is used rather than add, so a second call for the same container swaps out the
        // old fragment instead of stacking another on top.
        ft.replace(containerViewId, fragment);
        // commit runs asynchronously and throws if the activity has already saved its state.
        ft.commit();
    }

    @Override
    public boolean isAddedFragment() {
        // Exposes isAdded through the contract so callers can skip UI work once the fragment is
        // detached.
        return isAdded();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(int msgId) {
        // Resolves the resource id and delegates to the string overload, so both overloads show
        // the same icon.
        showErrorIndicator(getString(msgId));
    }

    @Override
    public void showErrorIndicator(String msg) {
        mViewLoadingAndTip.showTipView(
                R.drawable.ele_exp_core_ic_empty_or_error,
                msg);
    }

    @ReceiveEvents(name = "ele.exp.core.ON_PAPER_PLAYER_LOAD_SUCCESS")
    private void onPaperPlayerLoadSuccess(StartAnswerInfo answerInfo) {
        // Set first so that from now on a back press submits instead of closing.
        mPaperPlayerLoadFinish = true;
        mProblemContext = ExpCacheManager.getInstance().getProblemContext();
        setLoadingIndicator(false);
        // answerInfo is forwarded unchanged to the title bar.
        EventBus.postEvent("ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR", answerInfo);
    }

    @ReceiveEvents(name = "ele.exp.core.ON_BACK_PRESS")
    private void onBackPressed() {
        // Before the player loads there is nothing to submit, so back just closes. After loading,
        // back requests a manual submit and the screen stays open until ON_SUBMIT_SUCCESS.
        if (mPaperPlayerLoadFinish) {
            ExpExtraEventProvider.postManualSubmit();
        } else {
            getActivity().finish();
        }
    }

    @ReceiveEvents(name = "ele.exp.core.ON_SUBMIT_SUCCESS")
    private void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
        // The submitted answer is not read; success only closes the screen.
        getActivity().finish();
    }
}
