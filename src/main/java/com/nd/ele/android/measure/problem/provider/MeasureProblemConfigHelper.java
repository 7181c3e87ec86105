// Stand-in for the maker's measure problem SDK config helper (com.nd.ele.android.measure.problem.provider), not served by
// any registry; kept with the app sources because it builds the app's own MeasureProblemConfig.
package com.nd.ele.android.measure.problem.provider;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;

/**
 * Builds the problem player's config from an exam's detail, a past sitting or a video problem.
 */
public class MeasureProblemConfigHelper {

    /**
     * This is the shortest form. It passes null for both the result activity class and the result
     * page cmp to the six-argument create.
     */
    public static MeasureProblemConfig create(ExamDetail examDetail, MeasureType measureType,
                                              MeasureProblemType problemType, String customData) {
        return create(examDetail, measureType, problemType, customData, null, null);
    }

    /**
     * This is the six-argument form with resultPageBaseCmp left null. resultActivityClass is
     * stored as the config's measure result activity class.
     */
    public static MeasureProblemConfig create(ExamDetail examDetail, MeasureType measureType,
                                              MeasureProblemType problemType, String customData,
                                              Class<?> resultActivityClass) {
        return create(examDetail, measureType, problemType, customData, resultActivityClass, null);
    }

    /**
     * The exam's id, current session, name and duration (seconds) come from the detail.
     */
    public static MeasureProblemConfig create(ExamDetail examDetail, MeasureType measureType,
                                              MeasureProblemType problemType, String customData,
                                              Class<?> resultActivityClass, String resultPageBaseCmp) {
        // examDetail must not be null, because its getters run before the builder is built.
        // customData, resultActivityClass and resultPageBaseCmp may be null and are set exactly as
        // given, so the three shorter forms differ only in which of these arrive as null.
        return new MeasureProblemConfig.Builder()
                .setExamId(examDetail.getExamId())
                .setSessionId(examDetail.getSessionId())
                .setExamName(examDetail.getName())
                .setExamDuration(examDetail.getDuration())
                .setMeasureType(measureType)
                .setMeasureProblemType(problemType)
                .setCustomData(customData)
                .setMeasureResultActivityClass(resultActivityClass)
                .setResultPageBaseCmp(resultPageBaseCmp)
                .build();
    }

    /**
     * A past sitting opens for analysis of all its questions.
     */
    public static MeasureProblemConfig create(UserExam userExam, MeasureType measureType) {
        // Only the exam id, session id, measure type and ALL_ANALYSE are set. Name, duration,
        // custom data and the result page are never set, so the config keeps whatever the builder
        // gives for them. userExam must not be null.
        return new MeasureProblemConfig.Builder()
                .setExamId(userExam.getExamId())
                .setSessionId(userExam.getSessionId())
                .setMeasureType(measureType)
                .setMeasureProblemType(MeasureProblemType.ALL_ANALYSE)
                .build();
    }

    /**
     * A video problem is answered as an exercise; formCmp tells whether it was opened from a cmp page.
     */
    public static MeasureProblemConfig create(VideoProblemConfig videoProblemConfig, boolean formCmp) {
        // Unlike the other forms, a null videoProblemConfig is accepted here: the custom data then
        // becomes null instead of throwing. The measure type and problem type are fixed to
        // EXERCISE and NORMAL_RESPONSE whatever the video config holds.
        return new MeasureProblemConfig.Builder()
                .setVideoProblemConfig(videoProblemConfig)
                .setCustomData(videoProblemConfig == null ? null : videoProblemConfig.getCustomData())
                .setMeasureType(MeasureType.EXERCISE)
                .setMeasureProblemType(MeasureProblemType.NORMAL_RESPONSE)
                .setFormCmp(formCmp)
                .build();
    }
}
