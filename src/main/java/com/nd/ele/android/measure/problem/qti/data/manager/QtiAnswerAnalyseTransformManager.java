/*
 * Loads analysis data for QTI quizzes from the problem service and writes it into the problem
 * context as user answers. getAnalyseUserAnswer fetches results for every quiz id held by
 * QtiPaperManager and stores one answer per result at the index that matches its question id.
 * getSingleQuestionAndAnswer fetches one quiz by its position and marks its answer as submitted
 * with the mapped result.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamCodeTable;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.model.AnswerResultInfo;
import com.nd.hy.android.ele.exam.data.model.QtiAnalyseDetail;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class QtiAnswerAnalyseTransformManager {

    /**
     * Emits true once the results are stored; a service error passes through to the subscriber
     * unchanged.
     */
    public static Observable<Boolean> getAnalyseUserAnswer(final ProblemContext context, final MeasureProblemConfig config) {
        return ExamDataLayerHelper.INSTANCE.getProblemService()
                .getAnswerResultListV2(config.getExamId(), config.getSessionId(), QtiPaperManager.getQuizIds())
                .doOnNext(new Action1<List<AnswerResultInfo>>() {
                    @Override
                    public void call(List<AnswerResultInfo> answerResultInfos) {
                        // Results are written into the context as a side effect before the map
                        // below runs.
                        QtiAnswerAnalyseTransformManager.transformAnalyseUserAnswer(context, answerResultInfos);
                    }
                }).map(new Func1<List<AnswerResultInfo>, Boolean>() {
                    @Override
                    public Boolean call(List<AnswerResultInfo> answerResultInfos) {
                        // The list has already been applied in doOnNext, so subscribers only learn
                        // that loading finished.
                        return true;
                    }
                });
    }

    public static Observable<Answer> getSingleQuestionAndAnswer(final ProblemContext context, final MeasureProblemConfig config, final int position) {
        List<String> quizIds = new ArrayList<>();
        // Requests only the quiz id found at position, so at most one detail is expected.
        quizIds.add(QtiPaperManager.getQuizIdByIndex(position));
        return ExamDataLayerHelper.INSTANCE.getProblemService()
                .getQuestionAndAnswersV2(config.getExamId(), config.getSessionId(), quizIds)
                .map(new Func1<List<QtiAnalyseDetail>, Answer>() {
                    @Override
                    public Answer call(List<QtiAnalyseDetail> qtiAnalyseDetails) {
                        Answer userAnswer = null;
                        // An empty or null response emits a null answer and leaves the context
                        // unchanged.
                        if (qtiAnalyseDetails != null && !qtiAnalyseDetails.isEmpty()) {
                            // Creates the answer slot at position when none exists yet; only the
                            // first detail's status is used.
                            userAnswer = context.getUserAnswerIfNullCreate(position);
                            if (userAnswer != null) {
                                userAnswer.setSubmitted(true);
                                QtiAnalyseDetail qtiAnalyseDetail = qtiAnalyseDetails.get(0);
                                userAnswer.setResult(ExamCodeTable.transformAnswerResult(qtiAnalyseDetail.getQuestionAnswerStatus()));
                            }
                        }
                        return userAnswer;
                    }
                });
    }

    private static void transformAnalyseUserAnswer(ProblemContext context, List<AnswerResultInfo> answerResultInfos) {
        // A null or empty list leaves the context unchanged.
        if (answerResultInfos != null && !answerResultInfos.isEmpty()) {
            for (AnswerResultInfo answerResultInfo : answerResultInfos) {
                // A fresh answer is built for each result and replaces whatever was stored at that
                // index.
                Answer userAnswer = QtiAnswerResponseTransformManager.createAnswerByCommonQuizType();
                Object contentObj = answerResultInfo.getQtiAnswer();
                if (contentObj != null) {
                    String content = null;
                    try {
                        ObjectMapper mapper = ObjectMapperUtils.getMapperInstance();
                        // The QTI answer object is stored as its JSON text; if serialization
                        // fails, the content stays unset, but cost, result, score and attachment
                        // are still written.
                        content = mapper.writeValueAsString(contentObj);
                        userAnswer.setContent(content);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                }
                userAnswer.setCostSecond(answerResultInfo.getCostSeconds());
                userAnswer.setResult(ExamCodeTable.transformAnswerResult(answerResultInfo.getQuestionAnswerStatus()));
                userAnswer.setScore(answerResultInfo.getScore());
                userAnswer.putSerialExpand("USER_ANSWER_ATTACHMENT", answerResultInfo.getAnswer());
                // The position comes from the question id rather than the list order, so results
                // may arrive in any order.
                int quizIndex = QtiPaperManager.getQuizIndexById(answerResultInfo.getQuestionId());
                context.updateAnswerByIndex(quizIndex, userAnswer);
            }
        }
    }
}
