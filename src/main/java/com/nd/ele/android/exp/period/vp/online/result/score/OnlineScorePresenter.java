/*
 * Loads an exam session's result together with its exam and polls until the session reaches status
 * 2 or the retry limit is hit, then hands the outcome to the view. start() runs
 * getResultAndExam(), which requests on the io scheduler and delivers on the ui scheduler. Each
 * response ends in refreshView or showErrorIndicator, or triggers another delayed request. All
 * request subscriptions share one CompositeSubscription that unSubscribe() clears. getPassModel()
 * reads the exam kept from the last non-null response, so it is meaningful only after a result has
 * arrived.
 */
package com.nd.ele.android.exp.period.vp.online.result.score;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.period.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 考试得分Presenter
 */
class OnlineScorePresenter implements OnlineScoreResultContract.Presenter {
    public static final String TAG = "OnlineScorePresenter";
    /**
     * With 3, the first request plus up to three repeats gives at most four requests before the
     * result is shown whatever its status.
     */
    private static final int RETRY_TIMES = 3;
    /**
     * Delay in ms before a repeated result is delivered; the first request uses mRetryDelayTime's
     * initial value of 0.
     */
    private static final int RETRY_DELAY_TIME = 500;
    private CompositeSubscription mSubscriptions;
    private final DataLayer.OnlineExamGatewayService mOnlineExamGatewayService;
    private final OnlineScoreResultContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final OnlineScoreResultActivity.Config mConfig;
    //获取结果次数
    private int mRetryTimes;
    //获取结果的延时时间
    private int mRetryDelayTime;
    //试卷和考试组装
    private PeriodicResultAndExam mResultAndExam;

    OnlineScorePresenter(DataLayer.OnlineExamGatewayService onlineExamGatewayService,
                         OnlineScoreResultContract.View view,
                         BaseSchedulerProvider schedulerProvider,
                         OnlineScoreResultActivity.Config config) {
        mOnlineExamGatewayService = onlineExamGatewayService;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
        mConfig = config;
    }

    @Override
    public void start() {
        getResultAndExam();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear() unsubscribes pending requests but keeps the composite usable, so a later
            // start() can add new subscriptions; unsubscribe() would make every later add()
            // unsubscribe at once.
            mSubscriptions.clear();
        }
    }

    /**
     * 获取试卷和答题内容
     */
    private void getResultAndExam() {
        mView.setLoadingIndicator(true);
        // delay shifts delivery of the response by mRetryDelayTime ms: 0 for the first request,
        // 500 for each repeat.
        Subscription s = mOnlineExamGatewayService.getResultAndExam(mConfig.getSessionId(), mConfig.getUserLatestAnswerTime())
                .delay(mRetryDelayTime, TimeUnit.MILLISECONDS)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PeriodicResultAndExam>() {
                               @Override
                               public void call(PeriodicResultAndExam resultAndExam) {
                                   // If null,Then interrupt
                                   if (resultAndExam == null) {
                                       mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
                                   } else {
//                                         if status != 2,Then recycle to get resultAndExam. Otherwise display scoring screen
                                       mResultAndExam = resultAndExam;
                                       UserExamSession userExamSession = resultAndExam.getUserExamSession();
                                       // Trace: if the first three responses are not at status 2,
                                       // mRetryTimes goes to 1, 2 and 3; the fourth response sees
                                       // 3 >= 3 and is shown anyway. A null session goes straight
                                       // to refreshView, which decides what to display.
                                       if (userExamSession == null || (userExamSession.getStatus() == 2 || mRetryTimes >= RETRY_TIMES)) {
                                           mView.refreshView(resultAndExam);
                                       } else {
                                           mRetryTimes += 1;
                                           mRetryDelayTime = RETRY_DELAY_TIME;
                                           ExpLog.iLocal(TAG, "action=getResultAndExam; mRetryTimes=" + mRetryTimes + "; userExamSession.getStatus()=" + userExamSession.getStatus());
                                           // The repeat's subscription joins the same composite,
                                           // so unSubscribe() also stops the polling.
                                           getResultAndExam();
                                       }
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // An error ends polling here; the view's retry action calls
                                // start() again.
                                mView.showErrorIndicator(throwable.getMessage());
                            }
                        });
        mSubscriptions.add(s);
    }

    @Override
    public int getPassModel() {
        // 0 is returned when no result or exam is loaded; the view treats only 1 and 2 specially,
        // so 0 falls back to showing the score.
        int passModel = 0;
        if (mResultAndExam != null) {
            PeriodicExamSession.Exam exam = mResultAndExam.getExam();
            if (exam != null) {
                passModel = exam.getPassModel();
            }
        }
        return passModel;
    }
}
