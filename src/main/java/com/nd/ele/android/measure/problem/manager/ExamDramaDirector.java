/*
 * Drives an exam session for the problem framework. launch reads the measure config from the
 * bundle and seeds the cache; the hooks onCreate, onStart and onPrepareQuiz then load paper info,
 * user answers with the start position, and quizzes through the paper, transform and quiz
 * managers. onEvent maps exam event names to save, sync or submit observables, whose results
 * become follow-up flow events. Every hook uses the config stored by launch, so launch must run
 * first, and onStart also reads the bundle kept from the latest event.
 */
package com.nd.ele.android.measure.problem.manager;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.event.QuizEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.director.BaseDramaDirector;
import com.nd.hy.android.problem.core.util.Arguments;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ExamDramaDirector extends BaseDramaDirector {

    /**
     * Set only in launch and read by every lifecycle hook and event handler.
     */
    private MeasureProblemConfig mMeasureProblemConfig;
    /**
     * Data of the most recent event seen by onEvent; onStart and onHandleCorrectToRemote read it
     * later.
     */
    private Bundle mEventBundle;

    @Override
    public void launch(Bundle bundle) {
        if (bundle == null) {
            throw new IllegalArgumentException("bundle is null. bundle must not be null!");
        }

        // A missing or wrongly keyed config fails here with an exception rather than later in a
        // hook.
        mMeasureProblemConfig = (MeasureProblemConfig) bundle.getSerializable("MEASURE_PROBLEM_CONFIG");
        if (mMeasureProblemConfig == null) {
            throw new IllegalArgumentException("mExamConfig is null. mExamConfig must not be null!");
        }

        // Creates the cache from both the config and the whole bundle, before onCreate clears its
        // cached data.
        ExamCacheManager.getInstance().create(mMeasureProblemConfig, bundle);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the cache write its own state after the base class has written its state.
        ExamCacheManager.getInstance().onSaveInstanceState(outState);
    }

    @NonNull
    @Override
    public Observable<IEvent> onEvent(final ProblemContext context, final IEvent event) {
        // Stored before dispatch so the handlers below, and a later onStart, can read this event's
        // data.
        mEventBundle = event.getData();
        // The base handling runs for every event; for the five names below its result is then
        // discarded and replaced.
        Observable<IEvent> eventObservable = super.onEvent(context, event);
        String eventName = event.getName();

        switch (eventName) {
            case "ele.exam.ON_SAVE_ANSWER_BY_TIME":
                eventObservable = onHandleAnswerToRemote(context, null);
                break;

            case "ele.exam.ON_SAVE_ANSWER_BY_EXIT":
                // On exit, a failed remote save still triggers a local save of the current quiz,
                // whose position defaults to -1 when the event lacks it; the error itself still
                // reaches subscribers.
                eventObservable = onHandleAnswerToRemote(context, "problem.ON_EXIT").doOnError(new Action1() {
                    @Override
                    public void call(Object throwable) {
                        onQuizDone(context, event.getData().getInt("problem.core.QUIZ_POSITION", -1)).subscribe();
                    }
                });
                break;
            case "ele.exam.ON_SAVE_ANSWER_BY_SUBMIT":
                eventObservable = onHandleAnswerToRemote(context, "ele.exam.ON_SUBMIT");
                break;

            case "ele.exam.ON_SAVE_CORRECT_BY_EXIT":
                eventObservable = onHandleCorrectToRemote(context);
                break;

            case "ele.exam.ON_SUBMIT":
                eventObservable = onHandleSubmit(context);
                break;

            default:
                break;
        }

        // Handlers can yield null, as the correct-sync case does when the list is missing, so
        // callers always receive an observable that emits a single null.
        if(eventObservable == null) {
            eventObservable = Observable.just(null);
        }

        return eventObservable;
    }

    /**
     * Clears the cache before paper setup so that no data from an earlier session leaks in.
     */
    @Override
    protected Observable<Boolean> onCreate(final ProblemContext context) {
        // 每次初始化构造器需清空缓存
        ExamCacheManager.getInstance().clearCache();

        // 初始化题目ID及答题卡信息
        ExamPaperManager.initQuizIdAndAnswerCardInfo(context, mMeasureProblemConfig);

        // Upload info is fetched only for the normal response or single analyse type; for example,
        // a review type emits true at once.
        return !context.isNormalResponseType() && !context.isSingleAnalyseType() ?
                Observable.just(true) :
                ExamPaperManager.getUploadInfo(mMeasureProblemConfig);
    }

    @Override
    protected Observable<Integer> onStart(ProblemContext context) {
        Observable<Integer> onStart;
        switch (mMeasureProblemConfig.getMeasureProblemType()) {
            // The three response types share one loader, which is given the answer obtain type
            // from the latest event's bundle.
            case REVIEW_RESPONSE:
                // go through
            case BRUSH:
                // go through
            case CONTINUE_RESPONSE:
                // mEventBundle must already be set by an earlier onEvent call; a missing key
                // yields 0 from Bundle.getInt.
                onStart = ExamAnswerTransformManager.getResponseUserAnswerAndStartPosition(context, mMeasureProblemConfig,
                        mEventBundle.getInt("ANSWER_OBTAIN_TYPE"));
                break;
            case ALL_ANALYSE:
                // go through
            case ERROR_ANALYSE:
                //环节答题数据
                onStart = ExamAnswerTransformManager.getAnalyseUserAnswerAndStartPosition(context, mMeasureProblemConfig);
                break;
            default:
                // Types not listed start at position 0 with no answers loaded.
                onStart = Observable.just(0);
                break;
        }

        return onStart;
    }

    @Override
    protected Observable<Boolean> onPrepareQuiz(ProblemContext context, int quizPosition) {
        return ExamQuizManager.getQuizzes(context, mMeasureProblemConfig, quizPosition);
    }

    @Override
    protected Observable<IEvent> onHandleQuizDone(ProblemContext context, final int quizPosition) {
        // A negative position yields a null event and leaves the local store untouched.
        if (quizPosition < 0) {
            return Observable.just(null);
        }
        Observable<Boolean> quizDoneObservable = onQuizDone(context, quizPosition);
        return quizDoneObservable == null ?
                Observable.just(null) :
                quizDoneObservable.map(new Func1<Boolean, IEvent>() {
                    @Override
                    public IEvent call(Boolean aBoolean) {
                        // A false save result maps to a null event, so the ready event fires only
                        // after a successful local save.
                        return aBoolean ? QuizEvent.create("problem.core.ON_QUIZ_DONE_READY", quizPosition) : null;
                    }
                });

    }

    /**
     * 单道题答完后的处理逻辑
     *
     * @param context      ProblemContext
     * @param quizPosition 题目位置索引
     * @return Observable true 保存答案到本地成功
     */
    @Override
    protected Observable<Boolean> onQuizDone(ProblemContext context, int quizPosition) {
        // Saves only the answer at quizPosition to the local database.
        return ExamAnswerRestoreManager.saveSingleAnswerToDb(context, mMeasureProblemConfig, quizPosition);
    }


    /**
     * 处理本地答案到远端
     *
     * @param context ProblemContext
     * @return Observable 保存答案到远端成功时为 successEvent 事件，否则为 null
     */
    private Observable<IEvent> onHandleAnswerToRemote(ProblemContext context, final String successEvent) {
        return ExamAnswerRestoreManager.saveAnswerToRemote(context, mMeasureProblemConfig).map(new Func1<Boolean, IEvent>() {
            @Override
            public IEvent call(Boolean isSuccess) {
                // The save-by-time case passes a null successEvent, so it never emits an event,
                // even when the save succeeds.
                return isSuccess && successEvent != null ? FlowEvent.create(successEvent) : null;
            }
        });
    }


    /**
     * 同步错题
     *
     * @return Observable 同步成功时为退出事件，否则为 null
     */
    private Observable<IEvent> onHandleCorrectToRemote(ProblemContext context) {
        Serializable listSerializable = mEventBundle.getSerializable("CORRECT_QUESTION_LIST");
        // The cast is unchecked: only the outer ArrayList type is tested, not the type of its
        // elements.
        if (listSerializable != null && listSerializable instanceof ArrayList) {
            @SuppressWarnings("unchecked")
            ArrayList<CorrectQuestion> correctQuestionList = (ArrayList<CorrectQuestion>) listSerializable;
            return ExamAnswerRestoreManager.saveCorrectQuestionToRemote(context, mMeasureProblemConfig, correctQuestionList)
                    .map(new Func1<Boolean, IEvent>() {
                        @Override
                        public IEvent call(Boolean isSuccess) {
                            return isSuccess ? FlowEvent.create("problem.ON_EXIT") : null;
                        }
                    });
        } else {
            // A null here is turned into a single-null observable by onEvent.
            return null;
        }
    }

    /**
     * 提交试卷
     *
     * @param context ProblemContext
     * @return IEvent eventName:ele.exam.ON_SUBMIT_READY，携带 UserExam
     */
    private Observable<IEvent> onHandleSubmit(final ProblemContext context) {
        return ExamPaperManager.submitExam(context, mMeasureProblemConfig)
                .map(new Func1<UserExam, IEvent>() {
                    @Override
                    public IEvent call(UserExam userExam) {
                        // The submitted UserExam travels to the next step inside the event's data
                        // bundle under "USER_EXAM".
                        return FlowEvent.create("ele.exam.ON_SUBMIT_READY", Arguments.create()
                                .putSerializable("USER_EXAM", userExam)
                                .get());
                    }
                })
                .doOnError(new Action1() {
                    @Override
                    public void call(Object throwable) {
                        // Only logs the message; the error still propagates to subscribers.
                        logError((Throwable)  throwable);
                    }

                    public void logError(Throwable throwable) {
                        Ln.d(throwable.getMessage());
                    }
                });
    }


}
