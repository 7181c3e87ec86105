/*
 * Reuses the questionnaire history screen for the offline exam: launch turns an offline config
 * into the questionnaire config that the parent reads, so the parent's loading and listing run
 * unchanged.
 */
package com.nd.ele.android.exp.period.vp.offline.history;

import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.exp.questionnaire.vp.history.QuestionnaireHistoryActivity;
import com.nd.ele.android.exp.questionnaire.vp.history.QuestionnaireHistoryConfig;

/**
 * The offline exam's history: the times the user handed in a session of the exam, the latest first,
 * under the exam's name (the history list of the exam player's sessions).
 */
public class OfflineHistoryListActivity extends QuestionnaireHistoryActivity {

    public static void launch(Context context, OfflineHistoryListConfig config) {
        Intent intent = new Intent(context, OfflineHistoryListActivity.class);
        // The extra goes under the parent's HISTORY_CONFIG key, where its restored field picks it
        // up; the online exam id becomes the exam id whose sessions are listed.
        intent.putExtra(HISTORY_CONFIG, new QuestionnaireHistoryConfig.Builder()
                .setExamId(config.getOnlineExamId())
                .setQuestionnaireName(config.getExamName())
                .build());
        context.startActivity(intent);
    }
}
