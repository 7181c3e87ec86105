/*
 * Runs a periodic exam's prepare screen. On creation it fetches the exam detail, shows the name
 * and enables the start button only for an enabled exam. A tap creates a user session and opens
 * the response container on it, with a timer in the title. Both requests run on the io scheduler,
 * report on the ui scheduler and are held in one CompositeSubscription, which onDestroy clears. A
 * failed load shows a tip whose tap retries the load; a failed start re-enables the button and
 * shows the error message.
 */
package com.nd.ele.android.exp.period.vp.period.prepare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.period.R;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.hy.android.commons.data.Restore;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The periodic exam's prepare screen: the exam's name, and a start that creates the user's session
 * of the exam and answers it in the standard response container. The start is enabled only while
 * the exam is enabled.
 */
public class PeriodPrepareActivity extends PeriodBaseCompatActivity {

    /**
     * Intent extra key used by both launch and the restored field, so the two must match.
     */
    private static final String PREPARE_CONFIG = "period_prepare_config";

    /**
     * Must hold the config by the time loadExam runs; its id feeds both the detail request and the
     * session request.
     */
    @Restore(PREPARE_CONFIG)
    private PeriodPrepareConfig mConfig;
    private LoadingAndTipView mViewLoadingAndTip;
    private TextView mTvName;
    private TextView mTvStart;
    /**
     * Every load, retry and tap adds a subscription here, and onDestroy clears them all at once.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public static void launch(Context context, PeriodPrepareConfig config) {
        Intent intent = new Intent(context, PeriodPrepareActivity.class);
        intent.putExtra(PREPARE_CONFIG, config);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_period_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        ExpComSkinHeader header = findView(R.id.sh_header);
        header.bindBackAction(this);
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
        mTvName = findView(R.id.tv_name);
        mTvStart = findView(R.id.tv_start);
        // Disabled until the detail shows the exam is enabled, so a tap can't start an answer
        // before loading ends.
        mTvStart.setEnabled(false);
        mTvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnswer();
            }
        });
        loadExam();
    }

    private void loadExam() {
        // Shows the loading view first; on a retry this replaces the tip view.
        mViewLoadingAndTip.showLoadingView();
        mSubscriptions.add(getDataLayer().getPeriodService().getPeriodicExamDetail(mConfig.getPeriodExamId())
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new Action1<PeriodicExam>() {
                    @Override
                    public void call(PeriodicExam exam) {
                        mViewLoadingAndTip.dismissLoadingView();
                        // A null exam clears the name and leaves the button disabled.
                        mTvName.setText(exam == null ? null : exam.getName());
                        mTvStart.setEnabled(exam != null && exam.isEnable());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The tip's click calls loadExam again, which adds another subscription to
                        // the composite.
                        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_ped_empty, throwable.getMessage(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadExam();
                                    }
                                });
                    }
                }));
    }

    private void startAnswer() {
        // Disabled while the request runs, so repeated taps don't create several sessions; both
        // callbacks enable it again.
        mTvStart.setEnabled(false);
        mSubscriptions.add(getDataLayer().getExamService().createUserExamSession(mConfig.getPeriodExamId())
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(UserExamSession session) {
                        // Enabled again before the launch, so the button works when the user comes
                        // back.
                        mTvStart.setEnabled(true);
                        // Opens the response container on the session just created, with the timer
                        // shown in the title.
                        StandardResponseContainerActivity.launch(PeriodPrepareActivity.this,
                                new StandardResponseContainerConfig.Builder()
                                        .setSessionId(session.getUserExamSessionId())
                                        .setTitleShowTimer(true)
                                        .build());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mTvStart.setEnabled(true);
                        // The throwable's message goes to showMessage, which is inherited from the
                        // base activity.
                        showMessage(throwable.getMessage());
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Clearing drops pending callbacks, so none of them touches the views after destruction.
        mSubscriptions.clear();
        super.onDestroy();
    }
}
