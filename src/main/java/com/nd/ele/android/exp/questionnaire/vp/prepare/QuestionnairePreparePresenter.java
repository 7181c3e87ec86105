/*
 * start shows loading and fetches the questionnaire detail, which is stored in
 * mQuestionnaireDetail and handed to the view. setResponseStatue sets the button's text and
 * whether it can be used. clickResponseBtn passes the stored questionnaire's exam id to the view's
 * startResponse. handleResponseClick asks the server to start an answer and opens the standard
 * response container on the new session, using the stored detail, so a detail must have loaded
 * before it runs. Every request runs on the injected io scheduler, reports on its ui scheduler and
 * goes into one CompositeSubscription that unSubscribe clears.
 */
package com.nd.ele.android.exp.questionnaire.vp.prepare;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireDetailVo;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireVo;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.questionnaire.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 问卷准备页面Presenter: loads the questionnaire's detail, sets the response button from it and
 * starts an answer (the user's new session) when the button is used.
 */
class QuestionnairePreparePresenter implements QuestionnairePrepareContract.Presenter {

    private final DataLayer mDataLayer;
    private final QuestionnairePrepareContract.View mView;
    private final String mQuestionnaireId;
    /**
     * Injected rather than taken from SchedulerProvider; every request uses its io and ui
     * schedulers.
     */
    private final BaseSchedulerProvider mSchedulerProvider;
    /**
     * unSubscribe clears it rather than unsubscribing it, so requests can still be added if start
     * runs again.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Null until the first successful fetch; the error path uses this to choose between the full
     * error view and a toast.
     */
    private QuestionnaireDetailVo mQuestionnaireDetail;

    QuestionnairePreparePresenter(DataLayer dataLayer, QuestionnairePrepareContract.View view, String questionnaireId,
                                  BaseSchedulerProvider schedulerProvider) {
        mDataLayer = dataLayer;
        mView = view;
        mQuestionnaireId = questionnaireId;
        mSchedulerProvider = schedulerProvider;
    }

    @Override
    public void start() {
        // Loading is shown only here; calling getQuestionnaireDetail alone leaves the view's state
        // as it is.
        mView.setLoadingIndicator(true);
        getQuestionnaireDetail();
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
    }

    @Override
    public void getQuestionnaireDetail() {
        Subscription subscription = mDataLayer.getQuestionnaireService().getQuestionnaireDetail(mQuestionnaireId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<QuestionnaireDetailVo>() {
                    @Override
                    public void call(QuestionnaireDetailVo detail) {
                        // A null detail is treated as an error; any detail stored earlier is kept.
                        if (detail == null) {
                            mView.showErrorIndicator(AppContextUtil.getString(R.string.ele_exp_data_get_data_error));
                            return;
                        }
                        mQuestionnaireDetail = detail;
                        mView.setLoadingIndicator(false);
                        mView.refreshView(detail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mQuestionnaireDetail == null) {
                            mView.showErrorIndicator(throwable.getMessage());
                        } else {
                            // a refetch that fails keeps the detail on screen
                            mView.setRefreshing(false);
                            mView.showToast(throwable.getMessage());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * An ended questionnaire can't be answered; one the user has answered before is answered again.
     */
    @Override
    public void setResponseStatue(QuestionnaireDetailVo questionnaireDetail) {
        // A null detail or a null questionnaire disables the button and shows the start text.
        QuestionnaireVo questionnaire = questionnaireDetail == null ? null : questionnaireDetail.getQuestionnaire();
        if (questionnaire == null) {
            mView.setResponseBtnContent(R.string.ele_exp_questionnaire_start_response, false);
        } else if (questionnaire.getStatus() == QuestionnaireVo.STATUS_ENDED) {
            mView.setResponseBtnContent(R.string.ele_exp_questionnaire_ended, false);
        } else if (questionnaireDetail.getUserAnswerCount() > 0) {
            mView.setResponseBtnContent(R.string.ele_exp_questionnaire_response_again, true);
        } else {
            mView.setResponseBtnContent(R.string.ele_exp_questionnaire_start_response, true);
        }
    }

    @Override
    public void clickResponseBtn() {
        // Does nothing until a detail with a questionnaire has loaded.
        if (mQuestionnaireDetail != null && mQuestionnaireDetail.getQuestionnaire() != null) {
            mView.startResponse(mQuestionnaireDetail.getQuestionnaire().getExamId());
        }
    }

    /**
     * Starts the answer with the server: the new session is the one the user answers, in the
     * standard response container (no timer, no result page: a questionnaire has neither).
     */
    @Override
    public void handleResponseClick() {
        mView.showResponseLoading(true);
        Subscription subscription = mDataLayer.getQuestionnaireService().startAnswer(mQuestionnaireId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(UserExamSession session) {
                        // The stored detail gives the description and name shown in the container.
                        QuestionnaireVo questionnaire = mQuestionnaireDetail.getQuestionnaire();
                        // Turns on the answer dispatcher and sets no timer, unlike the periodic
                        // exam's start.
                        StandardResponseContainerActivity.launch(mView.getActivity(), new StandardResponseContainerConfig.Builder()
                                .setSessionId(session.getUserExamSessionId())
                                .setOpenAnswerDispatcher(true)
                                .setResponseDescribe(questionnaire.getDescription())
                                .setExamName(questionnaire.getName())
                                .build());
                        // The loading is hidden only after the launch call.
                        mView.showResponseLoading(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // nothing was started, so nothing needs reloading on resume
                        mView.setIsRefreshByResume(false);
                        mView.showResponseLoading(false);
                        mView.showToast(throwable.getMessage());
                    }
                });
        // Each tap adds a new subscription; all of them are cleared together by unSubscribe.
        mSubscriptions.add(subscription);
    }
}
