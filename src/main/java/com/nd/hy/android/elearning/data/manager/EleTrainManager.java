/*
 * Wraps the training service's remote calls in RxJava Observables and caches selected responses in
 * the local model store. Each public method calls getClientApi() or getOldClientApi(), attaches a
 * doOnNext hook, subscribes on getScheduler() and delivers on the Android main thread. The hook
 * checks the response and, for cacheable results, stamps it with the current user id plus the
 * request keys. It then writes the response through a ModelDao scoped by a ProviderCriteriaFactory
 * criteria built from those same keys. Several hooks throw EmptyDataException on a null response,
 * which turns the emission into onError for the subscriber. Caching runs inside doOnNext before
 * observeOn, so the writes happen before results hop to the main thread.
 */
package com.nd.hy.android.elearning.data.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.elearning.data.utils.EncodeUtil;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements the TrainService contract on top of BaseEleDataManager, which supplies the API
 * clients, scheduler and current user id used by every method.
 */
public class EleTrainManager extends BaseEleDataManager implements ElearningDataLayer.TrainService {

    private static final String TAG = EleTrainManager.class.getSimpleName();

    /**
     * Returns the search filter definition for a project. Each non-null, non-empty item list is
     * tagged with the current user and written to the store under that user's criteria through
     * updateList. A null condition or empty item list skips caching but is still emitted
     * downstream unchanged.
     */
    @Override
    public Observable<TrainSearchCondition> getTrainSearchCondition(String projectId) {
        return getClientApi()
                .getTrainSearchCondition(projectId)
                .doOnNext(new Action1<TrainSearchCondition>() {
                    @Override
                    public void call(TrainSearchCondition trainSearchCondition) {
                        if (trainSearchCondition == null) {
                            return;
                        }
                        List<TrainSearchConditionItem> items = trainSearchCondition.getItems();
                        if (items == null || items.isEmpty()) {
                            return;
                        }
                        // The user id comes from getUserProvider() here, unlike the getUserId()
                        // calls used elsewhere in this class, and is both stamped on each item and
                        // used as the DAO criteria so later reads by user match.
                        String userId = getUserProvider().getUserId();
                        for (TrainSearchConditionItem item : items) {
                            item.setUserId(userId);
                        }
                        //update DB
                        new ModelDao<>(TrainSearchConditionItem.class, ProviderCriteriaFactory.createUserCriteria(userId))
                                .updateList(items, 0);
                    }
                }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Title-based search. Only the default view is cached: offset 0 with an empty orderby and an
     * empty title. For example, offset 0, orderby "" and title "" writes to the store, while
     * offset 20 or title "java" does not. Because offset is an Integer compared with ==, it must
     * be non-null.
     */
    @Override
    public Observable<TrainSearchList> getTrainSearchList(final String projectId, final Integer offset, final Integer limit, final String orderby, final String title) {
        return getClientApi().getTrainSearchListByTitle(projectId, offset, limit, orderby, title).doOnNext(new Action1<TrainSearchList>() {
            @Override
            public void call(TrainSearchList trainSearchList) {
                if (trainSearchList != null && offset == 0 && TextUtils.isEmpty(orderby) && TextUtils.isEmpty(title)) {
                    String userId = getUserId();
                    updateTrainSearchItems(userId, trainSearchList);//缓存
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Filter-based search. Only the values of filterCondition are used; the keys are ignored.
     * filterCondition must be non-null because its entry set is read before any check.
     */
    @Override
    public Observable<TrainSearchList> getTrainSearchList(final String projectId, final Integer offset, final Integer limit, final String orderby, final Map<String, String> filterCondition) {
        // Joins the encoded filter values into one string that is later passed as the cids
        // argument. Each value after the first is prefixed with "&cids=" so the single argument
        // expands into repeated parameters. For example, values "1" and "2" give "1&cids=2" after
        // encoding, in the map's iteration order.
        StringBuilder cids = new StringBuilder("");
        List<Map.Entry<String, String>> condList = new ArrayList<>(filterCondition.entrySet());
        for (int i = 0; i < condList.size(); i++) {
            if (i == 0) {
                cids.append(EncodeUtil.encodeString(condList.get(i).getValue()));
            } else {
                cids.append("&cids=").append(EncodeUtil.encodeString(condList.get(i).getValue()));
            }
        }
        // With at least one filter value the cids endpoint is used; with an empty map the request
        // goes to the endpoint that takes no cids.
        return condList.size() > 0 ? getClientApi().getTrainSearchListByCids(projectId, offset, limit, orderby, cids.toString()).doOnNext(new Action1<TrainSearchList>() {
            @Override
            public void call(TrainSearchList trainSearchList) {
                if (trainSearchList != null && offset == 0 && TextUtils.isEmpty(orderby) && (filterCondition == null || filterCondition.size() == 0)) {
                    String userId = getUserId();
                    updateTrainSearchItems(userId, trainSearchList);//缓存
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread()) : getClientApi().getTrainSearchListWithoutCids(projectId, offset, limit, orderby).doOnNext(new Action1<TrainSearchList>() {
            @Override
            public void call(TrainSearchList trainSearchList) {
                // In the no-filter branch the map is empty, so the result is cached whenever it is
                // the first page (offset 0) with no orderby. This stores the unfiltered default
                // list for the current user.
                if (trainSearchList != null && offset == 0 && TextUtils.isEmpty(orderby) && (filterCondition == null || filterCondition.size() == 0)) {
                    String userId = getUserId();
                    updateTrainSearchItems(userId, trainSearchList);//缓存
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends an already formatted cids string straight through, with no encoding and no caching.
     * The caller must build the string in the same "v1&cids=v2" form the map-based overload
     * produces.
     */
    @Override
    public Observable<TrainSearchList> getTrainSearchListByCids(final String projectId, final Integer offset, final Integer limit, final String orderby, String cids) {
        return getClientApi().getTrainSearchListByCids(projectId, offset, limit, orderby, cids).doOnNext(new Action1<TrainSearchList>() {
            @Override
            public void call(TrainSearchList trainSearchList) {
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps the list with the user id so the stored record matches the user criteria, then
     * replaces that user's single cached TrainSearchList.
     */
    private void updateTrainSearchItems(String userId, TrainSearchList trainSearchList) {
        if (trainSearchList != null) {
            trainSearchList.setUserId(userId);
        }
        new ModelDao<>(TrainSearchList.class, ProviderCriteriaFactory.createUserCriteria(userId)).update(trainSearchList);
    }

    /**
     * Fetches a training with its courses. A null response becomes an EmptyDataException error.
     * Otherwise it is tagged with the current user and stored before being emitted.
     */
    @Override
    public Observable<TrainInfo> getTrainInfo(final String projectId, final String trainId) {
        return getClientApi()
                .getTrainInfoAndCourses(projectId, trainId)
                .doOnNext(new Action1<TrainInfo>() {
                    @Override
                    public void call(TrainInfo trainInfo) {
                        if (trainInfo == null) throw new EmptyDataException();
                        trainInfo.setUserId(getUserId());
                        updateTrainInfo(trainInfo);
                    }
                })
                .subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The cache key uses the item id carried in the response, converted to a String, rather than
     * the trainId argument. Reads must therefore use the id the server returned.
     */
    private void updateTrainInfo(TrainInfo trainInfo) {
        new ModelDao<>(TrainInfo.class, ProviderCriteriaFactory.createTrainCriteria(getUserId(), String.valueOf(trainInfo.getItemId()))).update(trainInfo);
    }

    /**
     * Posts a login log entry through the older API client. Nothing is cached; a null result is
     * reported as EmptyDataException.
     */
    @Override
    public Observable<ProgressResult> addUserLoginLog(String pid, String targetId, String terminalType, String systemInfo, String appInfo) {
        return getOldClientApi()
                .addUserLoginLog(pid, targetId, terminalType, systemInfo, appInfo)
                .doOnNext(new Action1<ProgressResult>() {
                    @Override
                    public void call(ProgressResult progressResult) {
                        if (progressResult == null) throw new EmptyDataException();

                    }
                })
                .subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Loads the enrollment form field definitions for a training from the older API. The only
     * processing is the null check.
     */
    @Override
    public Observable<RegFieldsResult> getRegFields(String pid, int trainId) {
        return getOldClientApi()
                .getRegFields(pid, trainId)
                .doOnNext(new Action1<RegFieldsResult>() {
                    @Override
                    public void call(RegFieldsResult regFieldsResult) {
                        if (regFieldsResult == null) throw new EmptyDataException();
                    }
                })
                .subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the department type tree used by enrollment. A null list is an error, while an empty
     * list passes through.
     */
    @Override
    public Observable<List<DeptType>> getDepartmentTypeTree(String pid) {
        return getOldClientApi()
                .getDepartmentTypeTree(pid)
                .doOnNext(new Action1<List<DeptType>>() {
                    @Override
                    public void call(List<DeptType> deptTypes) {
                        if (deptTypes == null) throw new EmptyDataException();
                    }
                })
                .subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the user's previously entered enrollment values for a training. Only the null check is
     * applied.
     */
    @Override
    public Observable<LastEnrollInfoResult> getUserFieldsInfo(String pid, int trainId) {
        return getOldClientApi()
                .getUserFieldsInfo(pid, trainId)
                .doOnNext(new Action1<LastEnrollInfoResult>() {
                    @Override
                    public void call(LastEnrollInfoResult lastEnrollInfoResult) {
                        if (lastEnrollInfoResult == null) throw new EmptyDataException();

                    }
                })
                .subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Submits the enrollment form model. A null response is an error; nothing is cached.
     */
    @Override
    public Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(String pid, int trainId, EnrollSavemodel enrollmodel) {
        return getOldClientApi()
                .saveUserEnrollinfo(pid, trainId, enrollmodel)
                .doOnNext(new Action1<SaveuserenrollinfoResult>() {
                    @Override
                    public void call(SaveuserenrollinfoResult saveuserenrollinfoResult) {
                        if (saveuserenrollinfoResult == null) throw new EmptyDataException();

                    }
                })
                .subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the exams for a target. Every exam is tagged with the current user and the requested
     * targetId, then the list is written under the exam-info criteria for that user and target. An
     * empty list passes the null check and is handed to updateList as is.
     */
    @Override
    public Observable<List<EleExamInfo>> getExamInfoList(String appId, final String targetId) {
        return getOldClientApi()
                .getExamInfoList(appId, targetId)
                .doOnNext(new Action1<List<EleExamInfo>>() {
                    @Override
                    public void call(List<EleExamInfo> eleExamInfos) {
                        if (eleExamInfos == null) throw new EmptyDataException();
                        String userId = getUserId();
                        for (EleExamInfo eleExamInfo : eleExamInfos) {
                            eleExamInfo.setUserId(userId);
                            eleExamInfo.setTargetId(targetId);
                        }
                        //更新DB
                        updateExamInfoDB(eleExamInfos, userId, targetId);
                    }
                })
                .subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The criteria built here uses the same userId and targetId that were just stamped on each
     * item, so a later query by those two values finds these rows.
     */
    private void updateExamInfoDB(List<EleExamInfo> eleExamInfos, String userId, String targetId) {
        new ModelDao<>(EleExamInfo.class, ProviderCriteriaFactory.createExamInfoCriteria(userId, targetId)).updateList(eleExamInfos, 0);
    }

    /**
     * Loads one offline exam record. A null result is an error; otherwise it is stored under a
     * five-part key built from the request arguments.
     */
    @Override
    public Observable<EleOfflineExamInfo> getOfflineExamInfo(String appId, final String targetId, final int unitId, final int examId, final int targetExamId) {
        return getOldClientApi()
                .getOfflineExamInfo(appId, targetId, unitId, examId, targetExamId)
                .doOnNext(new Action1<EleOfflineExamInfo>() {
                    @Override
                    public void call(EleOfflineExamInfo eleOfflineExamInfo) {
                        if (eleOfflineExamInfo == null) {
                            throw new EmptyDataException();
                        }
                        String userId = getUserId();
                        // 更新线下考试信息
                        updateOfflineInfoDB(eleOfflineExamInfo, userId, targetId, unitId, examId, targetExamId);
                    }
                })
                .subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The five key fields are copied from the request arguments rather than the response. A later
     * lookup with the same user, target, unit, exam and target-exam ids therefore matches the
     * stored record.
     */
    private void updateOfflineInfoDB(EleOfflineExamInfo eleOfflineExamInfo, String userId, String targetId, int unitId, int examId, int targetExamId) {
        eleOfflineExamInfo.setUserId(userId);
        eleOfflineExamInfo.setTargetId(targetId);
        eleOfflineExamInfo.setUnitId(unitId);
        eleOfflineExamInfo.setExamId(examId);
        eleOfflineExamInfo.setTargetExamId(targetExamId);
        new ModelDao<>(EleOfflineExamInfo.class, ProviderCriteriaFactory.createOfflineExamInfoCriteria(userId, targetId, unitId, examId, targetExamId)).update(eleOfflineExamInfo);
    }

    /**
     * Fetches the server's time from the older API. It is only null-checked and never cached.
     */
    @Override
    public Observable<EleServerTime> getServerTime() {
        return getOldClientApi()
                .getServerTime()
                .doOnNext(new Action1<EleServerTime>() {
                    @Override
                    public void call(EleServerTime eleServerTime) {
                        if (eleServerTime == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Online counterpart of getOfflineExamInfo. It has the same null check and is stored under a
     * key built from the same five request values.
     */
    @Override
    public Observable<EleOnlineExamInfo> getOnlineExamInfo(String appId, final String targetId, final int unitId, final int examId, final int targetExamId) {
        return getOldClientApi()
                .getOnlineExamInfo(appId, targetId, unitId, examId, targetExamId)
                .doOnNext(new Action1<EleOnlineExamInfo>() {
                    @Override
                    public void call(EleOnlineExamInfo eleOnlineExamInfo) {
                        if (eleOnlineExamInfo == null) throw new EmptyDataException();
                        String userId = getUserId();
                        // 更新在线考试信息
                        updateOnlineInfoDB(eleOnlineExamInfo, userId, targetId, unitId, examId, targetExamId);
                    }
                })
                .subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps the same five key fields as the offline version, and builds its criteria with
     * createOfflineExamInfoCriteria, applied to the EleOnlineExamInfo model.
     */
    private void updateOnlineInfoDB(EleOnlineExamInfo eleOnlineExamInfo, String userId, String targetId, int unitId, int examId, int targetExamId) {
        eleOnlineExamInfo.setUserId(userId);
        eleOnlineExamInfo.setTargetId(targetId);
        eleOnlineExamInfo.setUnitId(unitId);
        eleOnlineExamInfo.setExamId(examId);
        eleOnlineExamInfo.setTargetExamId(targetExamId);
        new ModelDao<>(EleOnlineExamInfo.class, ProviderCriteriaFactory.createOfflineExamInfoCriteria(userId, targetId, unitId, examId, targetExamId)).update(eleOnlineExamInfo);
    }

    /**
     * Saves the user's course selection for a training. The result string is passed through with
     * no validation or caching.
     */
    @Override
    public Observable<String> saveChoseCourse(String projectId, String trainId, EleCoursePickSaveModel saveModel) {
        return getClientApi().saveChoseCourse(projectId, trainId, saveModel).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Submits a rating record for a training. There is no null check and no caching.
     */
    @Override
    public Observable<String> addTrainingRating(String projectId, String trainId, EleTrainingRatingAddRatingRecord record) {
        return getClientApi().addTrainingRating(projectId, trainId, record).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pages through ratings for a training. The userId argument is only forwarded to the API,
     * while the cache is keyed by the current user from getUserId(). When scene is 1, every page
     * overwrites the cache; for any other scene only offset 0 is cached. For example, scene 2 with
     * offset 10 is returned but not stored.
     */
    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(final String projectId, final String trainId, final Integer offset, final Integer limit, @Nullable String userId, final int scene) {
        return getClientApi().fetchTrainingRatingList(projectId, trainId, offset, limit, userId).doOnNext(new Action1<EleTrainingRatingListFromCloud>() {
            @Override
            public void call(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {
                if (eleTrainingRatingListFromCloud != null) {
                    if (scene == 1) {
                        String uid = getUserId();
                        updateRatingList(uid, trainId, eleTrainingRatingListFromCloud, "channel_train", scene);
                    } else {
                        if (offset == 0) {
                            String uid = getUserId();
                            updateRatingList(uid, trainId, eleTrainingRatingListFromCloud, "channel_train", scene);
                        }
                    }


                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Stamps user, channel, target and scene on the result so its fields match the criteria used
     * for the write. The training id is passed in as the rating target, and the channel is always
     * "channel_train" from the caller.
     */
    private void updateRatingList(String userId, String ratingTargetId, EleTrainingRatingListFromCloud resultList, String channel, int scene) {
        resultList.setUserId(userId);
        resultList.setChannel(channel);
        resultList.setRateTargetId(ratingTargetId);
        resultList.setScence(scene);
        new ModelDao<>(EleTrainingRatingListFromCloud.class, ProviderCriteriaFactory.createRatingListCriteria(userId, channel, ratingTargetId, scene)).update(resultList);
    }


    /**
     * Pages through a training's learners. Only the first page (offset 0) is cached, so the store
     * holds the most recently fetched first page for this user and training.
     */
    @Override
    public Observable<EleTrainLearners> getTrainLearners(final String projectId, final String trainId, final int offset, final int limit) {
        return getClientApi().getTrainLearners(projectId, trainId, offset, limit).doOnNext(new Action1<EleTrainLearners>() {
            @Override
            public void call(EleTrainLearners eleTrainLearners) {
                if (eleTrainLearners != null && offset == 0) {
                    String userId = getUserId();
                    updateLearnersList(userId, trainId, eleTrainLearners);
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Tagged with user and training id and stored under the same user-plus-training criteria that
     * updateTrainInfo builds, but for the EleTrainLearners model.
     */
    private void updateLearnersList(String userId, String trainId, EleTrainLearners eleTrainLearners) {
        eleTrainLearners.setUserId(userId);
        eleTrainLearners.setTrainId(trainId);
        new ModelDao<>(EleTrainLearners.class, ProviderCriteriaFactory.createTrainCriteria(userId, trainId)).update(eleTrainLearners);
    }


    /**
     * Fetches the rank board with a fixed period string "7ds", offset 0 and limit 10, so callers
     * cannot page it. Each non-null result is cached.
     */
    @Override
    public Observable<EleTrainRankCollection> getTrainRankBoardLastWeek(String projectId, final String trainId) {
        //默认拉前10
        return getClientApi().getTrainRankCollection(projectId, trainId, "7ds", 0, 10).doOnNext(new Action1<EleTrainRankCollection>() {
            @Override
            public void call(EleTrainRankCollection rankCollection) {
                if (rankCollection != null) {
                    // The login check runs when the response arrives. A visitor's board is
                    // therefore stored under an empty user id, separate from any logged-in user's
                    // cache.
                    boolean isVisitor = !UCManagerUtil.isUserLogin();
                    String userId = isVisitor ? "" : getUserId();//游客置空
                    updateTrainRankBoardLastWeek(userId, trainId, rankCollection);
                }
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests automatic enrollment through the older API. The doOnNext hook does nothing, so the
     * raw string is emitted without validation or caching.
     */
    @Override
    public Observable<String> autoEntroll(String projectId, int trainId) {
        return getOldClientApi().autoEnroll(projectId, trainId).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
            }
        }).subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps the resolved user id (empty for visitors) and the training id, then writes the
     * collection under the user-plus-training criteria. A visitor's board and a logged-in user's
     * board are therefore kept separately.
     */
    private void updateTrainRankBoardLastWeek(String userId, String trainId, EleTrainRankCollection rankCollection) {
        rankCollection.setUserId(userId);
        rankCollection.setTrainId(trainId);
        new ModelDao<>(EleTrainRankCollection.class, ProviderCriteriaFactory.createTrainCriteria(userId, trainId)).update(rankCollection);
    }


}
