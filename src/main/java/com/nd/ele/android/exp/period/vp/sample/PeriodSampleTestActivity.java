/*
 * Test screen whose buttons open exam-player pages with fixed ids. The online and offline exam
 * pages are reached through component URLs. Others launch activities directly: the online score
 * result, offline history, period exam preparation, and the analysis container driven by the
 * period analyse director. The response button first creates a user exam session on the server for
 * the fixed period exam and paper, then opens the response container with the session id that
 * comes back. That request's subscription is kept in a composite that is cleared in onStop.
 */
package com.nd.ele.android.exp.period.vp.sample;

import android.os.Bundle;
import android.view.View;

import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerActivity;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.period.R;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.director.PeriodDramaAnalyseDirector;
import com.nd.ele.android.exp.period.vp.offline.history.OfflineHistoryListActivity;
import com.nd.ele.android.exp.period.vp.offline.history.OfflineHistoryListConfig;
import com.nd.ele.android.exp.period.vp.online.result.score.OnlineScoreResultActivity;
import com.nd.ele.android.exp.period.vp.period.prepare.PeriodPrepareActivity;
import com.nd.ele.android.exp.period.vp.period.prepare.PeriodPrepareConfig;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PeriodSampleTestActivity extends PeriodBaseCompatActivity {

    private static final String TAG = "PeriodSampleTestFragment";

    /**
     * Holds the session-creation subscriptions. Clearing it in onStop unsubscribes them, so a
     * result arriving after the activity stops cannot launch the response screen. The composite
     * stays usable afterwards.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Supplies the io scheduler for the network request and the ui scheduler for delivering its
     * result.
     */
    private BaseSchedulerProvider mSchedulerProvider = SchedulerProvider.getInstance();

    /**
     * Fixed ids passed to the pages the buttons open.
     */
    private static final String ONLINE_EXAM_ID = "e98c54f3-e5f0-420a-a9e0-e6a25389f91e";
    private static final String OFFLINE_EXAM_ID = "bf517174-ae62-4998-8611-bddff2c5cea9";
    private static final String ABILITY_EXAM_ID = "280e7895-5300-4357-8dd1-b260aab54ceb";
    private static final String PERIOD_EXAM_ID = "92a8a0ab-fb6a-4bda-b4b1-af0d24935c93";

    private static final String PAPER_ID = "45dd700f-42af-4c3b-9927-0ec5523048eb";

    private static final String SESSION_ID = "cd93cd6c-3656-49a5-a2d3-7497332a76ca";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_sample_fragment_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        mSubscriptions = new CompositeSubscription();

        findView(R.id.btn_online_exam_prepare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is substituted into the component URL, and ExpGoPageHelper.goPage opens
                // the page it names.
                String url = String.format("cmp://com.nd.sdp.component.elearning-exam-player/" + "online_exam"
                        + "?online_exam_id=%1$s", ONLINE_EXAM_ID);
                ExpGoPageHelper.goPage(PeriodSampleTestActivity.this, url);
            }
        });

        findView(R.id.btn_online_exam_score_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = String.format("cmp://com.nd.sdp.component.elearning-exam-player/" + "online_exam"
                        + "?online_exam_id=%1$s", ONLINE_EXAM_ID);
                ExpGoPageHelper.goPage(PeriodSampleTestActivity.this, url);
            }
        });

        findView(R.id.btn_online_exam_score_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the online score result for the fixed session id, without creating a
                // session first.
                OnlineScoreResultActivity.launch(PeriodSampleTestActivity.this, new OnlineScoreResultActivity.Config.Builder()
                        .setSessionId(SESSION_ID)
                        .build());
            }
        });

        findView(R.id.btn_offline_exam_prepare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = String.format("cmp://com.nd.sdp.component.elearning-exam-player/" + "offline_exam"
                        + "?offline_exam_id=%1$s", OFFLINE_EXAM_ID);
                ExpGoPageHelper.goPage(PeriodSampleTestActivity.this, url);
            }
        });

        findView(R.id.btn_offline_exam_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offline exam id is passed through setOnlineExamId, with a fixed display name
                // for the history list.
                OfflineHistoryListActivity.launch(PeriodSampleTestActivity.this, new OfflineHistoryListConfig.Builder()
                        .setOnlineExamId(OFFLINE_EXAM_ID)
                        .setExamName("offline-exam")
                        .build());
            }
        });

        findView(R.id.btn_period_exam_prepare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens period exam preparation directly with the fixed period exam id.
                PeriodPrepareActivity.launch(PeriodSampleTestActivity.this, new PeriodPrepareConfig.Builder()
                        .setPeriodExamId(PERIOD_EXAM_ID)
                        .build());
            }
        });

        findView(R.id.btn_response).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response container needs a session id from the server, so this button goes
                // through createSession instead of launching directly.
                createSession();
            }
        });

        findView(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findView(R.id.btn_analyse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analysis runs on the fixed session, with the period analyse director class
                // deciding how the container is driven.
                StandardAnalyseContainerActivity.launch(PeriodSampleTestActivity.this, new StandardAnalyseContainerConfig.Builder()
                        .setSessionId(SESSION_ID)
                        .setDramaDirectorClass(PeriodDramaAnalyseDirector.class)
                        .build());
            }
        });
    }

    private void createSession(){
        // Requests a new user exam session for the fixed period exam, built from a strategy
        // holding the fixed paper id. The request runs on the io scheduler and its result is
        // delivered on the ui scheduler.
        ExamPaperStrategy examPaperStrategy = new ExamPaperStrategy(0, PAPER_ID);
        Subscription subscription = getDataLayer().getExamService().createUserExamSession(PERIOD_EXAM_ID,
                examPaperStrategy)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(UserExamSession userExamSession) {
                        // The returned session id opens the response container with the timer
                        // shown in the title and the answer dispatcher on. The container is also
                        // given the component URL of the score result page to show afterwards.
                        StandardResponseContainerActivity.launch(
                                PeriodSampleTestActivity.this, new StandardResponseContainerConfig.Builder()
                                        .setSessionId(userExamSession.getUserExamSessionId())
                                        .setTitleShowTimer(true)
                                        .setOpenAnswerDispatcher(true)
                                        .setResultCmp("cmp://com.nd.sdp.component.elearning-exam-player/online_exam_score_result")
                                        .setResponseDescribe("123")
                                        .build());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the stack trace is printed and the message shown; no screen
                        // is opened.
                        throwable.printStackTrace();
                        showMessage(throwable.getMessage());
                    }
                });
        // Added to the composite so that onStop can cancel a request still in flight.
        mSubscriptions.add(subscription);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guards against onStop running when afterCreate has not created the composite.
        if (mSubscriptions != null){
            mSubscriptions.clear();
        }
    }
}
