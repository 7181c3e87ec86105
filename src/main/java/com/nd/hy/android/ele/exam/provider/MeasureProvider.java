/*
 * Static entry points that start a measure flow. startExercise checks the context, the config and
 * its measure id, and only when all three are present opens the exercise preparation screen with
 * that config. startVideoProblem checks only the context, turns the video config into a problem
 * config and hands it to the video problem provider. On bad input both methods log an error and
 * return without throwing.
 */
package com.nd.hy.android.ele.exam.provider;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.ele.android.measure.problem.video.provider.VideoProblemProvider;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;

/**
 * @描述 测评启动类
 */
public class MeasureProvider {

    public static void startExercise(Context context, MeasureConfig config) {
        Ln.d("start");
        if (context == null) {
            Ln.e("context is null!");
            return;
        }
        if (config == null) {
            Ln.e("config is null!");
            return;
        }
        String measureId = config.getMeasureId();
        // TextUtils.isEmpty treats both null and "" as missing, so a config without a usable id
        // never reaches the launch.
        if (TextUtils.isEmpty(measureId)){
            Ln.e("measureId is null ro empty!");
            return;
        }

        ExercisePrepareActivity.launch(context, config);

        Ln.d("end");
    }


    public static void startVideoProblem(Context context, VideoProblemConfig videoProblemConfig) {
        Ln.d("start");
        if (context == null) {
            Ln.e("context is null!");
            return;
        }
        // The boolean false is passed unchanged to the helper, which builds the problem config
        // from the video config.
        MeasureProblemConfig problemConfig= MeasureProblemConfigHelper.create(videoProblemConfig,false);
        VideoProblemProvider.response(context,problemConfig);
        Ln.d("end");
    }

}
