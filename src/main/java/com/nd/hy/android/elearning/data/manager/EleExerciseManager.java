/*
 * Loads exercise data from the older client API as RxJava observables and caches most read results
 * in the local store. Each method subscribes on the manager's scheduler, fails the stream with
 * EmptyDataException when the response is null, and emits on the Android main thread. The read
 * calls stamp the current user id, parsed to a long, onto the returned models. Most also stamp the
 * request keys, then write the models with ModelDao, keyed by userId, courseId, unitId and type,
 * or by questionId for questions. Saving answers and finishing an exercise only check the response
 * and store nothing. getInstance hands out one shared instance held by a nested class.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseAnswerResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseBestResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExercisePaper;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseQuestion;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseStatusEntry;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;

import java.util.List;

import retrofit.mime.TypedByteArray;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 练习题代理类
 */
public class EleExerciseManager extends BaseEleDataManager implements ElearningDataLayer.ExerciseService {

    public EleExerciseManager() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so INSTANCE is built then and the
     * same object is returned on every later call.
     */
    private static class ExamImplProxyHolder {
        private static final EleExerciseManager INSTANCE = new EleExerciseManager();
    }

    public static EleExerciseManager getInstance() {
        return ExamImplProxyHolder.INSTANCE;
    }

    @Override
    public Observable<EleExerciseResult> getUserLastExerciseResult(String projectId,
            String targetId,
            final String courseId,
            final String unitId,
            final int type,
            final boolean isSaveDB) {

        // The last result is written only when isSaveDB is true; otherwise it is emitted as
        // received, without user or key fields set.
        return getOldClientApi()
                .getUserLastExerciseResult(projectId, targetId, courseId, unitId, type)
                .doOnNext(new Action1<EleExerciseResult>() {
                    @Override
                    public void call(EleExerciseResult result) {
                        if (result == null) {
                            throw new EmptyDataException();
                        }
                        // In the save branch the user id must parse as a long. Otherwise
                        // Long.valueOf throws NumberFormatException inside doOnNext and the
                        // subscriber gets onError.
                        String userId = BaseEleDataManager.getUserId();
                        if (isSaveDB) {
                            result.setUserId(Long.valueOf(userId));
                            result.setCourseId(courseId);
                            result.setUnitId(unitId);
                            result.setType(type);
                            // The selection names four columns, and the argument array lists the
                            // values in the same order. type is turned into a string because
                            // selection arguments are strings. Example: user 1001, course c1, unit
                            // u2 and type 3 select the row holding those four values.
                            new ModelDao<>(EleExerciseResult.class, SelectionUtil
                                    .getSelectionByColumns("userId", "courseId",
                                            "unitId", "type"), new String[]{userId, courseId, unitId,
                                    String.valueOf(type)})
                                    .update(result);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleExerciseBestResult> getUserBestExerciseResult(String projectId,
            String targetId,
            final String courseId,
            final String unitId,
            final int type) {
        // Unlike the last result, the best result is always cached, with the same four-column key.
        // The two results of one unit are stored as separate model classes under matching keys.
        return getOldClientApi()
                .getUserBestExerciseResult(projectId, targetId, courseId, unitId, type)
                .doOnNext(new Action1<EleExerciseBestResult>() {
                    @Override
                    public void call(EleExerciseBestResult result) {
                        if (result == null) {
                            throw new EmptyDataException();
                        }
                        String userId = BaseEleDataManager.getUserId();

                        result.setUserId(Long.valueOf(userId));
                        result.setCourseId(courseId);
                        result.setUnitId(unitId);
                        result.setType(type);
                        new ModelDao<>(EleExerciseBestResult.class, SelectionUtil
                                .getSelectionByColumns("userId", "courseId", "unitId", "type"),
                                new String[]{userId, courseId, unitId, String.valueOf(type)}).update(result);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleExercisePaper> getExercisePaper(String projectId,
            String targetId,
            final String courseId,
            final String unitId,
            final int type,
            Boolean isStart) {
        // isStart is passed to the server unchanged. Whatever its value, the returned paper is
        // written through ModelDao.update under the user, course, unit and type.
        return getOldClientApi()
                .getExercisePaper(projectId, targetId, courseId, unitId, type, isStart)
                .doOnNext(new Action1<EleExercisePaper>() {
                    @Override
                    public void call(EleExercisePaper result) {
                        if (result == null) {
                            throw new EmptyDataException();
                        }
                        String userId = BaseEleDataManager.getUserId();
                        result.setUserId(Long.valueOf(userId));
                        result.setCourseId(courseId);
                        result.setUnitId(unitId);
                        result.setType(type);
                        new ModelDao<>(EleExercisePaper.class, SelectionUtil
                                .getSelectionByColumns("userId", "courseId", "unitId", "type"),
                                new String[]{userId, courseId, unitId, String.valueOf(type)}).update(result);
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<EleExerciseQuestion>> getExerciseQuestions(String projectId,
            String targetId,
            final String courseId,
            List<Integer> questionIds) {
        // Fetches the questions named by questionIds; an empty list passes the null check and
        // writes nothing.
        return getOldClientApi()
                .getExerciseQuestions(projectId, targetId, courseId, questionIds)
                .doOnNext(new Action1<List<EleExerciseQuestion>>() {
                    @Override
                    public void call(List<EleExerciseQuestion> result) {
                        if (result == null) {
                            throw new EmptyDataException();
                        }
                        // Each question gets its own update, selected by user, course and the
                        // question's own id, so one response produces as many writes as it has
                        // questions.
                        for (EleExerciseQuestion temp : result) {
                            String userId = BaseEleDataManager.getUserId();
                            temp.setUserId(Long.valueOf(userId));
                            new ModelDao<>(EleExerciseQuestion.class, SelectionUtil
                                    .getSelectionByColumns("userId", "courseId", "questionId"),
                                    new String[]{userId, courseId, String.valueOf(temp.getQuestionId())})
                                    .update(temp);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>> saveExerciseAnswers(String projectId,
            String targetId,
            String courseId,
            String serialId,
            TypedByteArray userResults,
            boolean limitOffline) {
        // The answers go up as a raw TypedByteArray body, together with the serial id and the
        // limitOffline flag. The returned sub-results are checked for null and passed on, with
        // nothing stored.
        return getOldClientApi()
                .saveExerciseAnswers(projectId, targetId, courseId, serialId, userResults,
                        limitOffline)
                .doOnNext(new Action1<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>>() {
                    @Override
                    public void call(List<EleExerciseAnswerResult.ExerciseAnswerSubResult> result) {
                        if (null == result) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleExerciseStatusEntry> finishExercise(String projectId,
            String targetId,
            String courseId,
            String serialId,
            String taskId) {
        // Finishing an exercise is not cached; the status entry is only checked for null before it
        // reaches the main thread.
        return getOldClientApi()
                .finishExercise(projectId, targetId, courseId, serialId, taskId)
                .doOnNext(new Action1<EleExerciseStatusEntry>() {
                    @Override
                    public void call(EleExerciseStatusEntry result) {
                        if (result == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
