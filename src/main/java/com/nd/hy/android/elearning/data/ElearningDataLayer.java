/*
 * Bundles the e-learning client's remote operations into seven service interfaces and one holder
 * that carries an implementation of each. A caller builds the holder once, passing every
 * implementation plus a UserProvider. The constructor stores the services in fields and forwards
 * the provider to BaseEleDataManager, keeping no reference to it itself. Afterwards, code fetches
 * a service through its getter and calls an operation, which in most cases hands back an rx
 * Observable the caller must subscribe to. Most operations take an auth token as their first
 * argument, and the holder adds no logic of its own between caller and implementation.
 */
package com.nd.hy.android.elearning.data;

import android.support.annotation.Nullable;

import com.nd.hy.android.elearning.data.depend.UserProvider;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.AreaInfoResult;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.EleGlobalSearchVo;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.ElePublicCourseEnrollResult;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineAll;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.model.JobSearchList;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.ProgressResultV2;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.model.VideoInfoWrapper;
import com.nd.hy.android.elearning.data.model.course.Catalog;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.exam.EleExamCheckInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleExamTodayInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseAnswerResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseBestResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExercisePaper;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseQuestion;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseStatusEntry;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

import rx.Observable;

/**
 * Holds no behaviour beyond storage: each getter returns exactly the object passed to the
 * constructor, and since there are no setters, using a different implementation means constructing
 * a new holder.
 */
public class ElearningDataLayer {

    /**
     * The seven service references are assigned only in the constructor and never reassigned in
     * this class. They are not final, so the compiler does not enforce that. None is checked for
     * null, so a null passed in comes back out of the matching getter.
     */
    private ProjectService mProjectService;
    private JobService mJobService;
    private CourseService mCourseService;
    private TrainService mTrainService;
    private ExamService mExamService;
    private ExerciseService mExerciseService;
    private QAService mQAService;

