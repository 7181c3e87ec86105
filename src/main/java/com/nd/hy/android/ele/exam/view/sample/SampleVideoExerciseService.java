/*
 * Supplies video-problem data locally: getQuestionList parses the bundled question JSON asset into
 * Question objects, and saveAnswer only logs and reports success. Neither method reads its config
 * argument.
 */
package com.nd.hy.android.ele.exam.view.sample;

import com.nd.ele.android.measure.problem.video.api.MeasureVideoApi;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SampleVideoExerciseService implements MeasureVideoApi {
    /**
     * This is the same asset that SampleCmpFragment copies to a file for its video exercise page.
     */
    private static final String QUESTION_JSON_PATH = "mock/elearning/question.json";

    @Override
    public Observable<List<Question>> getQuestionList(VideoProblemConfig config) {
        List<Question> questionList = new ArrayList<>();

        InputStream currentStream = null;
        //加载本地列表json
        try {
            currentStream = AppContextUtil.getContext().getAssets().open(QUESTION_JSON_PATH);
            String questionJson = IOUtils.readToString(currentStream);
            // The parametric ArrayList-of-Question type gives the mapper the element class for the
            // list it builds.
            questionList = ObjectMapperUtils.getMapperInstance().readValue(questionJson,
                    ObjectMapperUtils.constructParametricType(ArrayList.class, Question.class));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.silentlyClose(currentStream);
        }

        // The asset is read when this method is called, not on subscription, because
        // Observable.just wraps a value that already exists; after an IOException it emits the
        // empty list created above.
        return Observable.just(questionList);
    }

    @Override
    public Observable<Boolean> saveAnswer(VideoProblemConfig config, List<AnswerInfo> answerInfos) {
        Ln.d("saveAnswer");
        // Emits true without storing the answers anywhere.
        return Observable.just(true);
    }
}
