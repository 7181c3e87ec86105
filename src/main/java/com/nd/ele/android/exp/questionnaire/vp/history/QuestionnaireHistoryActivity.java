/*
 * Fetches one page of the user's sessions of an exam, turns each session with a submit time into a
 * formatted row and lists the rows in a simple ArrayAdapter. The config comes through the
 * HISTORY_CONFIG extra, which the base restores before afterCreate reads it; subclasses can launch
 * with their own config under the same key. A page with no submitted session shows an empty tip,
 * and a failure shows a tip with a retry.
 */
package com.nd.ele.android.exp.questionnaire.vp.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.questionnaire.R;
import com.nd.ele.android.exp.questionnaire.vp.base.QuestionnaireBaseActivity;
import com.nd.hy.android.commons.data.Restore;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 问卷作答记录: the times the user handed in answers of the questionnaire, the latest first.
 */
public class QuestionnaireHistoryActivity extends QuestionnaireBaseActivity {

    /**
     * Protected, so a subclass's launch can put its config under the key that the restored field
     * reads.
     */
    protected static final String HISTORY_CONFIG = "questionnaire_history_config";
    /**
     * A single request is made, so at most this many sessions are ever listed.
     */
    private static final int PAGE_SIZE = 50;

    @Restore(HISTORY_CONFIG)
    private QuestionnaireHistoryConfig mConfig;
    private LoadingAndTipView mLoadingAndTipView;
    private ArrayAdapter<String> mAdapter;
    private Subscription mSubscription;

    public static void launch(Context context, QuestionnaireHistoryConfig config) {
        Intent intent = new Intent(context, QuestionnaireHistoryActivity.class);
        intent.putExtra(HISTORY_CONFIG, config);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_questionnaire_activity_history;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        ExpComSkinHeader header = findView(R.id.sh_header);
        header.bindBackAction(this);
        // A missing name shows as an empty title.
        header.setCenterText(mConfig.getQuestionnaireName() == null ? "" : mConfig.getQuestionnaireName());
        mLoadingAndTipView = findView(R.id.view_loading_and_tip);
        // Starts empty; rows are added only once the request succeeds.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findView(R.id.lv_history)).setAdapter(mAdapter);
        loadHistory();
    }

    private void loadHistory() {
        mLoadingAndTipView.showLoadingView();
        // mConfig must be restored by now; its exam id selects the sessions, with 0 and PAGE_SIZE
        // as the paging arguments.
        mSubscription = getDataLayer().getQuestionnaireService().getUserSessions(mConfig.getExamId(), 0, PAGE_SIZE)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new Action1<PagerContainer<UserExamSession>>() {
                    @Override
                    public void call(PagerContainer<UserExamSession> page) {
                        List<UserExamSession> items = page == null ? null : page.getItems();
                        List<String> rows = new ArrayList<>();
                        if (items != null) {
                            for (UserExamSession session : items) {
                                // Sessions with a null or empty submit time are skipped: of 3
                                // sessions where one has none, 2 rows are shown.
                                if (session.getSubmitTime() != null && !session.getSubmitTime().isEmpty()) {
                                    rows.add(getString(R.string.ele_exp_questionnaire_history_item,
                                            TimeUtils.dateToYMDhhmmString(session.getSubmitTime())));
                                }
                            }
                        }
                        // No rows, whether from a null page, null items or no submitted session,
                        // shows the empty tip with no retry action.
                        if (rows.isEmpty()) {
                            mLoadingAndTipView.showTipView(R.drawable.ele_exp_questionnaire_empty,
                                    getString(R.string.ele_exp_questionnaire_history_empty), null);
                            return;
                        }
                        mLoadingAndTipView.dismissLoadingView();
                        // addAll appends to what the adapter holds; only the success path adds
                        // rows, so a retry after a failure starts from an empty list.
                        mAdapter.addAll(rows);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The tip's click calls loadHistory again, which replaces mSubscription.
                        mLoadingAndTipView.showTipView(R.drawable.ele_exp_questionnaire_empty, throwable.getMessage(),
                                new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(android.view.View v) {
                                        loadHistory();
                                    }
                                });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers the case where no request was made.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
