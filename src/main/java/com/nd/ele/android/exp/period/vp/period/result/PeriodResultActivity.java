/*
 * Loads a periodic exam session's result and exam through the period gateway service, using the
 * session id and latest answer time from the config. It shows the score or a wait-for-marking
 * text. The request runs on the io scheduler and reports on the ui scheduler. Its one Subscription
 * is kept so that onDestroy can cancel it. A failure shows a tip whose tap repeats the load.
 */
package com.nd.ele.android.exp.period.vp.period.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.period.R;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.data.Restore;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The periodic exam's result: the score once the answers are marked, else that they wait for
 * marking.
 */
public class PeriodResultActivity extends PeriodBaseCompatActivity {

    /**
     * Intent extra key used by both launch and the restored field.
     */
    private static final String RESULT_CONFIG = "result_config";

    @Restore(RESULT_CONFIG)
    private PeriodResultConfig mConfig;
    private LoadingAndTipView mViewLoadingAndTip;
    private TextView mTvResult;
    /**
     * Holds only the latest request; a retry replaces it.
     */
    private Subscription mSubscription;

    public static void launch(Context context, PeriodResultConfig config) {
        Intent intent = new Intent(context, PeriodResultActivity.class);
        intent.putExtra(RESULT_CONFIG, config);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_period_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        ExpComSkinHeader header = findView(R.id.sh_header);
        header.setCenterText(R.string.ele_exp_ped_result_title);
        header.bindBackAction(this);
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
        mTvResult = findView(R.id.tv_result);
        loadResult();
    }

    private void loadResult() {
        mViewLoadingAndTip.showLoadingView();
        // The latest answer time goes with the session id; it is a Long, so it can be null when
        // the builder never set it.
        mSubscription = getDataLayer().getPeriodGatewayService()
                .getResultAndExam(mConfig.getSessionId(), mConfig.getUserLatestAnswerTime())
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new Action1<PeriodicResultAndExam>() {
                    @Override
                    public void call(PeriodicResultAndExam result) {
                        mViewLoadingAndTip.dismissLoadingView();
                        // A null result, or a result without a session, falls through to the
                        // wait-for-marking text.
                        UserExamSession session = result == null ? null : result.getUserExamSession();
                        // Only status 2 shows the score; any other status, for example 1, shows
                        // the wait-for-marking text.
                        if (session == null || session.getStatus() != 2) {
                            mTvResult.setText(R.string.ele_exp_ped_wait_for_mark);
                        } else {
                            // The score goes through NumberUtil.decimalFormatScore with 2 as its
                            // second argument and is then put into the result string.
                            mTvResult.setText(getString(R.string.ele_exp_ped_result_score,
                                    NumberUtil.decimalFormatScore(session.getScore(), 2)));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The tip's click calls loadResult again, which replaces mSubscription.
                        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_ped_empty, throwable.getMessage(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadResult();
                                    }
                                });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The check covers destruction before any load has started.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
