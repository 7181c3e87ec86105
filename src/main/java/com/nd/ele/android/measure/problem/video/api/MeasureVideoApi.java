// Stand-in for the maker's measure problem SDK video problem data contract (com.nd.ele.android.measure.problem.video.api),
// not served by any registry; kept with the app sources because it speaks the app's own exam models.
package com.nd.ele.android.measure.problem.video.api;

import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.Question;

import java.util.List;

import rx.Observable;

/**
 * Where a video problem's questions come from and its answers go.
 */
public interface MeasureVideoApi {

    /**
     * The implementation is named by VideoProblemConfig.getMeasureVideoApiClass. Both calls
     * receive the same config, which carries the video, word and question ids.
     */
    Observable<List<Question>> getQuestionList(VideoProblemConfig config);

    /**
     * The answers arrive as a list together with the config they belong to, and the save's outcome
     * is emitted as a single Boolean.
     */
    Observable<Boolean> saveAnswer(VideoProblemConfig config, List<AnswerInfo> answerInfos);
}
