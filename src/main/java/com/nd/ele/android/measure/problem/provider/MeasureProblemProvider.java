// Stand-in for the maker's measure problem SDK player launcher (com.nd.ele.android.measure.problem.provider), not served
// by any registry; kept with the app sources because it hands on the app's own MeasureProblemConfig.
package com.nd.ele.android.measure.problem.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.hy.android.commons.util.Ln;

/**
 * Opens the quiz player for a config. The player is another SDK of the maker, so the screen is
 * asked for by intent action and the config travels as the extra {@link #EXTRA_CONFIG}; when no
 * screen answers the action, the request is logged and dropped.
 */
public class MeasureProblemProvider {

    /**
     * These three actions name the screens asked for. VideoProblemProvider adds a fourth action
     * and also goes through start.
     */
    public static final String ACTION_RESPONSE = "com.nd.ele.android.measure.problem.RESPONSE";
    public static final String ACTION_ANALYSE = "com.nd.ele.android.measure.problem.ANALYSE";
    public static final String ACTION_RESPONSE_QTI = "com.nd.ele.android.measure.problem.RESPONSE_QTI";
    /**
     * The config is put on the intent under this key, so the receiving screen must read it back
     * with the same key.
     */
    public static final String EXTRA_CONFIG = "MEASURE_PROBLEM_CONFIG";

    public static void responseExam(Context context, MeasureProblemConfig config) {
        start(context, ACTION_RESPONSE, config);
    }

    public static void analyseExam(Context context, MeasureProblemConfig config) {
        start(context, ACTION_ANALYSE, config);
    }

    public static void responseQtiExam(Context context, MeasureProblemConfig config) {
        start(context, ACTION_RESPONSE_QTI, config);
    }

    /**
     * Every launcher here and VideoProblemProvider share this method. The action is used exactly
     * as given.
     */
    public static void start(Context context, String action, MeasureProblemConfig config) {
        // A missing context or config only logs, and no intent is built.
        if (context == null || config == null) {
            Ln.e("context or config is null!");
            return;
        }
        Intent intent = new Intent(action);
        // Limiting the intent to this app's package means only a screen declared in this app can
        // answer the action.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CONFIG, config);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This check only logs when nothing resolves. The start is still attempted, and it is the
        // catch below that drops the request.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Ln.e("no quiz player answers " + action + " for exam " + config.getExamId());
        }
        // ActivityNotFoundException is caught and logged so a missing player does not crash the
        // caller. Other exceptions still pass through.
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Ln.e(e.getMessage());
        }
    }
}
