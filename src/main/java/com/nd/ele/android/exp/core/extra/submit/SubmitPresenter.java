/*
 * Submits an exam in stages: it waits for any answer upload already running, ensures a user paper
 * answer id is cached, submits the answers, then submits the paper. After the paper is accepted,
 * local marks for the session are deleted and the success callback is delayed by the configured
 * time before it reaches the view. Server error codes are mapped so that some force an exit, some
 * skip ahead, and the rest show a failure message. Each step runs on the io scheduler and reports
 * on the ui scheduler. Most subscriptions are collected so unSubscribe can cancel them.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpLocalLogManager;
import com.nd.ele.android.exp.core.data.state.ExpStateController;
import com.nd.ele.android.exp.core.data.state.answer.controller.AnswerController;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.ele.android.exp.data.exception.ServerBizException;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.service.api.ErrorEntry;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

class SubmitPresenter implements SubmitContract.Presenter {
    public static final String TAG = "SubmitPresenter";

    private final SubmitContract.View mView;
    private final DataLayer mDataLayer;
    private final BaseSchedulerProvider mSchedulerProvider;
    /**
     * Holds the answer, paper and refetch subscriptions. clear() cancels them but leaves the
     * composite usable for later submissions.
     */
    private final CompositeSubscription mSubscriptions;
    private final ProblemContext mProblemContext;
    private final ExpCoreConfig mExpCoreConfig;

    SubmitPresenter(SubmitContract.View mView, DataLayer mDataLayer, BaseSchedulerProvider
            mSchedulerProvider, ProblemContext mProblemContext, ExpCoreConfig mExpCoreConfig) {
        this.mView = mView;
        this.mDataLayer = mDataLayer;
        this.mSchedulerProvider = mSchedulerProvider;
        this.mProblemContext = mProblemContext;
        this.mExpCoreConfig = mExpCoreConfig;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Nothing is loaded up front; all work begins in submitAnswerAndPaper.
     */
    @Override
    public void start() {

    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void submitAnswerAndPaper(final boolean isAutoSubmit) {
        ConsumeUtils.iStart("core_submit_paper");
        if (isAutoSubmit) {//自己交卷，超时交卷
            ExamPlayerAnalyticsUtil.autoCompleted(mExpCoreConfig.getSessionId());
        } else {//手动交卷
            ExamPlayerAnalyticsUtil.completed(mExpCoreConfig.getSessionId());
        }

        mView.setLoadingIndicator(true);
        mView.setLoadingContent(R.string.ele_exp_core_loading_save_answer);
        // Only automatic submissions lock back at this point. Manual ones stay cancellable until
        // submitPaper locks back.
        if (isAutoSubmit) {
            mView.disableBack(true);
        }

        // If an answer upload is still in flight, the check waits for its onFinish. Starting now
        // would run a second resultSubmit alongside the first.
        if (ExpStateController.getInstance().getAnswerController().isSubmitting()) {
            ExpLog.d(TAG, "Answer is submitting, waiting...");
            ExpStateController.getInstance().getAnswerController().setSubmitListener(new AnswerController.SubmitListener() {
                @Override
                public void onFinish() {
                    checkSubmitAnswerAndPaper();
                }
            });
        } else {
            checkSubmitAnswerAndPaper();
        }
    }

    private void checkSubmitAnswerAndPaper() {
        // The paper submit needs this id. When it is missing, getUserPaperAnswerByNull fetches it
        // and then continues into submitAnswer itself.
        if (TextUtils.isEmpty(ExpCacheManager.getInstance().getUserPaperAnswerId())) {//为空，需要获取
            getUserPaperAnswerByNull();
        } else {
            submitAnswer();
        }
    }

    //提交答案
    private void submitAnswer() {
        Observable<List<UserAnswerInfo>> observable = ExpStateController.getInstance().getAnswerController().resultSubmit(mProblemContext, mExpCoreConfig);
        // A null observable means there is nothing to send. Emitting a single null still reaches
        // the success callback, so the paper gets submitted.
        if (observable == null) {
            observable = Observable.just(null);
        }
        ExpLog.d(TAG, "Start submit answer");
        // Marks the upload as in flight, so a concurrent submitAnswerAndPaper takes the waiting
        // path. Success calls forbidSubmit to stop further answer uploads before the paper goes
        // in. Failure calls finishSubmit so a retry can start one.
        ExpStateController.getInstance().getAnswerController().startSubmit();
        Subscription subscription = observable
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<List<UserAnswerInfo>>() {
                    @Override
                    public void call(List<UserAnswerInfo> userAnswerInfos) {
                        if (mView.isViewAdd()) {
                            ExpStateController.getInstance().getAnswerController().forbidSubmit();
                            submitPaper();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView.isViewAdd()) {
                            ExpStateController.getInstance().getAnswerController().finishSubmit();
                            if (mView.isViewAdd()) {
                                String errorCode = null;
                                String errorMsg = null;
                                // Only a ServerBizException that carries an ErrorEntry yields a
                                // code. Any other failure leaves the code null, which the handler
                                // treats as unhandled, so a generic failure is shown.
                                if (throwable instanceof ServerBizException) {
                                    ServerBizException serverBizException = (ServerBizException) throwable;
                                    ErrorEntry errorEntry = serverBizException.getErrorEntry();

                                    if (errorEntry != null) {
                                        errorCode = errorEntry.getCode();
                                        errorMsg = errorEntry.getMessage();
                                        ExpLog.iLocal(TAG, "action=submitAnswerError ;errorCode=" + errorCode + " ;message=" + errorEntry.getMessage());
                                    }
                                }
                                if (!isHandleSubmitAnswerError(errorCode, errorMsg)) {
                                    //无法处理的错误显示为交卷失败
                                    submitError(throwable.getMessage());
                                }
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    //提交试卷
    private void submitPaper() {

        mView.setLoadingContent(R.string.ele_exp_core_loading_submit);
        // From here on the paper submission cannot be abandoned with back, whichever way the
        // submit began.
        mView.disableBack(true);

        Subscription subscription = mDataLayer.getAnswerService()
                .submitPaper(ExpCacheManager.getInstance().getUserPaperAnswerId())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                //当外接系统需要更新userPaperAnswer中的某些参数时，可以从此处下手
                .flatMap(new Func1<UserPaperAnswer, Observable<UserPaperAnswer>>() {
                    @Override
                    public Observable<UserPaperAnswer> call(final UserPaperAnswer userPaperAnswer) {
                        ExpLog.iLocal(TAG, ExpLocalLogManager.formatUserPaperAnswer("submitPaper", userPaperAnswer));
                        return mDataLayer.getAnswerDbService().deleteUserMark(mExpCoreConfig.getSessionId()).map(new Func1<Boolean, UserPaperAnswer>() {
                            @Override
                            public UserPaperAnswer call(Boolean aBoolean) {
                                ExpLog.d(TAG, "submitSuccessTime="+System.currentTimeMillis());
                                return userPaperAnswer;
                            }
                        });
                    }
                })
                .delay(mExpCoreConfig.getSubmitSuccessDelayMs(), TimeUnit.MILLISECONDS)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserPaperAnswer>() {
                    @Override
                    public void call(UserPaperAnswer userPaperAnswer) {
                        if (mView.isViewAdd()) {
                            ExpLog.d(TAG, "submitSuccessDelayTime="+System.currentTimeMillis());
                            mView.onSubmitSuccess(userPaperAnswer);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Logged before the view check, so failures are recorded even when the
                        // dialog has already gone.
                        ExpLog.w(TAG + "#submitAnswerAndPaper()", throwable.getMessage());
                        if (mView.isViewAdd()) {
                            String errorCode = null;
                            String errorMsg = null;
                            if (throwable instanceof ServerBizException) {
                                ServerBizException serverBizException = (ServerBizException) throwable;
                                ErrorEntry errorEntry = serverBizException.getErrorEntry();

                                if (errorEntry != null) {
                                    errorCode = errorEntry.getCode();
                                    errorMsg = errorEntry.getMessage();
                                    ExpLog.iLocal(TAG, "action=submitPaperError ;errorCode=" + errorCode + " ;message=" + errorEntry.getMessage());
                                }
                            }

                            if (!isHandleSubmitPaperError(errorCode, errorMsg)) {
                                //无法处理的错误显示为交卷失败
                                submitError(throwable.getMessage());
                            }
                        }

                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Returns true when the code was dealt with here. The three session or state codes end the
     * exam through exitByStateError. FINISHED means the server no longer takes answers, so further
     * uploads are blocked and the paper is submitted directly. A null or unknown code returns
     * false.
     */
    private boolean isHandleSubmitAnswerError(String errorCode, String msg) {
        boolean result = false;
        if (errorCode != null) {
            switch (errorCode) {
                case "ELEARNING-ANSWER-API/UNSTART":
                case "ELEARNING-ANSWER-API/SESSION_INVALID":
                case "ELEARNING-ANSWER-API/MAC_BODY_INVALID":
                    mView.exitByStateError(msg);
                    result = true;
                    break;
                case "ELEARNING-ANSWER-API/FINISHED":
                    ExpStateController.getInstance().getAnswerController().forbidSubmit();
                    submitPaper();
                    result = true;
                    break;
                default:
                    result = false;
            }
        }
        return result;
    }

    /**
     * Same idea as the answer-error mapping, but without the MAC_BODY_INVALID case, which falls to
     * the generic failure here. FINISHED means the paper was already submitted, so the server's
     * record is fetched and reported as success.
     */
    private boolean isHandleSubmitPaperError(String errorCode, String msg) {
        boolean result = false;
        if (errorCode != null) {
            switch (errorCode) {
                case "ELEARNING-ANSWER-API/UNSTART":
                case "ELEARNING-ANSWER-API/SESSION_INVALID":
                    mView.exitByStateError(msg);
                    result = true;
                    break;
                case "ELEARNING-ANSWER-API/FINISHED":
                    getUserPaperAnswerBySubmitted();
                    result = true;
                    break;
                default:
                    result = false;
            }
        }
        return result;
    }

    /**
     * The emitted Boolean is ignored. Success is judged by re-reading the cached id, and a
     * still-empty id gives the generic failure string. This subscription is not added to
     * mSubscriptions.
     */
    private void getUserPaperAnswerByNull() {
        ExpAnswerObtainManager
                .getUserPaperAnswer(mExpCoreConfig)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!TextUtils.isEmpty(ExpCacheManager.getInstance().getUserPaperAnswerId())) {
                            submitAnswer();
                        } else {
                            submitError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        submitError(throwable.getMessage());
                    }
                });
    }

    /**
     * Asks the server for the session's user paper answer. A non-null result goes to
     * onSubmitSuccess just as a fresh submit would, and null gives the generic failure.
     */
    private void getUserPaperAnswerBySubmitted() {
        Subscription subscription = ExpDataLayerHelper.INSTANCE.getAnswerService()
                .getUserPaperAnswer(mExpCoreConfig.getSessionId())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserPaperAnswer>() {
                    @Override
                    public void call(UserPaperAnswer userPaperAnswer) {
                        if (userPaperAnswer != null) {
                            mView.onSubmitSuccess(userPaperAnswer);
                        } else {
                            submitError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        if (mView.isViewAdd()) {
                            submitError(throwable.getMessage());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void submitError() {
        submitError(AppContextUtil.getString(R.string.ele_exp_core_submit_fail));
    }

    /**
     * When the device is offline, the given message (possibly a null from getMessage) is replaced
     * by the network-error string. Online, the message is passed through as given.
     */
    private void submitError(String msg) {
        String message = NetStateManager.onNet() ? msg : AppContextUtil.getString(R.string.ele_exp_data_network_error);
        mView.onSubmitError(message);
    }
}
