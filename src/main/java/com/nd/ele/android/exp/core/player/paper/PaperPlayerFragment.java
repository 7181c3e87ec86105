/*
 * Hosts a paper of quizzes in a swipeable pager, with one QuizPlayerFragment per quiz and, for
 * some problem types, a trailing AnswerCardFragment page. The presenter is created and started in
 * afterCreate. The paper reaches the fragment through setProblemContext and showQuizPlayer, which
 * build the adapter and attach the page listener. Every page change funnels into
 * onQuizPositionChange: swipes, the CHANGE_QUIZ_POSITION event, the delayed next-quiz jump and the
 * restored start position. It keeps mCurrentPosition, the presenter and the floating button in
 * step. Bus events marked @ReceiveEvents drive quiz preparation, reset, the three submit dialogs
 * and the delayed finish. The first quiz-load-finished event does one-time setup that a reset
 * re-arms.
 */
package com.nd.ele.android.exp.core.player.paper;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.extra.card.AnswerCardFragment;
import com.nd.ele.android.exp.core.extra.more.MoreOperateDialogFragment;
import com.nd.ele.android.exp.core.extra.submit.AutoSubmitDialogFragment;
import com.nd.ele.android.exp.core.extra.submit.ManualSubmitDialogFragment;
import com.nd.ele.android.exp.core.extra.submit.NoConfirmSubmitDialogFragment;
import com.nd.ele.android.exp.core.player.quiz.QuizPlayerFragment;
import com.nd.ele.android.exp.core.player.widget.CustomViewPager;
import com.nd.ele.android.exp.core.player.widget.DragImageView;
import com.nd.ele.android.exp.core.provider.ExpPlayerEventProvider;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.ele.android.measure.problem.qti.vp.container.submit.FragmentUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.problem.cs.CsUploadPhoto;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.device.KeyBoardUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 试卷播放器
 */
public final class PaperPlayerFragment extends BaseCoreFragment implements PaperPlayerContract.View {

    public static final String TAG = "PaperPlayerFragment";
    /**
     * ViewPager预加载页数
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 2;
    /**
     * The key matches the one newInstance writes with putSerializable. initView already reads this
     * field, so it must be filled by the time afterCreate runs.
     */
    @Restore("exp_core_config")
    private ExpCoreConfig mExpCoreConfig;

    //View
    private CustomViewPager mVpQuizPlayer;
    private DragImageView mIvMore;
    /**
     * Replaced by a new adapter on every showQuizPlayer call.
     */
    private QuizPlayerPagerAdapter mQuizPagerAdapter;

    //Presenter
    private PaperPlayerContract.Presenter mPresenter;
    /**
     * Stays null until setProblemContext is called; onStop uses that null to tell that the paper
     * has not arrived yet.
     */
    private ProblemContext mProblemContext;

    /**
     * Last position passed to onQuizPositionChange. Inside onPageSelected it still holds the page
     * being left, which the drag and keyboard checks rely on.
     */
    private int mCurrentPosition;

    /**
     * While true, onPageSelected does not report position changes. The first
     * ON_QUIZ_PLAYER_LOAD_FINISHED clears it, and onResetPaperPlayer sets it again.
     */
    private boolean mFirstQuizPlayerLoadFinish = true;

    /**
     * Created only in onFirstQuizPlayerLoadFinish, so onDestroy must null-check it.
     */
    private CsUploadPhoto mCsUploadPhoto;
    /**
     * Set when a drag starts and cleared on the next onPageSelected or when the pager comes to
     * rest, so only a page change caused by a finger drag is checked against canDrag.
     */
    private boolean mIsDragging;

    // onStop dropped the paper's load before the paper came
    private boolean mStoppedBeforeLoad;

    public PaperPlayerFragment() {
        super();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_paper_player;
    }

