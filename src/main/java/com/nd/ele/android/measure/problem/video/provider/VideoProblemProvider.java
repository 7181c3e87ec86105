// Stand-in for the maker's measure problem SDK video problem launcher (com.nd.ele.android.measure.problem.video.provider),
// not served by any registry; kept with the app sources because it hands on the app's own MeasureProblemConfig.
package com.nd.ele.android.measure.problem.video.provider;

import android.content.Context;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;

/**
 * Opens the video problem player (asked for by intent action, see MeasureProblemProvider).
 */
public class VideoProblemProvider {

    /**
     * This fourth action resolves, like the others, only inside this app's package.
     */
    public static final String ACTION_VIDEO_RESPONSE = "com.nd.ele.android.measure.problem.VIDEO_RESPONSE";

    public static void response(Context context, MeasureProblemConfig config) {
        // Because the call goes through MeasureProblemProvider.start, the same null checks,
        // new-task flag and not-found logging apply as for the quiz actions.
        MeasureProblemProvider.start(context, ACTION_VIDEO_RESPONSE, config);
    }
}