    /**
     * Parameter order differs from field order: userProvider sits between trainService and
     * examService. Every parameter has a distinct interface type, so swapping any two arguments
     * fails to compile rather than silently wiring the wrong service.
     */
    public ElearningDataLayer(
            ProjectService projectService,
            JobService jobService,
            CourseService courseService,
            TrainService trainService,
            UserProvider userProvider,
            ExamService examService,
            ExerciseService exerciseService,
            QAService qAService) {
        // Each argument is stored as given, with no null check or wrapping, so the getters later
        // expose these very instances.
        mProjectService = projectService;
        mJobService = jobService;
        mCourseService = courseService;
        mTrainService = trainService;
        mExamService = examService;
        mExerciseService = exerciseService;
        mQAService = qAService;
        // The provider is not kept in a field; it goes through a static setter on
        // BaseEleDataManager, so it is registered against that class rather than this instance.
        // Building a second ElearningDataLayer calls the setter again with the newer provider.
        BaseEleDataManager.setUserProvider(userProvider);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the stored instance unchanged; the six getters below follow the same pattern, and
     * none of them creates a service on demand.
     */
    public ProjectService getProjectService() {
        return mProjectService;
    }

    public JobService getJobService() {
        return mJobService;
    }

    public CourseService getCourseService() {
        return mCourseService;
    }

    public TrainService getTrainService() {
        return mTrainService;
    }

    public ExamService getExamService() {
        return mExamService;
    }

    public ExerciseService getExerciseService() {
        return mExerciseService;
    }

    public QAService getQAService() {
        return mQAService;
    }

    /**
     * Project-level operations: global search, recommendations, the learner's study space,
     * enrollment checks, organization and area data, search-keyword history and the learning rank.
     * The styles are mixed: queryChannelList returns a plain List instead of an Observable, so the
     * call runs synchronously on the caller's thread. getAreaInfoVersion and getAreaInfo take no
     * token at all.
     */
    public interface ProjectService {
        /**
         * 获取项目信息
         *
         * @param token
         * @return
         */
        Observable<EleProjectDomain> getProjectInfo(String token);

        /**
         * 全局搜索
         *
         * @param page
         * @param page_size
         * @param sort
         * @param keyword
         * @return
         */
        Observable<EleGlobalSearchVo> globalSearch(String token, Integer page, Integer page_size, String sort, String keyword);

        /**
         * Resolves a String res_id to a TargetIdItem; ids in this interface are Strings except in
         * userCheck, which takes its training id as an int.
         */
        Observable<TargetIdItem> getChannelTargetId(String token, String res_id);

        /**
         * 获取推荐
         *
         * @return
         */
        Observable<EleRecommendTag> getRecommendsTag(String token);
        /**
         * getRecommends, getRecommendsBanner and getRecommend each take only the token and differ
         * solely in the result type they emit, so the choice between them is fixed by the model
         * the caller wants.
         */
        Observable<EleRecommends> getRecommends(String token);
        Observable<EleRecommendsBanner> getRecommendsBanner(String token);
        Observable<Recommend> getRecommend(String token);
        /**
         * 获取研修空间信息
         * @param token
         * @return
         */
        Observable<EleStudyMineAll> getStudyMine(String token, int itemNum);
        /**
         * 研修空间搜索
         * @param token
         * @param page
         * @param pageSize
         * @param itemNum
         * @param trainType
         * @param courseType
         * @param reserveType
         * @return
         */
        Observable<EleStudyMine> getStudyMineSearch(String token, int page, int pageSize, Integer itemNum, Integer trainType, Integer courseType, Integer reserveType);

        /**
         * 培训取消报名
         * @param itemId
         * @return
         */
        Observable<String> CancleEnroll(String token, String itemId);

        /**
         * 培训报名校验
         * @param token
         * @param trainid
         * @return
         */
       Observable<String> userCheck(String token, int trainid);

        /**
         * 获取项目空间id
         * */
        Observable<ProjectIndex> getProjectIndex(String token);

        /**
         * 获取用户所在组织组织类型，部门prop，部门类型相近对应关系
         * */
        Observable<UcOrganizations> getUcOrganizations(String token);

        /**读取用户ImSdk图片资源缓存*/
        Observable<EleImImageResource> getImImgeResourse(String token);

        /**
         * 获取频道列表缓存数据
         * */
        List<StudyTypeItem> queryChannelList(String token);

        /**
         * 获取悬浮窗缓存数据
         * */
        Observable<EleFloatIconInfo> getFloatIconInfo(String token);

        /**
         * 获取地域上传的版本信息
         * */
        Observable<AreaInfoVersionResult> getAreaInfoVersion();

        /**
         * 获取地域信息
         * */
        Observable<AreaInfoResult> getAreaInfo();

        /**
         * 获取项目空间学习类型和目标
         * */
        Observable<ProjectStudyTypes> getProjectStudyTypes(String token);

        /**
         * 保存历史搜索记录
         * */
        Observable<Boolean> saveSearchKeyword(String token, String keyword);

        /**
         * 获取历史搜索记录
         * */
        Observable<List<SearchKeywordHistory>> getSearchKeywordHistory(String token);

        /**
         * 删除历史搜索记录
         * */
        Observable<Boolean> cleanSearchKeywordHistory(String token);

        /**
         * 删除某一条搜索记录
         * */
        Observable<Boolean> cleanItemSearchKeywordHistory(String token, String keyword);

        /**
         * 获取学习排行榜
         * */
        Observable<EleStudyLearnRank> getStudyLearnRank(String token, String targetId, int page, int pageSize);
    }

    /**
     * Job operations: listing, searching, selecting jobs and rating them. The rating pair mirrors
     * the ones in CourseService and TrainService: the same EleTrainingRatingAddRatingRecord goes
     * in and the same EleTrainingRatingListFromCloud comes out. The trailing int of the list fetch
     * is named filter here but keyword in the other two.
     */
    public interface JobService {
        /**
         * 获取项目岗位列表
         */
        Observable<ProjectJobs> getProjectJobs(String token);

        /**
         * 岗位搜索
         *
         * @param page
         * @param page_size
         * @param sort
         * @param keyword
         * @return
         */
        Observable<JobSearchList> getJobSearchList(String token, Integer page, Integer page_size, String sort, String keyword);

        /**
         * Overload of getJobSearchList that takes a map of string parameters instead of one
         * keyword string. Java picks the overload by the static type of the last argument, so
         * passing a bare null literal there is ambiguous and will not compile without a cast.
         */
        Observable<JobSearchList> getJobSearchList(String token, Integer page, Integer page_size, String sort, Map<String, String> keyword);

        /**
         * 获取自己的岗位，和所有岗位
         */
        Observable<ProjectJobInfo> getProjectJob(String token, String jobId, boolean getMine);

        /**
         * 选岗，岗位选课
         */
        Observable<ProjectJobMine> putProjectJobMine(String token, String ids);

        /**
         * 岗位评价
         */
        Observable<String> addJobRating(String token,String targetId, EleTrainingRatingAddRatingRecord reviewParams);

        /**
         * 岗位评价列表
         */
        Observable<EleTrainingRatingListFromCloud> fetchJobRatingList(String token,String targetId, Integer page, Integer page_size, @Nullable String sort, int filter);
    }

    /**
     * Course operations: searching ordinary and cloud courses, reading course details, catalogs
     * and video URLs, reporting progress, enrolling in public courses and rating. Progress
     * reporting comes in three shapes. postDocProgress sends discrete fields, and
     * postMultiVideoProgress sends a prebuilt Retrofit TypedInput body whose encoding is left to
     * the caller. uploadStudyProgress takes no token and returns ProgressResultV2 directly instead
     * of through an Observable.
     */
    public interface CourseService {
        /**
         * 获取课程搜索列表
         *
         * @param page
         * @param page_size
         * @param sort
         * @param keyword
         */
        Observable<CourseSearchList> getCourseSearchList(String token, Integer page, Integer page_size, String sort, String keyword);

        /**
         * Map-based overload of getCourseSearchList; as with the job search, a bare null in the
         * last position is ambiguous between this and the String version.
         */
        Observable<CourseSearchList> getCourseSearchList(String token, Integer page, Integer page_size, String sort, Map<String, String> params);

        /**
         * Searches by a single cids string instead of a keyword or map. Its parameter types match
         * the String keyword overload exactly, so it needs its own name to be distinguishable.
         */
        Observable<CourseSearchList> getCourseSearchListByCids(String token, Integer page, Integer page_size, String sort, String cids);

        /**
         * 获取课程搜索结果集
         */
        Observable<CourseSearchCondition> getCourseSearchCondition(String token);

        /**
         * 获取云课程搜索列表
         */
        Observable<CloudCourseSearchList> getCloudCourseSearchList(String token, Integer page, Integer page_size, String sort, String keyword);

        /**
         * Cloud-course counterpart of the map overload above, returning CloudCourseSearchList. The
         * cloud search conditions likewise come from their own method and model, separate from the
         * ordinary course ones.
         */
        Observable<CloudCourseSearchList> getCloudCourseSearchList(String token, Integer page, Integer page_size, String sort, Map<String, String> params);

        /**
         * 获取云课程搜索结果集
         */
        Observable<CloudCourseSearchCondition> getCloudCourseSearchCondition(String token);

        /**
         * 获取公共课程信息
         *
         * @param course_id
         */
        Observable<ElePublicCourseInfo> getPublicCourseInfo(String token, String course_id);

        /**
         * 获取云课程信息
         *
         * @param course_id
         */
        Observable<EleCloudCourseInfo> getCloudCourseInfo(String token, String course_id);

        /**
         * @param courseId
         * @param resourceId
         * @param userId       传自隐藏token的用户ID
         * @param extra
         * @param totalSeconds
         * @return
         */
        Observable<ProgressResult> postDocProgress(String token, String courseId, String resourceId, String userId, String extra, Integer totalSeconds);

        /**
         * 批量上传视频进度
         */
        Observable<List<ProgressResult>> postMultiVideoProgress(String token, TypedInput body);

        /**
         * 获取课程视频的URL，视频可能有多清晰度时 resource_id,type传null
         *
         * @param courseId
         * @param resourceId
         * @param type
         * @return
         */
        Observable<VideoInfoWrapper> getVideoUrl(String token, String courseId, String resourceId, String type);

        /**
         * @param userId       传自隐藏token的用户ID
         * @param courseId
         * @param resourceId
         * @param localCache
         * @param currentWatch
         * @return
         */
        ProgressResultV2 uploadStudyProgress(String userId, String courseId, String resourceId, String localCache, String currentWatch, String extra, String finished);

        /**
         * 获取课程目录
         *
         * @param userId 传自隐藏token的用户ID
         */
        Observable<List<Catalog>> getCatalogAll(String token, String userId, String courseId,
                                                int type,
                                                int with_child, int page,
                                                int pageSize);
        /**
         * 获取项目课程信息
         *
         * @param course_id
         */
        Observable<ProjectCourseInfo> getProjectCourse(String token, String course_id);

        /**
         * 公共课程报名
         *
         * @return
         */
        Observable<ElePublicCourseEnrollResult> publicCourseEnroll(String token, String course_id);

        /**
         * 课程评论列表
         * @param targetId
         * @param page
         * @param page_size
         * @param sort
         * @param keyword
         * @return
         */
        Observable<EleTrainingRatingListFromCloud> fetchCourseRatingList(String token,String targetId, Integer page, Integer page_size, @Nullable String sort, int keyword);

        /**
         * 添加课程评论
         * @param targetId
         * @param reviewParams
         * @return
         */
        Observable<String> addCourseRating(String token,String targetId, EleTrainingRatingAddRatingRecord reviewParams);
    }

    /**
     * Training operations: server time, login logging, registration fields and enrollment saves,
     * training details and exam lists, department types, training search, ratings, learners and
     * the last-week rank board. getServerTime and addUserLoginLog take no token. The login log
     * instead receives the user id, app key, client type, device and ip as separate strings, and
     * its result is typed as ProgressResult, the same model the course progress posts use.
     */
    public interface TrainService {
        /**
         * 获取服务器当前时间
         */
        Observable<EleServerTime> getServerTime();

        /**
         * 添加用户登录日志
         */
        Observable<ProgressResult> addUserLoginLog(String userId, String appKey, String clientType, String device, String ip);

        /**
         * 获取用户已经填写的注册信息
         */

        Observable<LastEnrollInfoResult> getUserFieldsInfo(String token, int trainId);

        /**
         * 获取注册字段信息列表
         */
        Observable<RegFieldsResult> getRegFields(String token, int trainId);

        /**
         * 报名保存已选课程
         */
        Observable<String> saveChoseCourse(String token, String courseId, EleCoursePickSaveModel reviewParams);

        /**
         * 报名保存用户填写的注册信息
         */
        Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(String token, int trainId, EnrollSavemodel model);


        /**
         * 获取自动报名地址
         */
        Observable<String> autoEntroll(String token, int trainId);

        /**
         * Looks up a training by a String id. getUserFieldsInfo, getRegFields, saveUserEnrollinfo
         * and autoEntroll take the training id as an int, so a caller holding one form must
         * convert it before calling the others.
         */
        Observable<TrainInfo> getTrainInfo(String token, String trainingId);

        /**
         * 获取培训下所有考试类型列表
         */
        Observable<List<EleExamInfo>> getExamInfoList(String token, String trainingId);

        /**
         * 获取线下考试状态
         */
        Observable<EleOfflineExamInfo> getOfflineExamInfo(String token, String cExamId, int offset, int limit, int iosTime);

        /**
         * 获取在线考试
         * @param token
         * @param cExamId
         * @param offset
         * @param limit
         * @param iosTime
         * @return
         */
        Observable<EleOnlineExamInfo> getOnlineExamInfo(String token, String cExamId, int offset, int limit, int iosTime);

        /**
         * 获取部门类型树
         */
        Observable<List<DeptType>> getDepartmentTypeTree(String token);

        /**
         * 获取培训/项目下载列表
         */
        Observable<TrainSearchList> getTrainSearchList(String token, Integer page,Integer page_size,String sort,String keyword);

        /**
         * Map-based training search, chosen over the String keyword overload by the static type of
         * the last argument, as in the job and course services.
         */
        Observable<TrainSearchList> getTrainSearchList(String token, Integer page, Integer page_size, String sort, Map<String, String> params);

        /**
         * Cids variant of the training search; it needs its own name because its parameter types
         * are identical to the String keyword overload.
         */
        Observable<TrainSearchList> getTrainSearchListByCids(String token, Integer page,Integer page_size, String sort, String cids);

        /**
         * 获取培训/项目/岗位筛选条件
         */
        Observable<TrainSearchCondition> getTrainSearchCondition(String token);

        /**
         *
         * @param authToken
         * @param targetId
         * @param page
         * @param page_size
         * @param sort
         * @param keyword
         * @return
         */
        Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(String authToken,String targetId, Integer page, Integer page_size, @Nullable String sort, int keyword);

        /**
         * 添加培训、项目评论列表
         * @param targetId
         * @param reviewParams
         * @return
         */
        Observable<String> addTrainingRating(String authToken,String targetId, EleTrainingRatingAddRatingRecord reviewParams);

        /**
         * 获取培训班列表
         * @param token
         * @param targetId
         * @return
         */
        Observable<EleTrainLearners> getTrainLearners(String token, String targetId, int page, int page_size);

        /**
         * 获取培训班上周排行
         * @param token
         * @param targetId
         * @return
         */
        Observable<EleTrainRankCollection> getTrainRankBoardLastWeek(String token, String targetId);
    }

    /**
     * Exam operations: rank, today's exams, check results, starting an exam and server time.
     * getServerTime here has the same signature and result type as the one in TrainService, so
     * either service can supply the clock value. startExam shares its offset, limit and iosTime
     * parameters with the online and offline exam lookups in TrainService.
     */
    public interface ExamService {

        /**
         * 获取排行榜
         * @param pid 为pid
         * @param jobType  为job_type
         * @param jobValue  为job_value
         * @param page  页码
         * @param pageSize  每页条数
         */
        Observable<EleExamRank> getTrainExamRank(String token, String pid, String jobType, String jobValue, int page, int pageSize);

        /**
         * 获取今天考试（我的考试列表）
         * @param token
         * @param pid
         * @return
         */
        Observable<EleExamTodayInfo> getExamTodayInfo(String token, String pid);


        /**
         * 获取考试校验结果
         * @param cExamId
         *
         * @return
         */
        Observable<EleExamCheckInfo> getExamCheckResult(String token,String cExamId,String resultId,int type,int page);


        /**
         * 开始考试
         * @param cExamId
         *
         * @return
         */
        Observable<EleExamPrePaperInfo> startExam(String token,String cExamId,int offset, int limit, int iosTime);

        /**
         * 获取服务器当前时间
         * @return
         */
        Observable<EleServerTime> getServerTime();


    }

    /**
     * Exercise operations: fetching a paper and its questions, last and best results, saving
     * answers and finishing. Every method opens with token, exerciseId and versionIds, and all but
     * getExerciseQuestions then take userId. Answers travel in two forms: saveExerciseAnswers
     * takes a raw TypedByteArray body, finishExercise a String. The teaching flag is an int in the
     * last and best result lookups but a boolean in saveExerciseAnswers.
     */
    public interface ExerciseService {

        /**
         * Get the exercises
         *
         * @param token
         * @param exerciseId exerciseId
         * @param versionIds versionIds for multi-doc
         * @param userId     userId
         * @return exercises item
         */
        Observable<EleExercisePaper> getExercisePaper(String token, String exerciseId, String versionIds, String userId, int skip, Boolean withAnswer);

        /**
         * Get the exercise question
         *
         * @param token
         * @param exerciseId  exerciseId
         * @param versionIds  versionIds
         * @param questionIds questionIds
         * @return exercise question item
         */
        Observable<List<EleExerciseQuestion>> getExerciseQuestions(String token, String exerciseId, String versionIds, List<Integer> questionIds);

        /**
         * 获取练习的最后一次结果
         *
         * @param token
         * @param exerciseId exerciseId
         * @param userId     userId
         * @return exercise answer
         */
        Observable<EleExerciseResult> getUserLastExerciseResult(String token, String exerciseId, String versionIds, String userId, int isTeach, boolean isTmp);

        /**
         * 保存练习答案
         *
         * @param token
         * @param exerciseId exerciseId
         * @param userId     userId
         * @return exercise answer save result
         */
        Observable<List<EleExerciseAnswerResult.ExerciseAnswerSubResult>> saveExerciseAnswers(String token, String exerciseId, String versionIds, String userId, TypedByteArray answers, boolean isTeach);

        /**
         * 结束练习
         *
         * @param token
         * @param exerciseId exerciseId
         * @param userId     userId
         * @return is this paper finish
         */
        Observable<EleExerciseStatusEntry> finishExercise(String token, String exerciseId, String versionIds, String userId, String answers);

        /**
         * 获取用户的最好练习成绩
         * @param token
         * @param exerciseId
         * @param versionIds
         * @param userId
         * @param isTeach
         * @return
         */
        Observable<EleExerciseBestResult> getUserBestExerciseResult(String token, String exerciseId, String versionIds, String userId, int isTeach);
    }

    /**
     * Question-and-answer operations. Single questions and replies are addressed by int ids,
     * whereas lists are addressed by String user or target ids. The three list fetches return the
     * same EleQAListFromCloud model, and the four delete and revise calls return the same
     * EleQACommitFeedback.
     */
    public interface QAService {
        /**
         * fetch my qa list
         *
         * @param user_id
         * @param page
         * @param pageSize
         * @param ptype
         * @param keyword
         * @return
         */
        Observable<EleQAListFromCloud> fetchMyQAList(String authToken, String user_id, int page, int pageSize, int ptype, String keyword);

        /**
         * Same parameter shape as fetchMyQAList but keyed by target_id instead of user_id.
         */
        Observable<EleQAListFromCloud> fetchQAList(String authToken, String target_id, int page, int pageSize, int ptype, String keyword);

        /**
         * Adds an int rnum between ptype and keyword compared with fetchQAList. Both are int, so
         * swapping rnum and ptype at a call site compiles without complaint.
         */
        Observable<EleQAListFromCloud> fetchCourseQAList(String authToken, String target_id, int page, int pageSize, int ptype, int rnum, String keyword);

        /**
         * deleteQuestion and deleteReply differ only in which int id they take; both carry the
         * isDestroy flag, which the two revise calls take as well.
         */
        Observable<EleQACommitFeedback> deleteQuestion(String authToken, int question_id, boolean isDestroy);

        Observable<EleQACommitFeedback> deleteReply(String authToken, int answer_id, boolean isDestroy);

        /**
         * The revised text follows the id, and the flag comes last; reviseReply below uses the
         * same order, and its text parameter is also named question.
         */
        Observable<EleQACommitFeedback> reviseQuestion(String authToken, int question_id, String question, boolean isDestroy);

        Observable<EleQACommitFeedback> reviseReply(String authToken, int answer_id, String question, boolean isDestroy);

        /**
         * Posts a question under a String target_id with title, ptype, body text and tags as
         * separate arguments; tags is a single String rather than a list.
         */
        Observable<EleQAPostQuestionFeedback> postQuestion(String authToken, String target_id, String title, int ptype, String question, String tags);

        /**
         * Loads the replies for an int question_id. direction and sort_order are adjacent ints, so
         * swapping them is not caught at compile time.
         */
        Observable<EleQAReplyCollection> fetchReplyCollection(String authToken, int question_id, int direction, int sort_order);

        /**
         * Posts a reply to a question by its int id; the result is EleQAPostReplyFeedback, a
         * separate model from the EleQAPostQuestionFeedback returned by postQuestion.
         */
        Observable<EleQAPostReplyFeedback> postReply(String authToken, int question_id, String answer);
    }
}
