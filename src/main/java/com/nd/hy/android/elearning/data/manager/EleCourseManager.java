/*
 * Loads course details, catalogs, search filters, search results and ratings from the remote
 * client APIs as RxJava Observables, and posts study progress back. Most reads write the response
 * to the local store through ModelDao before it reaches the subscriber. Each chain has the same
 * shape: an API call, a doOnNext step that validates or stores the result, subscribeOn a
 * background scheduler, then observeOn the Android main thread. The doOnNext step sits upstream of
 * observeOn, so any database write finishes before the value is handed to the main thread. Search
 * lists and ratings are cached only for their default query (first page, no sort, no title or
 * filter), which keeps the cache holding one baseline result per user.
 */
package com.nd.hy.android.elearning.data.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchConditionItem;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.ElePublicCourseEnrollResult;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.ProgressResultV2;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.VideoInfoWrapper;
import com.nd.hy.android.elearning.data.model.course.Catalog;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.elearning.data.utils.EncodeUtil;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedInput;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>Title: EleCourseManager</p>
 * <p>Description: 课程数据管理</p>
 */
public class EleCourseManager extends BaseEleDataManager implements ElearningDataLayer.CourseService {

    /**
     * Used only as the log tag when URL-encoding fails in the Map-based getCloudCourseSearchList.
     */
    private static final String TAG = EleCourseManager.class.getSimpleName();


