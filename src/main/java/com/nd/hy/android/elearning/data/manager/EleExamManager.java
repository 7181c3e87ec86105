/*
 * Fetches exam data from the remote client APIs as RxJava observables. Each call runs on the
 * manager's scheduler and delivers on the Android main thread, and most of them turn a null
 * payload into an EmptyDataException error. Only the training-exam ranking is written to the local
 * store, and only for its first page. That write goes through updateExamRankDb, which stamps the
 * query keys onto the entity before the ModelDao update. A single shared instance is reached
 * through getInstance.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.exam.EleExamCheckInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleExamTodayInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class EleExamManager extends BaseEleDataManager implements ElearningDataLayer.ExamService {

    /**
     * Private, so the holder's INSTANCE is the only object; callers go through getInstance.
     */
    private EleExamManager() {
    }

    /**
     * The JVM initialises this nested class only when getInstance first touches it, so the
     * instance is built lazily and exactly once without explicit locking.
     */
    private static class ExamManagerHolder {
        private static final EleExamManager INSTANCE = new EleExamManager();
    }

    public static EleExamManager getInstance() {
        return ExamManagerHolder.INSTANCE;
    }

    /**
     * 获取开始考试信息
     *
     * @param appId 应用ID
     * @param targetId 知识目标包ID
     * @param targetExamId 考试套题ID
     * @param unitId 考试时间段ID
     * @param examId 考试ID
     */
    @Override
    public Observable<EleExamPrePaperInfo> startExam(String appId,
            String targetId,
            int targetExamId,
            int unitId,
            int examId) {
        // Uses the older client API. A null paper info is thrown from doOnNext, which RxJava
        // routes to the subscriber's onError instead of onNext. Nothing is cached here.
        return getOldClientApi()
                .startExam(appId, targetId, targetExamId, unitId, examId)
                .doOnNext(new Action1<EleExamPrePaperInfo>() {
                    @Override
                    public void call(EleExamPrePaperInfo arg) {
                        if (arg == null) {
                            throw new EmptyDataException();
                        }
                        BaseEleDataManager.getUserId();
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleServerTime> getServerTime() {
        // Same null-to-error pattern as startExam, with no caching; the server time is only
        // forwarded.
        return getOldClientApi().getServerTime()
                .doOnNext(new Action1<EleServerTime>() {
                    @Override
                    public void call(EleServerTime eleServerTime) {
                        if (eleServerTime == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleExamRank> getTrainExamRank(final String projectId,
            final String trainId,
            final String examId,
            final String rankType,
            final int offset,
            final int limit) {
        // Served by the newer client API. The doOnNext work runs before observeOn, so the database
        // write happens on the scheduler thread, not the main thread.
        return getClientApi()
                .getTrainExamRank(projectId, trainId, examId, rankType, offset, limit)
                .doOnNext(new Action1<EleExamRank>() {
                    @Override
                    public void call(EleExamRank eleExamRank) {
                        if (eleExamRank == null) {
                            throw new EmptyDataException();
                        }
                        //只有首页缓存
                        if (offset == 0) {
                            // Example: offset 0 with limit 20 stores that page under the user,
                            // train, exam and rank type; a later request with offset 20 emits its
                            // page without writing anything.
                            String userId = BaseEleDataManager.getUserId();
                            updateExamRankDb(userId, trainId, examId, rankType, eleExamRank);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleExamCheckInfo> getExamCheckResult(String projectId,
            String trainId,
            String examId,
            int offset,
            int limit) {
        // Check results are paged by offset and limit but never stored; only a null response is
        // rejected.
        return getClientApi()
                .getExamCheckResult(projectId, trainId, examId, offset, limit)
                .doOnNext(new Action1<EleExamCheckInfo>() {
                    @Override
                    public void call(EleExamCheckInfo checkResult) {
                        if (checkResult == null) {
                            throw new EmptyDataException();
                        }
                    }
                }).subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sets userId, trainId, examId and rankType on the entity, so the stored row carries the same
     * four values the rank criteria select on.
     */
    private void updateExamRankDb(String userId, String trainId, String examId, String rankType,
            EleExamRank eleExamRank) {
        eleExamRank.setUserId(userId);
        eleExamRank.setTrainId(trainId);
        eleExamRank.setExamId(examId);
        eleExamRank.setRankType(rankType);
        new ModelDao<>(EleExamRank.class,
                ProviderCriteriaFactory.createTrainExamRankCriteria(userId, trainId, examId,
                        rankType)).update(eleExamRank);
    }

    /**
     * 获取考试时间，即今日考试时间
     *
     * @param projectId 项目ID
     * @param trainId 知识目标包ID
     */
    @Override
    public Observable<EleExamTodayInfo> getExamTodayInfo(String projectId, String trainId) {
        // Unlike the other calls, a null today-info is not turned into EmptyDataException, and
        // nothing is stored; the response is only moved onto the scheduler and back to the main
        // thread.
        return getClientApi().getExamTodayInfo(projectId, trainId)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
