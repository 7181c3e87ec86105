/*
 * Loads a periodic test's result together with its exam, then decides from the session status
 * whether the score page shows it or hands off to the full result page. start() fires one request
 * on the io scheduler, receives it on the ui scheduler, and adds the subscription to a shared
 * CompositeSubscription that unSubscribe() clears. The fetched object is cached in mResultAndExam
 * so getPassModel() can read it later, which means getPassModel() returns 0 until a fetch has
 * succeeded.
 */
package com.nd.ele.android.exp.period.vp.period.result.score;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.period.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 阶段测试评分页面Presenter实现
 */
class PeriodScorePresenter implements PeriodScoreResultContract.Presenter {


    private final DataLayer mDataLayer;
    private final PeriodScoreResultContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    public static final String TAG = "PeriodResultPresenter";
    private final PeriodScoreResultActivity.Config mConfig;
    /**
     * Emptied with clear() rather than unsubscribed, so it stays usable and a later start() can
     * still add new subscriptions to it.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * 阶段测试考试结果和试卷信息对象
     */
    private PeriodicResultAndExam mResultAndExam;

    /**
     * PeriodScorePresenter 的构造方法
     *
     * @param dataLayer         数据层接口
     * @param view              评分页接口
     * @param schedulerProvider 线程调度器
     * @param config            阶段测试评分页需要使用的配置信息
     */
    PeriodScorePresenter(DataLayer dataLayer, PeriodScoreResultContract.View view,
                         BaseSchedulerProvider schedulerProvider, PeriodScoreResultActivity.Config config) {
        mDataLayer = dataLayer;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mConfig = config;
        mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        // Every call sends a fresh request and adds another subscription; nothing here cancels one
        // that is still in flight.
        getPeriodResult();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * 拉取阶段测试考试结果和试卷信息对象
     */
    private void getPeriodResult() {
        // On the graded path this class dismisses the loading view itself; on the other paths it
        // leaves that to the View methods it calls.
        mView.setLoadingIndicator(true);
        // 得到考试结果
        Subscription subscription = mDataLayer.getPeriodGatewayService()
                .getResultAndExam(mConfig.getSessionId(), mConfig.getUserLatestAnswerTime())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PeriodicResultAndExam>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(PeriodicResultAndExam result) {
                        if (result == null) {
                            // A null payload is shown as the generic data error, with the same
                            // retry tip as a failed request.
                            mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
                        } else {
                            // Cached before refreshView is called, because refreshView calls back
                            // into getPassModel(), which reads this field.
                            mResultAndExam = result;
                            final UserExamSession userExamSession = result.getUserExamSession();
                            // Status 2 counts as graded; a missing session also takes this branch,
                            // and refreshView then only hides the header.
                            if (userExamSession == null || userExamSession.getStatus() == 2) {
                                // 考试结果已经批阅完毕
                                mView.setLoadingIndicator(false);
                                mView.refreshView(result);
                            } else {
                                // 考试结果未批阅完毕，去结果页
                                mView.startResultActivity();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // Request failures show the throwable's message in the tip view, whose
                        // click handler calls start() again.
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        // Tracked so the activity's onStop can drop a pending response before it touches views.
        mSubscriptions.add(subscription);

    }

    /**
     * 得到考试模式
     * 有可能获取试卷信息失败，所以做了空的判断
     *
     * @return 阶段测试考试模式
     */
    @Override
    public int getPassModel() {
        // Defaults to 0 when no result has loaded or the result has no exam, and callers treat 0
        // as the score-based mode.
        int passModel = 0;
        if (mResultAndExam != null) {
            // 得到相应的考试信息
            final PeriodicExamSession.Exam exam = mResultAndExam.getExam();
            if (exam != null) {
                passModel = exam.getPassModel();
            }
        }
        return passModel;
    }
}