    /**
     * 获取项目课程信息
     *
     * @param projectId 项目id
     * @param courseId  课程id
     * @return Observable
     */
    @Override
    public Observable<ProjectCourseInfo> getProjectCourse(String projectId, String courseId) {
        // Fetches the project course and caches it under the current user before it is delivered
        // to subscribers on the main thread.
        return getClientApi().getProjectCourse(projectId, courseId)
                .doOnNext(new Action1<ProjectCourseInfo>() { // 把结果存入数据库

                    @Override
                    public void call(ProjectCourseInfo data) {
                        // An exception thrown inside doOnNext ends the stream with onError, so a
                        // null body reaches subscribers as EmptyDataException and nothing is
                        // written.
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        updateCourseInfo(getUserId(), data);
                    }

                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stamps the record with userId, so cached rows belong to that user, then hands it to ModelDao
     * with criteria built from the user and the item id as a String; null data is ignored.
     */
    private void updateCourseInfo(String userId, ProjectCourseInfo data) {
        if (data != null) {
            data.setUserId(userId);
            new ModelDao<>(ProjectCourseInfo.class, ProviderCriteriaFactory.createPublicCourseCriteria(userId, String
                    .valueOf(data.getItemId()))).update(data);
        }
    }

    /**
     * 获取公共课信息
     *
     * @param projectId 项目id
     * @param courseId  公共课id
     * @return Observable
     */
    @Override
    public Observable<ElePublicCourseInfo> getPublicCourseInfo(String projectId, String courseId) {
        return getClientApi().getPublicCourseInfo(projectId, courseId)
                .doOnNext(new Action1<ElePublicCourseInfo>() { // 把结果存入数据库

                    @Override
                    public void call(ElePublicCourseInfo data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        updatePublicCourseInfo(getUserId(), data);
                    }

                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取云课程信息
     *
     * @param projectId 项目id
     * @param courseId  云课程id
     * @return Observable
     */
    @Override
    public Observable<EleCloudCourseInfo> getCloudCourseInfo(String projectId, String courseId) {
        return getClientApi().getCloudCourseInfo(projectId, courseId)
                .doOnNext(new Action1<EleCloudCourseInfo>() { // 把结果存入数据库

                    @Override
                    public void call(EleCloudCourseInfo data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        updateCloudCourseInfo(getUserId(), data);
                    }

                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Cloud courses are stored with the same public-course criteria as project courses, but the
     * item id is passed as-is rather than through String.valueOf.
     */
    private void updateCloudCourseInfo(String userId, EleCloudCourseInfo data) {
        if (data != null) {
            data.setUserId(userId);
            new ModelDao<>(EleCloudCourseInfo.class, ProviderCriteriaFactory.createPublicCourseCriteria(
                    userId, data.getItemId())).update(data);
        }

    }


    private void updatePublicCourseInfo(String userId, ElePublicCourseInfo data) {
        if (data != null) {
            data.setUserId(userId);
            // intValue() unboxes the item id, so a record with a null item id throws
            // NullPointerException here; inside doOnNext that reaches subscribers as an error.
            new ModelDao<>(ElePublicCourseInfo.class, ProviderCriteriaFactory.createUserCourseCriteria(
                    userId, data.getItemId().intValue())).update(data);
        }
    }

    /**
     * 报名公共课
     *
     * @param projectId 项目id
     * @param courseId  公共课id
     * @return Observable
     */
    @Override
    public Observable<ElePublicCourseEnrollResult> publicCourseEnroll(String projectId, String courseId) {
        // Enrollment results are passed straight through with no local caching.
        return getClientApi().publicCourseEnroll(projectId, courseId)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<List<Catalog>> getCatalogAll(String projectId, final String targetId,
                                                   final String courseId,
                                                   int videoType,
                                                   int videoQuality,
                                                   int documentType,
                                                   int depth) {
        // Uses the old client API; targetId and courseId are final because the anonymous action
        // reuses them to tag and store the catalogs.
        return getOldClientApi().getCatalogAll(projectId, targetId, courseId, videoType, videoQuality, documentType, depth)
                .doOnNext(new Action1<List<Catalog>>() { // 把结果存入数据库

                    @Override
                    public void call(List<Catalog> data) {
                        // Only a null list is rejected; an empty list still goes to updateCatalogs
                        // and is stored.
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        updateCatalogs(targetId, courseId, data);
                    }

                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ProgressResult> postDocProgress(String pid, String targetId,
                                                      String courseId,
                                                      String documentId,
                                                      String tarskId,
                                                      Integer seconds) {
        // Progress is only checked for non-null; nothing is persisted locally.
        return getOldClientApi().postDocProgress(pid, targetId, courseId, documentId, tarskId, seconds)
                .doOnNext(new Action1<ProgressResult>() {

                    @Override
                    public void call(ProgressResult data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                    }

                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ProgressResult>> postMultiVideoProgress(String pid, TypedInput urls) {
        // Runs on Schedulers.io() instead of getScheduler(), and the doOnNext does nothing, so a
        // null result is not rejected here.
        return getOldClientApi().postMultiVideoProgress(pid, urls)
                .doOnNext(new Action1<List<ProgressResult>>() {

                    @Override
                    public void call(List<ProgressResult> data) {
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CourseSearchCondition> getCourseSearchCondition(String projectId) {
        // Caches the course filter items for the current user; when the response or its item list
        // is null or empty, nothing is written and any earlier cached items stay.
        return getClientApi().getCourseSearchCondition(projectId)
                .doOnNext(new Action1<CourseSearchCondition>() {
                    @Override
                    public void call(CourseSearchCondition courseSearchCondition) {
                        if (courseSearchCondition != null) {
                            List<CourseSearchConditionItem> items = courseSearchCondition.getItems();
                            if (items != null && !items.isEmpty()) {
                                // Takes the user id from getUserProvider() rather than
                                // getUserId(); every item is stamped with it so the saved list
                                // matches the user criteria used below.
                                String userId = getUserProvider().getUserId();
                                for (CourseSearchConditionItem item : items) {
                                    item.setUserId(userId);
                                }
                                new ModelDao<>(CourseSearchConditionItem.class, ProviderCriteriaFactory.createUserCriteria(userId)).updateList(items, 0);
                            }
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CourseSearchList> getCourseSearchList(final String projectId, final Integer offset, final Integer limit, final String orderby, final String title) {
        // Searches by title. The result is cached only for the default query: offset 0, empty
        // orderby and empty title.
        return getClientApi().getCourseSearchListByTitle(projectId, offset, limit, orderby, title)
                .doOnNext(new Action1<CourseSearchList>() {
                    @Override
                    public void call(CourseSearchList courseSearchList) {
                        // offset is unboxed here, so a null offset throws NullPointerException
                        // inside doOnNext and reaches the subscriber as an error. Example: offset
                        // 20, or offset 0 with title "java", is not cached.
                        if (offset == 0 && TextUtils.isEmpty(orderby) && TextUtils.isEmpty(title)) {
                            updateCourseSearchItems(getUserId(), courseSearchList);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CourseSearchList> getCourseSearchList(final String projectId, final Integer offset, final Integer limit, final String orderby,
                                                            final Map<String, String> filterCondition) {
        // Joins the map's values, not its keys, in entrySet iteration order; the first value has
        // no prefix and each later one is preceded by "&cids=". Example: values a, b, c become
        // "a&cids=b&cids=c", with each value encoded. A null map throws NullPointerException here,
        // before any request is made.
        StringBuilder condBuilder = new StringBuilder("");
        List<Map.Entry<String, String>> entryList = new ArrayList<>(filterCondition.entrySet());
        int size = entryList.size();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                // Each value is encoded on its own with EncodeUtil, while the "&cids=" separators
                // are appended unencoded.
                condBuilder.append(EncodeUtil.encodeString(entryList.get(i).getValue()));
            } else {
                condBuilder.append("&cids=");
                condBuilder.append(EncodeUtil.encodeString(entryList.get(i).getValue()));
            }
        }

        // A non-empty filter uses the cids endpoint; an empty map falls through to the endpoint
        // that takes no cids.
        if (entryList.size() > 0) {
            return getClientApi().getCourseSearchListByCids(projectId, offset, limit, orderby, condBuilder.toString())
                    .doOnNext(new Action1<CourseSearchList>() {
                        @Override
                        public void call(CourseSearchList courseSearchList) {
                            if (offset == 0 && TextUtils.isEmpty(orderby) && (filterCondition == null || filterCondition.size() == 0)) {
                                updateCourseSearchItems(getUserId(), courseSearchList);
                            }
                        }
                    })
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return getClientApi().getCourseSearchListWithoutCids(projectId, offset, limit, orderby)
                    .doOnNext(new Action1<CourseSearchList>() {
                        @Override
                        public void call(CourseSearchList courseSearchList) {
                            // In this branch the map is empty, so caching depends only on offset
                            // being 0 and orderby being empty.
                            if (offset == 0 && TextUtils.isEmpty(orderby) && (filterCondition == null || filterCondition.size() == 0)) {
                                updateCourseSearchItems(getUserId(), courseSearchList);
                            }
                        }
                    })
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread());
        }

    }

    @Override
    public Observable<CloudCourseSearchCondition> getCloudCourseSearchCondition(String projectId) {
        // Cloud counterpart of getCourseSearchCondition: items are stamped with the user id and
        // saved as one list under user criteria, and a null or empty response writes nothing.
        return getClientApi().getCloudCourseSearchCondition(projectId)
                .doOnNext(new Action1<CloudCourseSearchCondition>() {
                    @Override
                    public void call(CloudCourseSearchCondition courseSearchCondition) {
                        if (courseSearchCondition != null) {
                            List<CloudCourseSearchConditionItem> items = courseSearchCondition.getItems();
                            if (items != null && !items.isEmpty()) {
                                String userId = getUserProvider().getUserId();
                                for (CloudCourseSearchConditionItem item : items) {
                                    item.setUserId(userId);
                                }
                                new ModelDao<>(CloudCourseSearchConditionItem.class, ProviderCriteriaFactory.createUserCriteria(userId)).updateList(items, 0);
                            }
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchList(final String projectId, final Integer offset, final Integer limit, final String orderby, final String title) {
        // Cloud counterpart of the title search, with the same default-query rule for caching:
        // offset 0, empty orderby and empty title.
        return getClientApi().getCloudCourseSearchListByTitle(projectId, offset, limit, orderby, title)
                .doOnNext(new Action1<CloudCourseSearchList>() {
                    @Override
                    public void call(CloudCourseSearchList courseSearchList) {
                        if (offset == 0 && TextUtils.isEmpty(orderby) && TextUtils.isEmpty(title)) {
                            updateCloudCourseSearchItems(getUserId(), courseSearchList);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchList(final String projectId, final Integer offset, final Integer limit, final String orderby,
                                                                      final Map<String, String> filterCondition) {
        // Unlike the non-cloud version, raw values are joined first and the whole string is
        // encoded once, so the separators are encoded too. Example: values 1 and 2 give
        // "1&cids=2", which URLEncoder turns into "1%26cids%3D2".
        StringBuilder condBuilder = new StringBuilder("");
        List<Map.Entry<String, String>> entryList = new ArrayList<>(filterCondition.entrySet());
        int size = entryList.size();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                condBuilder.append(entryList.get(i).getValue());
            } else {
                condBuilder.append("&cids=");
                condBuilder.append(entryList.get(i).getValue());
            }
        }

        String condStr = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; if it did, condStr would stay null and the failure would only be logged.
            condStr = URLEncoder.encode(condBuilder.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(e, TAG, "getCourseSearchList()");
        }
        // condStr is computed even for an empty map but is only sent on this branch.
        if (entryList.size() > 0) {
            return getClientApi().getCloudCourseSearchListByCids(projectId, offset, limit, orderby, condStr)
                    .doOnNext(new Action1<CloudCourseSearchList>() {
                        @Override
                        public void call(CloudCourseSearchList courseSearchList) {
                            if (offset == 0 && TextUtils.isEmpty(orderby) && (filterCondition == null || filterCondition.size() == 0)) {
                                updateCloudCourseSearchItems(getUserId(), courseSearchList);
                            }
                        }
                    })
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return getClientApi().getCloudCourseSearchListWithoutCids(projectId, offset, limit, orderby)
                    .doOnNext(new Action1<CloudCourseSearchList>() {
                        @Override
                        public void call(CloudCourseSearchList courseSearchList) {
                            // The map is empty here, so the cloud list is cached whenever offset
                            // is 0 and orderby is empty.
                            if (offset == 0 && TextUtils.isEmpty(orderby) && (filterCondition == null || filterCondition.size() == 0)) {
                                updateCloudCourseSearchItems(getUserId(), courseSearchList);
                            }
                        }
                    })
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread());
        }

    }

    @Override
    public Observable<CourseSearchList> getCourseSearchListByCids(final String projectId, final Integer offset, final Integer limit, final String orderby,
                                                                  final String cids) {
        // Passes the caller's cids string unchanged, with no encoding or joining, so the caller
        // must supply it already formatted; nothing is cached.
        return getClientApi().getCourseSearchListByCids(projectId, offset, limit, orderby, cids)
                .doOnNext(new Action1<CourseSearchList>() {
                    @Override
                    public void call(CourseSearchList courseSearchList) {
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Stores the search list as the user's cached result under user criteria; callers reach this
     * only for the default unfiltered first page.
     */
    private void updateCourseSearchItems(String userId, CourseSearchList courseSearchList) {
        if (courseSearchList != null) {
            courseSearchList.setUserId(userId);
        }
        new ModelDao<>(CourseSearchList.class, ProviderCriteriaFactory.createUserCriteria(userId)).update(courseSearchList);
    }

    /**
     * Same as updateCourseSearchItems, but for cloud course search lists.
     */
    private void updateCloudCourseSearchItems(String userId, CloudCourseSearchList courseSearchList) {
        if (courseSearchList != null) {
            courseSearchList.setUserId(userId);
        }
        new ModelDao<>(CloudCourseSearchList.class, ProviderCriteriaFactory.createUserCriteria(userId)).update(courseSearchList);
    }


    /**
     * Tags every catalog with targetId and courseId so the stored rows match the target-course
     * criteria used to save and later select them.
     */
    private void updateCatalogs(String targetId, String courseId, List<Catalog> data) {
        if (data != null) {
            for (Catalog catalog : data) {
                catalog.setTargetId(targetId);
                catalog.setCourseId(courseId);
            }
        }
        new ModelDao<>(Catalog.class,
                ProviderCriteriaFactory.createTargetCourseCriteria(targetId, courseId)).updateList(data, 0);
    }

    @Override
    public Observable<String> addCourseRating(String projectId, String courseId, EleTrainingRatingAddRatingRecord record) {
        // Rating submissions are sent as-is; the String result is not cached.
        return getClientApi().addCourseRating(projectId, courseId, record).subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchCourseRatingList(String projectId, final String courseId, final Integer offset, final Integer limit, @Nullable String userId
            , final int scene) {
        // The userId argument only filters the API request, while the cache entry is keyed by
        // getUserId().
        return getClientApi().fetchCourseRatingList(projectId, courseId, offset, limit, userId)
                .doOnNext(new Action1<EleTrainingRatingListFromCloud>() {
                    @Override
                    public void call(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {
                        if (eleTrainingRatingListFromCloud != null) {
                            // Scene 1 is cached for every page; other scenes are cached only for
                            // offset 0. Example: scene 2 with offset 10 is not stored, while scene
                            // 1 with offset 10 is.
                            if (scene == 1) {
                                updateRatingList(getUserId(), courseId, eleTrainingRatingListFromCloud,
                                        "channel_course", scene);
                            } else if (offset == 0) {
                                updateRatingList(getUserId(), courseId, eleTrainingRatingListFromCloud,
                                        "channel_course", scene);
                            }
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public ProgressResultV2 uploadStudyProgress(String projectId, String targetId, String courseId, String videoId, String
            vs, String taskId, String targetType) {
        // Blocks the calling thread until the first value arrives, because no scheduler is
        // applied; an error is rethrown to the caller, and a stream that completes empty makes
        // first() throw NoSuchElementException.
        return getOldClientApi().uploadStudyProgress(projectId, targetId, courseId, videoId, vs, taskId, targetType)
                .toBlocking().first();
    }

    @Override
    public Observable<VideoInfoWrapper> getVideoUrl(String projectId, String targetId, String courseId,
                                                    String videoId) {
        // Returns the API observable unchanged, with no subscribeOn or observeOn, so the caller
        // chooses the threads.
        return getOldClientApi().getVideoUrl(projectId, targetId, courseId, videoId);
    }

    /**
     * Tags the list with user, channel, rated course and scene, then stores it under criteria
     * built from the same four values; the caller has already checked resultList for null.
     */
    private void updateRatingList(String userId, String courseId, EleTrainingRatingListFromCloud resultList, String
            channel, int scene) {
        resultList.setUserId(userId);
        resultList.setChannel(channel);
        resultList.setRateTargetId(courseId);
        resultList.setScence(scene);
        new ModelDao<>(EleTrainingRatingListFromCloud.class, ProviderCriteriaFactory.createRatingListCriteria
                (userId, channel, courseId, scene)).update(resultList);

    }

}