    /**
     * 试卷播放器实例
     *
     * @param expCoreConfig 应用配置
     * @return PaperPlayerFragment
     */
    public static PaperPlayerFragment newInstance(ExpCoreConfig expCoreConfig) {
        // The bundle key has to match the @Restore key on mExpCoreConfig, or the config is not
        // restored.
        return FragmentBuilder.create(new PaperPlayerFragment())//
                .putSerializable("exp_core_config", expCoreConfig)//
                .build();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The pager and button are looked up before the presenter starts, so they exist by the
        // time the presenter's view callbacks arrive.
        initView();
        initPresenter(savedInstanceState);

        // 性能监测: 执行答题播放器首次完成onCreate方法的耗时(onCreate ~ onResume)
        ConsumeUtils.iEnd("core_response_on_create");
        // Starts the data-operation timer right after ending the onCreate timer.
        ConsumeUtils.iStart("core_response_operate_data");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes its state into the same bundle that later comes back as
        // savedInstanceState in initPresenter.
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A paper load that the last stop dropped starts again.
        if (mPresenter != null && mStoppedBeforeLoad) {
            // Cleared first, so a later stop only re-arms it if the paper is still missing then.
            mStoppedBeforeLoad = false;
            mPresenter.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // Cancels the presenter's pending work. If that cut off the paper load (no context
            // yet), the flag makes onStart run start() again; otherwise nothing is restarted.
            mPresenter.unSubscribe();
            mStoppedBeforeLoad = mProblemContext == null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mCsUploadPhoto != null) {
            mCsUploadPhoto.unwatchUploadTask();
        }
    }

    @Override
    public void showQuizPlayer(int currentQuizCount, int currentPosition) {
        // The adapter may add a card page to the given count. For example, 10 quizzes with a card
        // give 11 pages: positions 0 to 9 are quizzes and 10 is the card.
        mQuizPagerAdapter = new QuizPlayerPagerAdapter(getChildFragmentManager(), currentQuizCount);
        mVpQuizPlayer.setAdapter(mQuizPagerAdapter);

        // Keeps two pages on each side of the current one alive.
        mVpQuizPlayer.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);

