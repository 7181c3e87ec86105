/*
 * Drives the preparation screen of a periodic online exam: it loads access rules and exam detail,
 * decides whether the user may enter, labels the response button, and on click creates or resumes
 * an answer session and launches the response container. On start, rules and detail are fetched
 * together. A rule that is not a plain result redirects or closes the page; otherwise the detail
 * is stored and, for online configs, a prepare (new attempt) or continue-prepare (resumed attempt)
 * request is prefetched. The click path reads the status of that prefetch: it waits if the request
 * is in flight, uses its result if done, falls back on error, or starts the request if it never
 * began. Each Rx request runs on the io scheduler, delivers on the ui scheduler and is held in one
 * composite that unSubscribe clears; when the detail requires enrollment, enrollment takes over
 * the click and the entry area.
 */
package com.nd.ele.android.exp.period.vp.online.prepare;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.common.helper.ComponentHelper;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.core.data.director.DramaResponsePrepareDirector;
import com.nd.ele.android.exp.core.data.manager.ExpLocalLogManager;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.ele.android.exp.data.model.ActionRules;
import com.nd.ele.android.exp.data.model.ContinuePrepare;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.Prepare;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.OnlineAnalysisStrategy;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.model.period.OnlineResultAndQuestionMark;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionUser;
import com.nd.ele.android.exp.data.model.zip.ZipContainer;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.ele.android.exp.period.R;
import com.nd.ele.android.exp.period.common.helper.GoPageHelper;
import com.nd.ele.android.exp.period.common.type.PrepareStatus;
import com.nd.ele.android.exp.period.vp.online.result.ResultAnswerCardInfo;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds one exam's state for the view's lifetime. The detail and prepare fields start null and are
 * filled by callbacks, so the getters return null or 0 until the first detail arrives.
 */
class OnlinePreparePresenter implements OnlinePrepareContract.Presenter {

    public static final String TAG = "OnlinePreparePresenter";
    private final DataLayer.OnlineExamGatewayService mOnlineExamGatewayService;
    private final DataLayer.AnswerService mAnswerService;
    private final OnlinePrepareContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    /**
     * Read once from the config; the gateway calls and the enroll events use this id.
     */
    private final String mOnlineExamId;
    private final OnlinePrepareConfig mPrepareConfig;
    private final DataLayer.ExamService mExamService;
    /**
     * Collects every request so unSubscribe can cancel them together; clear leaves the composite
     * usable for later requests.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Set only when a prepare request succeeds, and passed to the prepare response container.
     */
    private Prepare mPrepare;
    private OnlineExamDetail mOnlineExamDetail;
    private ContinuePrepare mContinuePrepare;
    /**
     * When true, the next prepare or continue-prepare result goes straight on to the response
     * instead of only being cached. The callbacks read these fields rather than their goDirect
     * argument, so a click during a request can switch them to true after the request was sent.
     */
    private boolean mPrepareDirect, mContinuePrepareDirect;
    /**
     * Each moves from UN_START to STARTING when its request is sent, then to SUCCESS or ERROR; the
     * click handlers switch on these values.
     */
    private PrepareStatus mPrepareStatus = PrepareStatus.UN_START;
    private PrepareStatus mContinuePrepareStatus = PrepareStatus.UN_START;

