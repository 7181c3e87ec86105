/*
 * Restores a user's saved answers and question marks into a ProblemContext and picks the question
 * to open first. With obtain type 0, getResponseUserAnswer fetches the server answers, then the
 * local database answers. If only one side has data, it converts that side into Answer objects
 * written by quiz index; if both have data, it raises AnswerConflictException. Any other type then
 * merges the two lists kept in the static fields by that earlier call: remote wins for type 2,
 * local wins otherwise. Each answer's result is 16 only when every response entry in its QTI map
 * holds a non-empty string value.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.exception.AnswerConflictException;
import com.nd.ele.android.measure.problem.qti.data.model.QtiCommonQuizType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class QtiAnswerResponseTransformManager {

    /**
     * Server answers from the latest type-0 call, all flagged as submitted; the merge path reads
     * this field rather than fetching again.
     */
    private static List<AnswerInfo> mRemoteAnswerInfoList = new ArrayList<>();
    /**
     * Local database answers from the latest type-0 call; null until that call has delivered a
     * list.
     */
    private static List<AnswerInfo> mLocalAnswerInfoList;

    /**
     * Key inside each response entry of a QTI answer map whose list holds the user's chosen
     * values.
     */
    private final static String QIT_kEY_USER_ANSWER_VALUE = "value";

    /**
     * Emits true once answers are written into the context; conflicts and service errors arrive as
     * observable errors instead.
     */
    public static Observable<Boolean> getResponseUserAnswer(final ProblemContext context,
                                                            final MeasureProblemConfig
                                                                    config,
                                                            final int answerObtainType) {
        Observable<Boolean> observable;
        if (answerObtainType == 0) {
            //获取并处理本地答题信息
            //获取并处理远程的最新答题信息
            mRemoteAnswerInfoList.clear();
            if (mLocalAnswerInfoList != null) {
                mLocalAnswerInfoList.clear();
            }

            Observable<List<AnswerInfo>> remoteAnswerInfoListObservable =
                    ExamDataLayerHelper.INSTANCE.getProblemService()
                            .getRemoteAnswerInfoListV2(config.getExamId(), config
                                    .getSessionId(), QtiPaperManager.getQuizIds()).doOnNext(new
                                                                                                    Action1<List<AnswerInfo>>() {
                        @Override
                        public void call(List<AnswerInfo> remoteAnswerInfoList) {
                            // The list is replaced rather than filled, and every server entry is
                            // marked submitted so transformResponseUserAnswer passes that flag on
                            // to the Answer.
                            mRemoteAnswerInfoList = remoteAnswerInfoList;
                            for (AnswerInfo answerInfo : mRemoteAnswerInfoList) {
                                answerInfo.setSubmitted(true);
                            }
                        }
                    });
            Observable<List<AnswerInfo>> localAnswerInfoListObservable =
                    remoteAnswerInfoListObservable
                            .flatMap(new Func1<List<AnswerInfo>, Observable<List<AnswerInfo>>>()
                            {
                                @Override
                                public Observable<List<AnswerInfo>> call(List<AnswerInfo>
                                                                                 answerInfoList) {
                                    // The local fetch is chained after the remote one, so
                                    // mRemoteAnswerInfoList already holds the server result when
                                    // the local list arrives.
                                    return ExamDataLayerHelper.INSTANCE.getProblemService()
                                            .getDbAnswerInfoList(config
                                                    .getExamId(), config
                                                    .getSessionId())
                                            .doOnNext(new Action1<List<AnswerInfo>>() {
                                                @Override
                                                public void call(List<AnswerInfo>
                                                                         localAnswerInfoList) {
                                                    mLocalAnswerInfoList = localAnswerInfoList;
                                                    // Example: with local empty and 3 remote entries,
                                                    // the 3 remote answers are applied; with 2 local
                                                    // entries and remote empty, the 2 local answers are
                                                    // applied; if both have entries, the throw turns
                                                    // into an error and the context is left unchanged.
                                                    if (localAnswerInfoList == null ||
                                                            localAnswerInfoList.isEmpty()) {
                                                        //本地无答题数据，使用远程获得的数据
                                                        transformResponseUserAnswer(context,
                                                                mRemoteAnswerInfoList);
                                                    } else {
                                                        //判断远程答题数据是否为空，
                                                        // 如果为空, 正常处理本地答题数据
                                                        if (mRemoteAnswerInfoList == null ||
                                                                mRemoteAnswerInfoList.isEmpty()
                                                                ) {
                                                            transformResponseUserAnswer
                                                                    (context,
                                                                            localAnswerInfoList);
                                                        } else {
                                                            //答案冲突错误
                                                            throw new AnswerConflictException
                                                                    ("ANSWER_CONFLICT");
                                                        }
                                                    }
                                                }
                                            });
                                }
                            });
            // The mapped value is always true; only errors carry other outcomes.
            observable = localAnswerInfoListObservable.map(new Func1<List<AnswerInfo>, Boolean>
                    () {
                @Override
                public Boolean call(List<AnswerInfo> answerInfoList) {
                    return toSuccess(answerInfoList);
                }

                private Boolean toSuccess(List<AnswerInfo> answerInfoList) {
                    return true;
                }
            });
        } else {
            // defer makes the merge read the static lists when subscribed, not when this
            // observable is built, so it sees what a finished type-0 call stored.
            observable = Observable.defer(new Func0<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call() {
                    return mergeAndTransformAnswers();
                }

                private Observable<Boolean> mergeAndTransformAnswers() {
                    //合并本地与远程的答题数据
                    List<AnswerInfo> mergeAnswerInfos = mergeUserAnswerInfo(answerObtainType,
                            mLocalAnswerInfoList, mRemoteAnswerInfoList);
                    transformResponseUserAnswer(context, mergeAnswerInfos);
                    return Observable.just(true);
                }
            });
        }
        return observable;
    }

    /**
     * 合并本地数据，远程数据
     *
     * @param answerObtainType     本地优先还是远程优先
     * @param localAnswerInfoList  本地数据
     * @param remoteAnswerInfoList 远程数据
     * @return 合并后的答题数据
     */
    private static List<AnswerInfo> mergeUserAnswerInfo(int answerObtainType,
                                                        List<AnswerInfo> localAnswerInfoList,
                                                        List<AnswerInfo> remoteAnswerInfoList) {

        List<AnswerInfo> mainAnswerInfoList;
        List<AnswerInfo> minorAnswerInfoList;

        // Example for type 2: remote has q1,q2 and local has q2,q3, giving [local q3, remote q1,
        // remote q2]. Minor entries whose question id is already in the main list are dropped, as
        // are minor entries with an empty id. Main entries are all kept and come last, so they are
        // applied last by index.
        mainAnswerInfoList = answerObtainType == 2 ?
                remoteAnswerInfoList :
                localAnswerInfoList;
        minorAnswerInfoList = answerObtainType == 2 ?
                localAnswerInfoList :
                remoteAnswerInfoList;

        List<AnswerInfo> mergeAnswerInfoList = new ArrayList<>();
        for (AnswerInfo minorAnswerInfo : minorAnswerInfoList) {
            String minorQuestionId = minorAnswerInfo.getQuestionId();
            if (!TextUtils.isEmpty(minorQuestionId)) {
                boolean isExit = false;
                for (AnswerInfo mainAnswerInfo : mainAnswerInfoList) {
                    if (minorQuestionId.equals(mainAnswerInfo.getQuestionId())) {
                        isExit = true;
                        break;
                    }
                }
                if (!isExit) {
                    mergeAnswerInfoList.add(minorAnswerInfo);
                }
            }
        }
        mergeAnswerInfoList.addAll(mainAnswerInfoList);
        return mergeAnswerInfoList;
    }

    /**
     * Reads the local question marks and stores each true mark under USER_ANSWER_MARK in that
     * question's Answer; always emits true when the read succeeds.
     */
    public static Observable<Boolean> getResponseAnswerMarkInfo(final ProblemContext context,
                                                                final MeasureProblemConfig
                                                                        config) {

        return ExamDataLayerHelper.INSTANCE.getProblemService().getLocalUserMark(config.getExamId
                (), config.getSessionId()).doOnNext(new Action1<List<AnswerMarkInfo>>() {
            @Override
            public void call(List<AnswerMarkInfo> answerMarkInfoList) {
                applyAnswerMarks(answerMarkInfoList);
            }

            private void applyAnswerMarks(List<AnswerMarkInfo> answerMarkInfoList) {
                if (answerMarkInfoList != null && !answerMarkInfoList.isEmpty()) {
                    for (AnswerMarkInfo answerMarkInfo : answerMarkInfoList) {
                        // Only true marks are written, so a false mark never clears a mark already
                        // in the context.
                        if (answerMarkInfo.getMark()) {
                            int questionIndex = answerMarkInfo.getQuestionIndex();
                            Answer userAnswer = context.getUserAnswer(questionIndex);
                            if (userAnswer == null) {
                                // A marked but unanswered question gets an empty Answer, so the
                                // mark still has somewhere to be stored.
                                userAnswer = createAnswerByCommonQuizType();
                            }
                            userAnswer.putSerialExpand("USER_ANSWER_MARK",
                                    answerMarkInfo.getMark());
                            context.updateAnswerByIndex(questionIndex, userAnswer);
                        }
                    }
                }
            }
        }).map(new Func1<List<AnswerMarkInfo>, Boolean>() {
            @Override
            public Boolean call(List<AnswerMarkInfo> answerMarkInfos) {
                return toSuccess(answerMarkInfos);
            }

            private Boolean toSuccess(List<AnswerMarkInfo> answerMarkInfos) {
                return true;
            }
        });
    }

    /**
     * Continue and brush modes start at the first question whose answer is missing or not done;
     * error analysis starts at the quiz index of position 0; other types start at 0.
     */
    public static int getQuizStartPosition(ProblemContext context, MeasureProblemConfig config) {
        int position = 0;
        switch (config.getMeasureProblemType()) {
            case CONTINUE_RESPONSE:
            case BRUSH:
                //第一道未答题的位置
                for (; position < context.getQuizTotalCount(); position++) {
                    Answer userAnswer = context.getUserAnswer(position);
                    if (userAnswer == null || !userAnswer.isDone()) {
                        break;
                    }
                }
                break;
            case ERROR_ANALYSE:
                //第一个位置对应的题目序号
                position = context.getQuizIndexByPosition(0);
                break;
            default:

                break;
        }
        // Clamps to the last question, e.g. with 5 questions all done the loop stops at 5 and 4 is
        // returned; with 0 questions the result is -1.
        return position >= context.getQuizTotalCount() ? context.getQuizTotalCount() - 1 :
                position;
    }

    /**
     * 转换当次试卷的题目答案
     *
     * @param context 答题上下文
     * @param answerInfoList 用户当前试卷当前部分的答案Info列表
     */
    private static void transformResponseUserAnswer(ProblemContext context, List<AnswerInfo>
            answerInfoList) {
        // Each entry gets a fresh Answer that replaces whatever the context holds at that index,
        // so marks should be applied after this step.
        if (answerInfoList != null && !answerInfoList.isEmpty()) {
            for (AnswerInfo answerInfo : answerInfoList) {
                Answer userAnswer = createAnswerByCommonQuizType();

                Object qtiAnswer = answerInfo.getQtiAnswer();
                if (qtiAnswer != null) {
                    try {
                        // If serialization fails, the content is left unset, but the result, time,
                        // submitted flag and attachment are still filled in.
                        String qtiAnswerJson = ObjectMapperUtils.getMapperInstance()
                                .writeValueAsString(qtiAnswer);
                        userAnswer.setContent(qtiAnswerJson);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    // The result is only computed for map-shaped answers; other types keep the
                    // default result of a new Answer.
                    if (qtiAnswer instanceof Map) {
                        //设置答案结果
                        Map qtiAnswerMap = (Map) qtiAnswer;
                        userAnswer.setResult(transformResponseAnswerResult(qtiAnswerMap));
                    }
                }

                userAnswer.setSaveLocal(true);

                userAnswer.setCostSecond(answerInfo.getCostSecond());

                userAnswer.setSubmitted(answerInfo.getSubmitted());

                // The AnswerInfo's plain answer field is carried along as an expand value beside
                // the QTI content.
                userAnswer.putSerialExpand("USER_ANSWER_ATTACHMENT",
                        answerInfo.getAnswer());
                //更新试卷当前页面的完整答案
                int quizIndex = QtiPaperManager.getQuizIndexById(answerInfo.getQuestionId());
                context.updateAnswerByIndex(quizIndex, userAnswer);
            }
        }
    }

    public static Answer createAnswerByCommonQuizType() {
        return new Answer(new QtiCommonQuizType());
    }

    /**
     * Returns 0 for null input; unparsable JSON leaves the map null, which also yields 0.
     */
    public static int transformResponseAnswerResult(String qtiAnswerJson) {
        if (qtiAnswerJson == null) {
            return 0;
        }
        Map qtiAnswerMap = null;
        try {
            qtiAnswerMap = ObjectMapperUtils.getMapperInstance()
                    .readValue(qtiAnswerJson, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return transformResponseAnswerResult(qtiAnswerMap);
    }

    /**
     * Example: {R1:{value:["A"]}, R2:{value:[""]}} counts 1 done of 2 entries and returns 0; if R2
     * held ["B"] it returns 16. Entries that are not maps or lack an ArrayList value are never
     * counted but still add to size, so they force 0.
     */
    private static int transformResponseAnswerResult(Map qtiAnswerMap) {
        if (qtiAnswerMap != null && !qtiAnswerMap.isEmpty()) {
            int doneCount = 0;
            for (Object key : qtiAnswerMap.keySet()) {
                Object qtiAnswerObj = qtiAnswerMap.get(key);
                if (qtiAnswerObj == null || !(qtiAnswerObj instanceof Map)) {
                    continue;
                }
                Object valueObjs = ((Map) qtiAnswerObj).get(QtiAnswerResponseTransformManager
                        .QIT_kEY_USER_ANSWER_VALUE);
                if (valueObjs == null || !(valueObjs instanceof ArrayList)) {
                    continue;
                }
                ArrayList values = (ArrayList) valueObjs;
                // Breaks at the first non-empty string, so each response entry adds at most one to
                // doneCount.
                for (Object value : values) {
                    if (value != null && value instanceof String) {
                        String valueStr = (String) value;
                        if (valueStr.length() > 0) {
                            doneCount++;
                            break;
                        }
                    }
                }
            }

            // 所有作答项都有值时视为已作答
            return doneCount == qtiAnswerMap.size() ? 16 : 0;
        } else {
            return 0;
        }
    }
}