        // The jump happens before the listener below is attached, so onPageSelected does not see
        // it. A non-zero start is therefore reported by hand; position 0 already matches the
        // field's default.
        mVpQuizPlayer.setCurrentItem(currentPosition, false);
        if (currentPosition > 0) {
            onQuizPositionChange(currentPosition);
        }
        mVpQuizPlayer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Set on DRAGGING and cleared on SETTLING, so at IDLE it is still true only when a
            // drag ended without the pager moving to another page.
            boolean mDragging = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 1.禁止滑动的小题 直接滑上去的判断
                if (mIsDragging) {
                    // Cleared before the snap-back so the onPageSelected that setCurrentItem
                    // triggers does not run this check again.
                    mIsDragging = false;
                    // 禁止滑动 直接滑上去
                    if (!PaperPlayerHelper.canDrag(mProblemContext, mCurrentPosition)) {
                        mVpQuizPlayer.setCurrentItem(mCurrentPosition);
                        onQuizPositionChange(mCurrentPosition);
                        return;
                    }
                }
                // 2.不是第一次加载小题
                if (!mFirstQuizPlayerLoadFinish) {
                    // Because mCurrentPosition is still the old page, the keyboard is hidden when
                    // leaving a response page.
                    if (PaperPlayerHelper.isResponsePage(mProblemContext, mCurrentPosition)) {
                        ExpLog.iLocal(TAG, "action=pageSelected; position=" + position);
                        //切换小题时，隐藏软键盘
                        KeyBoardUtil.hideSoftKeyBoard(mVpQuizPlayer);
                    }
                    onQuizPositionChange(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (PaperPlayerHelper.isResponsePage(mProblemContext, mCurrentPosition)) {
                            ExpLog.iLocal(TAG, "action=pageScrollStateChanged; state=SCROLL_STATE_IDLE; currentPosition=" +
                                    mCurrentPosition);
                        }
                        // Example: with 11 pages on page 10, a drag that never settles posts the
                        // last-quiz-dragging event.
                        if (mVpQuizPlayer.getCurrentItem() == mQuizPagerAdapter.getCount() - 1
                                && mDragging) {
                            ExpPlayerEventProvider.postLastQuizDragging();
                        }
                        mDragging = false;
                        mIsDragging = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        if (PaperPlayerHelper.isResponsePage(mProblemContext, mCurrentPosition)) {
                            ExpLog.iLocal(TAG, "action=pageScrollStateChanged; state=SCROLL_STATE_DRAGGING; currentPosition=" +
                                    mCurrentPosition);
                        }
                        mDragging = true;
                        mIsDragging = true;
                        // 1.问答题拖动时，且为最后一小题答题卡行为处理
                        if (isRefreshAnswer()) {
                            EventBus.postEvent("ele.exp.core.REFRESH_ANSWER_CARD");
                        }
                        break;
                    // Settling means the drag is turning into a page move, so it must not count as
                    // dragging on the last page.
                    case ViewPager.SCROLL_STATE_SETTLING:
                        mDragging = false;
                        break;
                }
            }
        });
    }

    @Override
    public void setProblemContext(ProblemContext problemContext) {
        mProblemContext = problemContext;
    }


    /**
     * 首次加载小题
     */
    private void onFirstQuizPlayerLoadFinish() {
        // The context goes into the shared cache before the success event is posted.
        ExpCacheManager.getInstance().setProblemContext(mProblemContext);
        ExpPlayerEventProvider.postPaperPlayerLoadSuccess(ExpCacheManager.getInstance().getStartAnswerInfo());
        setFloatingBtnState();
        //开启监听上传任务
        mCsUploadPhoto = CsUploadPhoto.create(mProblemContext);
        mCsUploadPhoto.watchUploadTask(ExpCacheManager.getInstance().getUploadSession());

    }

    /**
     * 控制悬浮按钮不同状态
     */
    private void setFloatingBtnState() {

        mIvMore.setVisibility(isShowFloatingBtn(mCurrentPosition) ? View.VISIBLE : View.GONE);
        // For problem types 16 and 17 the button becomes a feedback button for the current quiz;
        // every other type opens the more-operations menu.
        if (mProblemContext.getProblemType() == 17 || //
                mProblemContext.getProblemType() == 16) {
            mIvMore.setImageResource(R.drawable.ele_exp_core_feedback);
            mIvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager position is first mapped to a quiz index and then to a quiz id.
                    int index = mProblemContext.getQuizIndexByPosition(mCurrentPosition);
                    ExpGoPageHelper.toFeedback(getContext(), ExpPaperManager.findQuizIdByIndex(index),
                            mExpCoreConfig.getExamName());
                }
            });
        } else {
            mIvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PaperPlayerHelper.isAnswerCardPager(mProblemContext, mCurrentPosition)) {
                        // 答题卡处禁止弹出更多菜单
                        ExpLog.d(TAG, "isAnswerCardPager, forbid show MoreOperateDialogFragment");
                    } else {
                        MoreOperateDialogFragment.showDialog(getChildFragmentManager(), new MoreOperateDialogFragment.Config.Builder()
                                .setSessionId(mExpCoreConfig.getSessionId())
                                .setCurrentPosition(mCurrentPosition)
                                .setResponseDescribe(mExpCoreConfig.getResponseDescribe())
                                .setExamName(mExpCoreConfig.getExamName())
                                .build(), mExpCoreConfig.getFloatBtnConfig());
                    }
                }
            });
        }
    }

    /**
     * 当前play的题目改变，包含依次答题
     *
     * @param position position
     */
    private void onQuizPositionChange(int position) {
        // The presenter is told here, so presenter.getCurrentPosition can be compared in
        // onNextQuiz to detect that the user moved during the delay.
        mCurrentPosition = position;
        mPresenter.onQuizPositionChange(mCurrentPosition);
        // 通知各方小题位置改变
        ExpPlayerEventProvider.postCurrentPositionChange(mCurrentPosition);
        // 是否显示悬浮按钮
        boolean isShowFloatingBtn = isShowFloatingBtn(mCurrentPosition);
        mIvMore.setVisibility(isShowFloatingBtn ? View.VISIBLE : View.GONE);
        if (!isShowFloatingBtn) {
            // If the button is hidden, for example on the card page, any open more menu in the
            // child manager is closed too.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("MoreOperateDialogFragment");
            if (fragment != null && fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }

    /**
     * 答题卡页不显示悬浮按钮
     *
     * @param position position
     * @return 是否显示悬浮按钮
     */
    private boolean isShowFloatingBtn(int position) {
        // The button is shown only if the config allows it and the position is not the answer
        // card.
        return mExpCoreConfig.isShowFloatingBtn() && !PaperPlayerHelper.isAnswerCardPager(mProblemContext, position);
    }

    /**
     * 初始化控件
     */
    protected void initView() {
        mVpQuizPlayer = (CustomViewPager) findView(R.id.vp_paper_player);
        mIvMore = (DragImageView) findView(R.id.iv_more);

        mVpQuizPlayer.setPagingEnabled(mExpCoreConfig.isPagingEnable());
    }

    /**
     * 初始化presenter
     *
     * @param savedInstanceState savedInstanceState
     */
    private void initPresenter(Bundle savedInstanceState) {
        // savedInstanceState lets the presenter restore what onSaveInstanceState asked it to save.
        mPresenter = new PaperPlayerPresenter(this, mExpCoreConfig, SchedulerProvider.getInstance(), savedInstanceState);
        mPresenter.start();
    }

    private class QuizPlayerPagerAdapter extends FragmentStatePagerAdapter {

        private int mCount;

        QuizPlayerPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            mCount = count;
            // Adds one page past the last quiz for the answer card when the problem type shows it.
            if (PaperPlayerHelper.showAnswerCardInLastPager(mProblemContext)) {
                mCount++;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Positions at or beyond the quiz count build the card, all others build a quiz
            // player.
            if (PaperPlayerHelper.isAnswerCardPager(mProblemContext, position)) {
                return AnswerCardFragment.newInstance(mProblemContext, position);
            }
            return QuizPlayerFragment.newInstance(mProblemContext, mExpCoreConfig, position);
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            try {
                super.restoreState(state, loader);
            } catch (NullPointerException e) {
                // 恢复状态时可能出现NPE，忽略
            }
        }
    }

    /**
     * 准备小题
     *
     * @param position position
     */
    @ReceiveEvents(name = "ele.exp.core.ON_PREPARE_QUIZ")
    private void onPrepareQuiz(int position) {
        ExpLog.d(TAG + "#onPrepareQuiz()", "position: " + position);
        // Re-posts the position through the presenter under the problem-core event name.
        mPresenter.postEvent("problem.core.ON_PREPARE_QUIZ", position);
    }

    /**
     * 第一个答题播放器加载完成
     */
    @ReceiveEvents(name = "ele.exp.core.ON_QUIZ_PLAYER_LOAD_FINISHED")
    private void onQuizPlayerLoadFinish() {
        // Runs the first-load work only once per creation or reset.
        if (mFirstQuizPlayerLoadFinish) {
            mFirstQuizPlayerLoadFinish = false;
            onFirstQuizPlayerLoadFinish();
        }
    }

    /**
     * 改变小题位置
     *
     * @param position position
     */
    @ReceiveEvents(name = "ele.exp.core.CHANGE_QUIZ_POSITION")
    private void changeQuizPositionEvent(int position) {
        // Bounded by the quiz count, so the card page can never be reached this way. For example,
        // with 10 quizzes, position 10 is ignored.
        if (position < 0 || position >= mProblemContext.getCurrentQuizCount()) {
            return;
        }
        mVpQuizPlayer.setCurrentItem(position, false);
    }

    /**
     * 答题完成自动到下一道小题
     */
    @ReceiveEvents(name = "ele.exp.core.ON_NEXT_QUIZ")
    private void onNextQuiz(final int position) {
        //切换到下一道和答题卡，问答题切换到下一道小题特殊处理
        if (position >= 0 && !PaperPlayerHelper.isLastPager(mProblemContext, position)) {
            // Passes on the last-quiz answer-card refresh before moving on.
            if (isRefreshAnswer()) {
                EventBus.postEvent("ele.exp.core.REFRESH_ANSWER_CARD");
            }
            // Waits the configured delay off the main thread and then acts on the main thread.
            Observable.just(null)
                    .delay(mExpCoreConfig.getNextQuizDelayMs(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // 仅当当前小题位置未改变时才跳到下一题
                            if (isAdded() && mPresenter.getCurrentPosition() == position) {
                                mVpQuizPlayer.setCurrentItem(position + 1, false);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 当前为最后一小题，且为答题型小题或题型为3时，需要刷新答题卡
     *
     * @return boolean
     */
    private boolean isRefreshAnswer() {
        return PaperPlayerHelper.isLastQuiz(mProblemContext, mCurrentPosition)
                && (PaperPlayerHelper.isResponsePage(mProblemContext, mCurrentPosition)
                || mProblemContext.getProblemType() == 3);
    }

    /**
     * 提交试卷提示 (手动提交)
     */
    @ReceiveEvents(name = "ele.exp.core.ON_MANUAL_SUBMIT_PAPER")
    private void showManualSubmitPaperDialog() {
        // The auto-submit and no-confirm dialogs live in the activity's manager, while the manual
        // dialog uses the child manager.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // A visible auto-submit dialog takes priority, so no manual prompt is added over it.
        if (FragmentUtils.isVisible(fm, "AutoSubmitDialogFragment")) {
            ExpLog.e(TAG, "AutoSubmitDialogFragment is visible");
            return;
        }

        // 答题完成无提示自动提交
        if (mExpCoreConfig.isAllDoneSubmitNoConfirm() && mProblemContext.getDoneCount() == mProblemContext
                .getQuizTotalCount()) {
            NoConfirmSubmitDialogFragment.showDialog(fm, mProblemContext, mExpCoreConfig);
        } else {
            ManualSubmitDialogFragment.showDialog(getChildFragmentManager(), mProblemContext, mExpCoreConfig);
        }
    }

    /**
     * 提交试卷提示 (自动提交)
     */
    @ReceiveEvents(name = "ele.exp.core.ON_AUTO_SUBMIT_PAPER")
    private void showAutoSubmitPaperDialog() {
        final FragmentManager fm = getActivity().getSupportFragmentManager();

        // Searched in the child manager, where showManualSubmitPaperDialog adds the manual
        // dialog.
        final Fragment fragment = getChildFragmentManager().findFragmentByTag("ManualSubmitDialogFragment");
        // The auto submit wins: any manual prompt is closed before the auto dialog is shown.
        if (fragment != null && fragment instanceof DialogFragment) {
            ExpLog.w(TAG, "ManualSubmitDialogFragment is visible, dismiss it.");
            DialogFragment dialogFragment = (DialogFragment) fragment;
            dialogFragment.dismiss();
        }

        // Shown under the tag that the manual and no-confirm handlers check before showing their
        // own dialogs.
        DialogUtils.safeShowDialogFragment(fm, new DialogUtils.IDialogBuilder<DialogFragment>() {

            @Override
            public DialogFragment build() {
                return AutoSubmitDialogFragment.newInstance(mProblemContext, mExpCoreConfig);
            }
        }, "AutoSubmitDialogFragment");
    }

    /**
     * 答题完成自动提交，无提示
     */
    @ReceiveEvents(name = "ele.exp.core.ON_NO_CONFIRM_SUBMIT_PAPER")
    private void showNoConfirmSubmitPaperDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (FragmentUtils.isVisible(fm, "AutoSubmitDialogFragment")) {
            ExpLog.e(TAG, "AutoSubmitDialogFragment is visible");
            return;
        }
        NoConfirmSubmitDialogFragment.showDialog(fm, mProblemContext, mExpCoreConfig);
    }

    /**
     * 重置试卷播放器
     */
    @ReceiveEvents(name = "ele.exp.core.ON_RESET_PAPER_PLAYER")
    private void onResetPaperPlayer() {
        // Re-arms the first-load work so the next load-finished event sets up the cache, button
        // and upload watch again.
        mFirstQuizPlayerLoadFinish = true;
        mPresenter.postEvent("exp.core.ON_RESET_PAPER_PLAYER");
    }

    /**
     * 延时处理退出Activity
     *
     * @param delayFinishTimeMs 延时时间
     */
    @ReceiveEvents(name = "ele.exp.core.ON_DELAY_FINISH_PAPER_PLAYER_ACTIVITY")
    private void onDelayFinishActivity(int delayFinishTimeMs) {
        Observable.just(null)
                .delay(delayFinishTimeMs, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The activity may be gone by the time the delay ends.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

}