    OnlinePreparePresenter(DataLayer.OnlineExamGatewayService gatewayService,
                           DataLayer.AnswerService answerService,
                           DataLayer.ExamService examService,
                           OnlinePrepareContract.View view,
                           BaseSchedulerProvider schedulerProvider,
                           OnlinePrepareConfig prepareConfig) {

        mOnlineExamGatewayService = gatewayService;
        mAnswerService = answerService;
        mExamService = examService;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mPrepareConfig = prepareConfig;
        mOnlineExamId = prepareConfig.getOnlineExamId();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        ExpLog.iLocal(TAG, "action=start");
        // The indicator stays on until handleOnlineExamDetail turns it off or an error view
        // replaces it.
        mView.setLoadingIndicator(true);
        getActionRulesAndDetail();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * Zip waits for both requests and emits one pair; if either fails, the error handler shows its
     * message instead. Access rules are checked first, so a controlling rule stops the detail from
     * being handled even though it arrived.
     */
    private void getActionRulesAndDetail() {
        Observable<ActionRules> actionRulesObservable = mOnlineExamGatewayService.actionRules(mOnlineExamId,
                "online_exam_access");

        Observable<OnlineExamDetail> onlineExamDetailObservable = mOnlineExamGatewayService
                .getOnlineExamDetail(mOnlineExamId);

        Subscription subscription = Observable.zip(actionRulesObservable, onlineExamDetailObservable, new Func2<ActionRules,
                OnlineExamDetail, ZipContainer<ActionRules, OnlineExamDetail>>() {
            @Override
            public ZipContainer<ActionRules, OnlineExamDetail> call(ActionRules actionRules, OnlineExamDetail onlineExamDetail) {
                return new ZipContainer<>(actionRules, onlineExamDetail);
            }
        }).subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ZipContainer<ActionRules, OnlineExamDetail>>() {
                    @Override
                    public void call(ZipContainer<ActionRules, OnlineExamDetail> zipContainer) {
                        if (zipContainer == null) {
                            showGetDataErrorView();
                        } else {
                            ActionRules actionRules = zipContainer.getT();
                            OnlineExamDetail onlineExamDetail = zipContainer.getF();
                            if (isActionControl(actionRules)) {
                                handleActionControl(actionRules);
                            } else {
                                handleOnlineExamDetail(onlineExamDetail);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void getOnlineExamDetail() {
        mView.setResponseBtnEnable(false);
        Subscription subscription = mOnlineExamGatewayService.getOnlineExamDetail(mOnlineExamId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<OnlineExamDetail>() {
                    @Override
                    public void call(OnlineExamDetail onlineExamDetail) {
                        handleOnlineExamDetail(onlineExamDetail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);

    }

    /**
     * Handles a loaded detail, both from start and from refreshes. A null detail shows the data
     * error view and leaves earlier state untouched.
     */
    private void handleOnlineExamDetail(OnlineExamDetail onlineExamDetail) {
        if (onlineExamDetail == null) {
            showGetDataErrorView();
            return;
        }
        mView.setLoadingIndicator(false);
        mOnlineExamDetail = onlineExamDetail;
        ExamPlayerAnalyticsUtil.view(mOnlineExamId);
        // Seeds the server clock with the detail's server time and supplies a callback that asks
        // the answer service for the current server time.
        ServerTimeUtils.init(mView.getBaseContext(), TimeUtils.formatLong(onlineExamDetail.getServerTime()),
                new GetTimeable() {
                    @Override
                    public long queryTime() {
                        return mAnswerService.getServerTime();
                    }
                });
        mView.refreshView(onlineExamDetail);

        // The prefetch runs only for online configs, with goDirect false so the result is cached
        // for a later click. A refresh reaches this again, restarting the prefetch and resetting
        // its direct flag and status to STARTING.
        if (mPrepareConfig.isOnline()) {
            if (mOnlineExamDetail.isNormal()) {
                prepareExam(mOnlineExamDetail.getPeriodicExamSession().getId(), false);
            } else if (mOnlineExamDetail.isContinue()) {
                continuePrepareExam(mOnlineExamDetail.getUserExamSession().getUserExamSessionId(), false);
            }
        }

        // Wrong-question button visibility follows the detail flag, whatever the status or
        // enrollment.
        mView.showWrongQuestionBtn(mOnlineExamDetail.isShowWrongQuestion());
        // Status 6 sets the finished label on a disabled button without checking enrollment. Every
        // other status goes through the enroll check, which labels the button only when no
        // enrollment is needed.
        if (mOnlineExamDetail.getPeriodicExamUserStatus() == 6) {
            mView.setResponseBtnContent(R.string.ele_exp_ped_finished, false);
        } else {
            checkEnrollStatue(onlineExamDetail);
        }
    }

    /**
     * A null rule counts as no control, so the detail is handled; only a non-null rule whose
     * isResult is false blocks entry.
     */
    private boolean isActionControl(ActionRules actionRules) {
        return actionRules != null && !actionRules.isResult();
    }

    /**
     * A redirect needs a non-empty component link: it shows the message, opens the link and
     * finishes this activity. A prompt shows the message and finishes. A missing action, a
     * redirect without a link or any other code shows the generic data error.
     */
    private void handleActionControl(ActionRules actionRules) {
        ActionRules.Action action = actionRules.getAction();
        if (action == null) {
            mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
        } else if ("redirect".equals(action.getCode())) {
            ActionRules.Action.Params params = action.getParams();
            if (params != null && params.getCmpLink() != null && !params.getCmpLink().isEmpty()) {
                mView.showToast(action.getMessage());
                ExpGoPageHelper.goPage(mView.getActivity(), params.getCmpLink());
                mView.getActivity().finish();
            } else {
                mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
            }
        } else if ("prompt".equals(action.getCode())) {
            mView.showToast(action.getMessage());
            mView.getActivity().finish();
        } else {
            mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
        }
    }

    /**
     * Fetches the prepare data for a periodic session. On success the result is cached and, if the
     * direct flag is set by then, a session is created at once. A null result or an error sets
     * ERROR; only a waiting click gets its loading hidden, plus a toast on error.
     */
    private void prepareExam(String examSessionId, final boolean goDirect) {
        mPrepareDirect = goDirect;
        // The status stays STARTING until a callback sets SUCCESS or ERROR, which is what lets a
        // click during the request simply flip the direct flag.
        mPrepareStatus = PrepareStatus.STARTING;
        Subscription subscription = mOnlineExamGatewayService.getPrepare(examSessionId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Prepare>() {
                    @Override
                    public void call(Prepare prepare) {
                        if (prepare == null) {
                            mPrepareStatus = PrepareStatus.ERROR;
                            ExpLog.e(TAG, "prepare is null!");
                            if (mPrepareDirect) {
                                mView.showResponseLoading(false);
                            }
                        } else {
                            OnlinePreparePresenter.this.mPrepare = prepare;
                            mPrepareStatus = PrepareStatus.SUCCESS;
                            if (mPrepareDirect) {
                                createSession(mPrepare);
                            }
                            ExpLog.iLocal(TAG, ExpLocalLogManager.formatPaper("prepare", prepare.getPaper()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        if (mPrepareDirect) {
                            mView.showToast(throwable.getMessage());
                            mView.showResponseLoading(false);
                        }
                        mPrepareStatus = PrepareStatus.ERROR;
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Same flow as prepareExam, but for a resumed attempt. No new session is created: a direct
     * success launches the prepare container with the detail's existing user session and the
     * continue-prepare data.
     */
    private void continuePrepareExam(String userExamSessionId, final boolean goDirect) {
        mContinuePrepareDirect = goDirect;
        mContinuePrepareStatus = PrepareStatus.STARTING;
        Subscription subscription = mOnlineExamGatewayService.getContinuePrepare(userExamSessionId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<ContinuePrepare>() {
                    @Override
                    public void call(ContinuePrepare continuePrepare) {
                        if (continuePrepare == null) {
                            mContinuePrepareStatus = PrepareStatus.ERROR;
                            ExpLog.e(TAG, "continuePrepare is null!");
                            if (mContinuePrepareDirect) {
                                mView.showResponseLoading(false);
                            }
                        } else {
                            mContinuePrepare = continuePrepare;
                            mContinuePrepareStatus = PrepareStatus.SUCCESS;
                            if (mContinuePrepareDirect) {
                                goPrepareResponse(mOnlineExamDetail.getUserExamSession(), null, continuePrepare);
                            }
                            ExpLog.iLocal(TAG, ExpLocalLogManager.formatPaper("continuePrepare", continuePrepare.getPaper()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        if (mContinuePrepareDirect) {
                            mView.showToast(throwable.getMessage());
                            mView.showResponseLoading(false);
                        }
                        mContinuePrepareStatus = PrepareStatus.ERROR;
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Starts both consume marks; only the mark for the path finally launched is ended, in
     * goStandardResponse or goPrepareResponse. A detail that is neither normal nor continue does
     * nothing after the marks start.
     */
    private void handleResponseClick() {
        ConsumeUtils.iStart("online_standard_response");
        ConsumeUtils.iStart("online_prepare_response");

        if (mOnlineExamDetail.isNormal()) {
            normalResponse();
        } else if (mOnlineExamDetail.isContinue()) {
            continueResponse(mOnlineExamDetail.getUserExamSession());
        }
    }

    /**
     * Shows loading, then acts on the prefetch state. Example: a click while the request from
     * handleOnlineExamDetail is still STARTING only flips the direct flag, and the pending success
     * callback then calls createSession. ERROR still creates a session, but without a paper
     * strategy. UN_START, as when the config is not online and no prefetch ran, sends the request
     * now with goDirect true.
     */
    private void normalResponse() {
        mView.showResponseLoading(true);
        switch (mPrepareStatus) {
            case STARTING:
                mPrepareDirect = true;
                break;
            case SUCCESS:
                createSession(mPrepare);
                break;
            case ERROR:
                createSession(null);
                break;
            default:
                prepareExam(mOnlineExamDetail.getPeriodicExamSession().getId(), true);
                break;
        }

    }

    /**
     * A missing user session only shows the status error toast, and loading is never shown.
     * Otherwise the same four-way switch applies, but ERROR opens the plain response container on
     * the existing session instead of creating a new one.
     */
    private void continueResponse(UserExamSession session) {
        if (session == null) {
            mView.showToast(AppContextUtil.getString(R.string.ele_exp_ped_statue_error));
        } else {
            mView.showResponseLoading(true);
            switch (mContinuePrepareStatus) {
                case STARTING:
                    mContinuePrepareDirect = true;
                    break;
                case SUCCESS:
                    goPrepareResponse(session, null, mContinuePrepare);
                    break;
                case ERROR:
                    goStandardResponse(session);
                    break;
                default:
                    continuePrepareExam(session.getUserExamSessionId(), true);
                    break;
            }
        }

    }

    /**
     * With prepare data, the new session is bound to the prepared paper through an
     * ExamPaperStrategy, whose paper id is null when the prepare has no paper. Without prepare
     * data, the session is created from the exam id alone. Both calls rely on getExamId returning
     * the loaded detail's exam id.
     */
    private void createSession(final Prepare prepare) {
        Observable<UserExamSession> observable;
        if (prepare != null) {
            String paperId = null;
            Paper paper = prepare.getPaper();
            if (paper != null) {
                paperId = prepare.getPaper().getId();
            }
            ExamPaperStrategy examPaperStrategy = new ExamPaperStrategy(0, paperId);
            observable = mExamService.createUserExamSession(getExamId(), examPaperStrategy);
        } else {
            observable = mExamService.createUserExamSession(getExamId());
        }
        Subscription subscription = observable
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(UserExamSession userExamSession) {
                        // A null session or a failure hides loading and refetches the detail,
                        // which also restarts the prepare prefetch for the next click.
                        if (userExamSession == null) {
                            mView.showToast(AppContextUtil.getString(R.string.ele_exp_ped_statue_error));
                            mView.showResponseLoading(false);
                            refreshExamDetail();
                        } else if (mPrepareStatus == PrepareStatus.SUCCESS) {
                            goPrepareResponse(userExamSession, mPrepare, null);
                        } else {
                            goStandardResponse(userExamSession);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showToast(throwable.getMessage());
                        mView.showResponseLoading(false);
                        refreshExamDetail();
                    }
                });
        mSubscriptions.add(subscription);
    }


    /**
     * Shows the view's refresh state and reloads the detail, so the button and the prefetch match
     * the server again after a failed session.
     */
    private void refreshExamDetail() {
        mView.setRefreshing(true);
        getOnlineExamDetail();
    }

    /**
     * Ends the standard consume mark, launches the container from the shared settings, then hides
     * loading.
     */
    private void goStandardResponse(UserExamSession userExamSession) {
        ConsumeUtils.iEnd("online_standard_response");
        StandardResponseContainerConfig.Builder builder = getStandardResponseBuilder(userExamSession);
        StandardResponseContainerActivity.launch(mView.getActivity(), builder.build());
        mView.showResponseLoading(false);
    }

    /**
     * Adds the prepare director and one of prepare or continue-prepare, and the callers pass null
     * for the other. Ends the prepare consume mark.
     */
    private void goPrepareResponse(UserExamSession userExamSession, Prepare prepare, ContinuePrepare continuePrepare) {
        ConsumeUtils.iEnd("online_prepare_response");
        StandardResponseContainerConfig.Builder builder = getStandardResponseBuilder(userExamSession);
        StandardResponseContainerActivity.launch(mView.getActivity(), builder
                .setDramaDirectorClass(DramaResponsePrepareDirector.class)
                .setPrepare(prepare)
                .setContinuePrepare(continuePrepare)
                .build());
        mView.showResponseLoading(false);
    }

    /**
     * Settings shared by both launch paths: session id, timer in the title, answer dispatcher,
     * score result component, feedback float button and exam name. It reads the periodic exam
     * description from the loaded detail, so the detail and its periodic exam must be present.
     */
    private StandardResponseContainerConfig.Builder getStandardResponseBuilder(UserExamSession userExamSession) {
        return new StandardResponseContainerConfig.Builder()
                .setSessionId(userExamSession.getUserExamSessionId())
                .setTitleShowTimer(true)
                .setOpenAnswerDispatcher(true)
                .setResultCmp("cmp://com.nd.sdp.component.elearning-exam-player/online_exam_score_result")
                .setResponseDescribe(mOnlineExamDetail.getPeriodicExam().getDescription())
                .setExamName(getExamName())
                .setFloatBtnConfig(new ExpFloatBtnConfig.Builder()
                        .setShowFeedback(true)
                        .build());
    }

    /**
     * 根据答题状态控制答题入口
     *
     * @param onlineExamDetail detail
     */
    @Override
    public void setResponseStatue(OnlineExamDetail onlineExamDetail) {
        // Offline configs always get the disabled offline label, whatever the status.
        if (!mPrepareConfig.isOnline()) {
            mView.setResponseBtnContent(R.string.ele_exp_ped_offline_exam, false);
        } else {
            PeriodicExam periodicExam = onlineExamDetail.getPeriodicExam();
            // Without a periodic exam the button keeps its previous label and state.
            if (periodicExam == null) {
                return;
            }
            switch (onlineExamDetail.getPeriodicExamUserStatus()) {
                case 1:
                    mView.setResponseBtnContent(R.string.ele_exp_ped_upcoming, false);
                    break;
                case 2:
                    if (isUnlimitedChance(onlineExamDetail)) {
                        mView.setResponseBtnContent(R.string.ele_exp_ped_start_immediately, true);
                    } else {
                        // Example: with chance 3, the start label is formatted with 3 and the
                        // button is enabled.
                        mView.setResponseBtnContent(mView.getBaseContext().getString(R.string.ele_exp_ped_start_immediate_chance,
                                periodicExam.getChance()), true);
                    }
                    break;
                case 3:
                    mView.setResponseBtnContent(R.string.ele_exp_ped_continue, true);
                    break;
                case 4:
                    PeriodicExamSessionUser sessionUser = onlineExamDetail.getPeriodicExamSessionUser();
                    if (isUnlimitedChance(onlineExamDetail)) {
                        mView.setResponseBtnContent(R.string.ele_exp_ped_test_again, true);
                    } else if (sessionUser != null) {
                        // Example: chance 3 with 1 session used shows the test-again label with 3
                        // - 1 = 2 left, enabled; 3 sessions used gives the ran-out label,
                        // disabled. With limited chances and no session user, the button is left
                        // unchanged.
                        if (sessionUser.getUserExamSessionCount() >= periodicExam.getChance()) {
                            mView.setResponseBtnContent(R.string.ele_exp_ped_chance_ran_out, false);
                        } else {
                            mView.setResponseBtnContent(mView.getBaseContext().getString(R.string.ele_exp_ped_test_again_chance,
                                    periodicExam.getChance() - sessionUser.getUserExamSessionCount()), true);
                        }
                    }
                    break;
                case 6:
                    mView.setResponseBtnContent(R.string.ele_exp_ped_finished, false);
                    break;
                case 5:
                    // The next start time comes from the next session when the detail has one, and
                    // otherwise from the periodic exam's next session start time; in both cases
                    // the button is disabled.
                    String nextSessionTime;
                    if (onlineExamDetail.getNextPeriodicExamSession() != null) {
                        nextSessionTime = TimeUtils
                                .dateToMDhhmmString(onlineExamDetail.getNextPeriodicExamSession().getStartTime());
                    } else {
                        nextSessionTime = TimeUtils
                                .dateToMDhhmmString(onlineExamDetail.getPeriodicExam().getNextSessionStartTime());
                    }
                    mView.setResponseBtnContent(mView.getBaseContext().getString(R.string.ele_exp_ped_next_exam_time, nextSessionTime), false);
                    break;
                // Status values without a case here leave the button unchanged.
                default:
                    break;
            }
        }
    }

    /**
     * A chance of -1 means unlimited. A null detail or periodic exam gives false, and a missing
     * session user counts as 0 used.
     */
    private boolean isUnlimitedChance(OnlineExamDetail examDetail) {
        boolean isUnlimited = false;
        if (examDetail != null) {
            PeriodicExam exam = examDetail.getPeriodicExam();
            if (exam != null) {
                int chance = exam.getChance();
                if (chance == -1) {
                    isUnlimited = true;
                } else {
                    //剩余次数很多时也视为不限次数
                    PeriodicExamSessionUser sessionUser = examDetail.getPeriodicExamSessionUser();
                    int currentUserExamSession = 0;
                    if (sessionUser != null) {
                        currentUserExamSession = sessionUser.getUserExamSessionCount();
                    }
                    // Example: chance 1005 with 3 used leaves 1002, which is at least 1000, so
                    // true; chance 10 with 3 used leaves 7, so false.
                    if (chance - currentUserExamSession >= 1000) {
                        isUnlimited = true;
                    }
                }
            }
        }
        return isUnlimited;
    }

    @Override
    public void getQuestionMarkAndAnalysisStrategy(String sessionId, final boolean isScored) {
        Subscription subscription;
        subscription = mOnlineExamGatewayService
                .getQuestionMarkAndAnalysisStrategy(sessionId, 11)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<OnlineResultAndQuestionMark>() {
                    @Override
                    public void call(OnlineResultAndQuestionMark resultAndQuestionMarks) {
                        if (isScored && resultAndQuestionMarks != null && resultAndQuestionMarks.isCanAnalysis()) {
                            mView.showAnalyseBtn(sessionId);
                        } else {
                            mView.dismissAnalyseBtn();
                        }
                        if (resultAndQuestionMarks != null && resultAndQuestionMarks.getPaper() != null) {
                            List<Paper.Part> parts = resultAndQuestionMarks.getPaper().getParts();
                            if (parts != null) {
                                List<ResultAnswerCardInfo> infos =
                                        ResultAnswerCardInfo.generalAnswerCardInfos(parts, resultAndQuestionMarks.getUserQuestionMarks());
                                mView.showAnswerCard(infos, resultAndQuestionMarks.isCanAnalysis());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void getAnalysisStrategy(String sessionId) {
        Subscription subscription;
        subscription = mOnlineExamGatewayService
                .getAnalysisStrategy(sessionId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<OnlineAnalysisStrategy>() {
                    @Override
                    public void call(OnlineAnalysisStrategy onlineAnalysisStrategy) {
                        if (onlineAnalysisStrategy != null && onlineAnalysisStrategy.isCanAnalysis()) {
                            mView.showAnalyseBtn(sessionId);

                        } else {
                            mView.dismissAnalyseBtn();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void clickResponseBtn() {
        // While enrollment is needed, the click opens the enroll page instead of starting a
        // response.
        if (isNeedEnroll()) {
            clickEnrollBtn();
        } else {
            // The view is told first, then the prefetch state decides which response path runs.
            mView.goResponse();
            handleResponseClick();
        }
    }

    @Override
    public String getExamId() {
        String examId = null;
        if (mOnlineExamDetail != null) {
            PeriodicExamSession session = mOnlineExamDetail.getPeriodicExamSession();
            if (session != null) {
                PeriodicExamSession.Exam exam = session.getExam();
                if (exam != null) {
                    examId = exam.getId();
                }
            }
        }
        return examId;
    }

    @Override
    public String getExamName() {
        return mOnlineExamDetail != null && mOnlineExamDetail.getOnlineExam() != null ?
                mOnlineExamDetail.getOnlineExam().getName() : null;
    }

    @Override
    public int getPassModel() {
        int passModel = 0;
        if (mOnlineExamDetail != null) {
            PeriodicExamSession session = mOnlineExamDetail.getPeriodicExamSession();
            if (session != null) {
                PeriodicExamSession.Exam exam = session.getExam();
                if (exam != null) {
                    passModel = exam.getPassModel();
                }
            }
        }
        return passModel;
    }

    /**
     * When enrollment is needed, the enroll area is shown. If the enroll component exists, an app
     * event fills it: a refresh when the container already holds a child view, otherwise an add,
     * so repeated detail loads do not add it twice. Without the component only the hint is shown.
     * The response button is labeled only on the no-enroll path.
     */
    private void checkEnrollStatue(OnlineExamDetail examDetail) {
        if (isNeedEnroll()) {
            mView.setEnrollVisibility(true);
            int type = getEnrollModelType();
            if (ComponentHelper.isEnrollComponentExist()) {
                if (mView.isEnrollContainChild()) {
                    refreshWholeEnroll(type);
                } else {
                    triggerWholeEnroll(type);
                }
                mView.setEnrollHintVisibility(false);
            } else {
                mView.setEnrollHintVisibility(true);
            }
        } else {
            mView.setEnrollVisibility(false);
            mView.setEnrollHintVisibility(false);
            setResponseStatue(examDetail);
        }
    }

    private boolean isNeedEnroll() {
        return mOnlineExamDetail != null && mOnlineExamDetail.isNeedEnroll();
    }

    private void showGetDataErrorView() {
        mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
    }

    /**
     * Always 0; the same value goes to both enroll events and to the enroll page.
     */
    private int getEnrollModelType() {
        return 0;
    }

    private void clickEnrollBtn() {
        // Sets the view's refresh-by-resume flag before opening the enroll page, which receives
        // the type as a string.
        mView.setIsRefreshByResume(true);
        GoPageHelper.goPageToEnroll(mView.getActivity(), mOnlineExamId, String.valueOf(getEnrollModelType()));
    }

    /**
     * Asks the enroll component to add its view into this activity's container. This presenter's
     * hashCode is sent as the target, and the refresh event sends the same value.
     */
    private void triggerWholeEnroll(int type) {
        MapScriptable param = new MapScriptable();
        param.put("KEY_ELENROLL_CONTAINER", mView.getActivity());
        param.put("KEY_ELENROLL_UNIT_ID", mOnlineExamId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("KEY_ELENROLL_CONTAINER_ID", mView.getEnrollContainerId());
        param.put("type", type);
        AppFactory.instance().triggerEvent(mView.getBaseContext(), "ELENROLL_ADD_ENROLL_SIMPLE", param);
    }

    /**
     * The refresh carries no activity or container id, only the unit id, the same target hashCode
     * as the add event, and the type.
     */
    private void refreshWholeEnroll(int type) {
        MapScriptable param = new MapScriptable();
        param.put("KEY_ELENROLL_UNIT_ID", mOnlineExamId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("type", type);
        AppFactory.instance().triggerEvent(mView.getBaseContext(), "ELENROLL_ENROLL_REFRESH", param);
    }
}
