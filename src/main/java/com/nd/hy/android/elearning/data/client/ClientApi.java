/*
 * Declares every e-learning server call as a Retrofit 1 method that returns an RxJava Observable.
 * Retrofit builds each URL from the path template and fills the {…} segments from @Path arguments.
 * It adds @Query and @QueryMap arguments as query parameters, serializes @Body objects with its
 * converter, and converts the response into the declared model. Almost every route sits under a
 * project id, and list calls page with offset and limit. The request is sent when the Observable
 * is subscribed, and failures arrive through onError.
 */
package com.nd.hy.android.elearning.data.client;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchList;
import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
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
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.model.exam.EleExamApiLog;
import com.nd.hy.android.elearning.data.model.exam.EleExamCheckInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamRank;
import com.nd.hy.android.elearning.data.model.exam.EleExamTodayInfo;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import java.util.Map;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.EncodedQuery;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import rx.Observable;

/**
 * The e-learning REST interface (Retrofit 1). ClientApiGenerator binds it to the platform's base
 * URL; MockClientApi serves the same calls from the app assets.
 */
public interface ClientApi {

    /**
     * The first three calls read project-wide data, each keyed only by the project id that fills
     * {project_id}.
     */
    @GET("/v1/projects/{project_id}/project-index")
    Observable<ProjectIndex> getProjectIndex(@Path("project_id") String projectId);

    @GET("/v1/projects/{project_id}/project-study-types")
    Observable<ProjectStudyTypes> getProjectStudyTypes(@Path("project_id") String projectId);

    @GET("/v1/projects/{project_id}/project-jobs")
    Observable<ProjectJobs> getProjectJobs(@Path("project_id") String projectId);

    /**
     * The job detail call and the PUT below both take the project id and the job id in the path;
     * the PUT sends no body, so the path alone says which job is meant.
     */
    @GET("/v1/projects/{project_id}/jobs/{job_id}/project-job")
    Observable<ProjectJobInfo> getProjectJob(@Path("project_id") String projectId, @Path("job_id") String jobId);

    @PUT("/v1/projects/{project_id}/jobs/{job_id}/project-job-mine")
    Observable<ProjectJobMine> putProjectJobMine(@Path("project_id") String projectId, @Path("job_id") String jobId);

    /**
     * Reads one course of the project, with both ids in the path.
     */
    @GET("/v1/projects/{project_id}/courses/{course_id}/project-course")
    Observable<ProjectCourseInfo> getProjectCourse(@Path("project_id") String projectId, @Path("course_id") String courseId);

    /**
     * These three single-course calls put courseId into {single_courses_id} under the segment
     * "single-coursess", written exactly as the route expects.
     */
    @GET("/v1/projects/{project_id}/single-coursess/{single_courses_id}/public-course-info")
    Observable<ElePublicCourseInfo> getPublicCourseInfo(@Path("project_id") String projectId, @Path("single_courses_id") String courseId);

    /**
     * Enrolls with a POST that has no body; the project id and course id in the path are the whole
     * request.
     */
    @POST("/v1/projects/{project_id}/single-coursess/{single_courses_id}/public-course-enroll")
    Observable<ElePublicCourseEnrollResult> publicCourseEnroll(@Path("project_id") String projectId, @Path("single_courses_id") String courseId);

    @GET("/v1/projects/{project_id}/single-coursess/{single_courses_id}/cloud-course-info")
    Observable<EleCloudCourseInfo> getCloudCourseInfo(@Path("project_id") String projectId, @Path("single_courses_id") String courseId);

    /**
     * A DELETE with the train id in the path; the server's reply is converted to a String.
     */
    @DELETE("/v1/projects/{project_id}/trains/{train_id}/cancle-train-enroll")
    Observable<String> cancleTrainEnroll(@Path("project_id") String projectId, @Path("train_id") String train_id);

    /**
     * Each search family (course, cloud course, train) has one condition call and four list calls,
     * which share the same paging parameters.
     */
    @GET("/v1/projects/{project_id}/course-search-condition")
    Observable<CourseSearchCondition> getCourseSearchCondition(@Path("project_id") String projectId);

    /**
     * Paging uses the dollar-prefixed names $offset, $limit and $orderby; a null Integer or String
     * is left out of the query, and each entry of the map becomes one more query parameter.
     */
    @GET("/v1/projects/{project_id}/course-search-list")
    Observable<CourseSearchList> getCourseSearchList(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby, @QueryMap Map<String, String> filterCondition);

    /**
     * The title is URL-encoded by Retrofit, so spaces and non-ASCII text need no preparation by
     * the caller.
     */
    @GET("/v1/projects/{project_id}/course-search-list-by-title")
    Observable<CourseSearchList> getCourseSearchListByTitle(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby, @Query("title") String title);

    @GET("/v1/projects/{project_id}/course-search-list-by-cids")
    Observable<CourseSearchList> getCourseSearchListByCids(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby, @EncodedQuery("cids") String cids);

    /**
     * Pages through the list with no filter and no title.
     */
    @GET("/v1/projects/{project_id}/course-search-list-without-cids")
    Observable<CourseSearchList> getCourseSearchListWithoutCids(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby);

    /**
     * The cloud-course calls mirror the course calls above, parameter for parameter, against
     * cloud-course routes.
     */
    @GET("/v1/projects/{project_id}/cloud-course-search-condition")
    Observable<CloudCourseSearchCondition> getCloudCourseSearchCondition(@Path("project_id") String projectId);

    @GET("/v1/projects/{project_id}/cloud-course-search-list")
    Observable<CloudCourseSearchList> getCloudCourseSearchList(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby, @QueryMap Map<String, String> filterCondition);

    @GET("/v1/projects/{project_id}/cloud-course-search-list-by-title")
    Observable<CloudCourseSearchList> getCloudCourseSearchListByTitle(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby, @Query("title") String title);

    /**
     * As with the course variant, cids goes out unencoded.
     */
    @GET("/v1/projects/{project_id}/cloud-course-search-list-by-cids")
    Observable<CloudCourseSearchList> getCloudCourseSearchListByCids(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby, @EncodedQuery("cids") String cids);

    @GET("/v1/projects/{project_id}/cloud-course-search-list-without-cids")
    Observable<CloudCourseSearchList> getCloudCourseSearchListWithoutCids(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby);

    /**
     * The train search calls follow the same pattern a third time.
     */
    @GET("/v1/projects/{project_id}/train-search-condition")
    Observable<TrainSearchCondition> getTrainSearchCondition(@Path("project_id") String projectId);

    @GET("/v1/projects/{project_id}/train-search-list")
    Observable<TrainSearchList> getTrainSearchList(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby, @QueryMap Map<String, String> filterCondition);

    @GET("/v1/projects/{project_id}/train-search-list-by-title")
    Observable<TrainSearchList> getTrainSearchListByTitle(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby, @Query("title") String title);

    /**
     * As with the other variants, cids goes out unencoded.
     */
    @GET("/v1/projects/{project_id}/train-search-list-by-cids")
    Observable<TrainSearchList> getTrainSearchListByCids(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby, @EncodedQuery("cids") String cids);

    @GET("/v1/projects/{project_id}/train-search-list-without-cids")
    Observable<TrainSearchList> getTrainSearchListWithoutCids(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby);

    /**
     * The train id goes into the query here rather than the path.
     */
    @GET("/v1/projects/{project_id}/train-info-and-courses")
    Observable<TrainInfo> getTrainInfoAndCourses(@Path("project_id") String projectId, @Query("train_id") String trainId);

    @GET("/v1/projects/{project_id}/recommend")
    Observable<Recommend> getRecommend(@Path("project_id") String projectId);

    /**
     * The save model is serialized into the request body, and the server's reply is converted to a
     * String.
     */
    @POST("/v1/projects/{project_id}/trains/{train_id}/chose-course")
    Observable<String> saveChoseCourse(@Path("project_id") String projectId, @Path("train_id") String trainId, @Body EleCoursePickSaveModel saveModel);

    /**
     * Rating calls come in add and list pairs for trains, jobs, public courses and courses; every
     * add posts the same EleTrainingRatingAddRatingRecord body.
     */
    @POST("/v1/projects/{project_id}/trains/{train_id}/training-rating")
    Observable<String> addTrainingRating(@Path("project_id") String projectId, @Path("train_id") String trainId, @Body EleTrainingRatingAddRatingRecord record);

    /**
     * Rating lists page with plain offset and limit, not the dollar-prefixed names; a null userId
     * leaves user_id out of the query.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/training-rating-list")
    Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(@Path("project_id") String projectId, @Path("train_id") String trainId, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("user_id") @Nullable String userId);

    /**
     * The parameter named trainId carries the job id into {job_id}, here and in the list call
     * below.
     */
    @POST("/v1/projects/{project_id}/jobs/{job_id}/job-rating")
    Observable<String> addJobRating(@Path("project_id") String projectId, @Path("job_id") String trainId, @Body EleTrainingRatingAddRatingRecord record);

    @GET("/v1/projects/{project_id}/jobs/{job_id}/job-rating-list")
    Observable<EleTrainingRatingListFromCloud> fetchJobRatingList(@Path("project_id") String projectId, @Path("job_id") String trainId, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("user_id") @Nullable String userId);

    /**
     * Public-course ratings put the course id into {single_course_id} under the segment
     * "single-courses".
     */
    @POST("/v1/projects/{project_id}/single-courses/{single_course_id}/public-course-rating")
    Observable<String> addPublicCourseRating(@Path("project_id") String projectId, @Path("single_course_id") String trainId, @Body EleTrainingRatingAddRatingRecord record);

    @GET("/v1/projects/{project_id}/single-courses/{single_course_id}/public-course-rating-list")
    Observable<EleTrainingRatingListFromCloud> fetchPublicCourseRatingList(@Path("project_id") String projectId, @Path("single_course_id") String trainId, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("user_id") @Nullable String userId);

    /**
     * Course ratings put the course id into {course_id}; the list call below pages like the other
     * rating lists.
     */
    @POST("/v1/projects/{project_id}/courses/{course_id}/course-rating")
    Observable<String> addCourseRating(@Path("project_id") String projectId, @Path("course_id") String trainId, @Body EleTrainingRatingAddRatingRecord record);

    @GET("/v1/projects/{project_id}/courses/{course_id}/course-rating-list")
    Observable<EleTrainingRatingListFromCloud> fetchCourseRatingList(@Path("project_id") String projectId, @Path("course_id") String trainId, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("user_id") @Nullable String userId);

    /**
     * The three recommendation calls are each keyed only by the project id.
     */
    @GET("/v1/projects/{project_id}/recommends")
    Observable<EleRecommends> getRecommends(@Path("project_id") String projectId);

    @GET("/v1/projects/{project_id}/recommends-banner")
    Observable<EleRecommendsBanner> getRecommendsBanner(@Path("project_id") String projectId);

    @GET("/v1/projects/{project_id}/recommends-tag")
    Observable<EleRecommendTag> getRecommendsTag(@Path("project_id") String projectId);

    /**
     * The organization lookup is keyed by a UC organization id instead of a project.
     */
    @GET("/v1/uc-orgs/{uc_org_id}/uc-organizations")
    Observable<UcOrganizations> getUcOrganizations(@Path("uc_org_id") String ucOrgId);

    /**
     * Global search pages like the search lists, with the title as its only filter.
     */
    @GET("/v1/projects/{project_id}/global-search")
    Observable<EleGlobalSearchVo> globalSearch(@Path("project_id") String projectId, @Query("$offset")Integer offset, @Query("$limit")Integer limit, @Query("$orderby")String orderBy, @Query("title")String title);

    /**
     * Job search with a filter map, paged like the other search lists.
     */
    @GET("/v1/projects/{project_id}/job-search-list")
    Observable<JobSearchList> getJobSearchList(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby, @QueryMap Map<String, String> filterCondition);

    /**
     * offset and limit are primitive ints here, so they are always sent, unlike the Integer
     * parameters, which may be null and left out.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/train-learners")
    Observable<EleTrainLearners> getTrainLearners(@Path("project_id") String projectId, @Path("train_id") String trainId, @Query("$offset")int offset, @Query("$limit")int limit);

    /**
     * rank_type chooses the ranking, and offset and limit are always sent.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/train-rank-collection")
    Observable<EleTrainRankCollection> getTrainRankCollection(@Path("project_id") String projectId, @Path("train_id") String trainId, @Query("rank_type") String rankType, @Query("$offset")int offset, @Query("$limit")int limit);

    /**
     * image_url is URL-encoded, so a full URL passes as a single query value.
     */
    @GET("/v1/im-image-resource")
    Observable<EleImImageResource> getImImageResource(@Query("image_url") String image_url);

    /**
     * Reads the project's info, keyed only by the project id.
     */
    @GET("/v1/projects/{project_id}/project-info")
    Observable<EleProjectDomain> getProjectInfo(@Path("project_id") String projectId);

    /**
     * Same route as the job search above, with a title in place of the filter map; the two
     * overloads differ only in the last parameter's type, so a null passed there must be cast.
     */
    @GET("/v1/projects/{project_id}/job-search-list")
    Observable<JobSearchList> getJobSearchList(@Path("project_id") String projectId, @Query("$offset") Integer offset, @Query("$limit") Integer limit, @Query("$orderby") String orderby, @Query("title") String title);

    /**
     * A null page_size is left out of the query.
     */
    @GET("/v1/projects/{project_id}/study-mine")
    Observable<EleStudyMineAll> getStudyMine(@Path("project_id") String projectId, @Query("page_size") Integer page_size);

    @GET("/v1/projects/{project_id}/study-mine-search")
    Observable<EleStudyMine> getStudyMineSearch(@Path("project_id") String projectId, @Query("group") @NonNull Integer group, @Query("page_size") Integer page_size, @Query("last_single_course_id") @Nullable Integer lastSingleCourseId, @Query("last_job_id") @Nullable Integer lastJobId, @Query("last_train_id") @Nullable Integer lastTrainId, @Query("last_train_id") @Nullable Integer lastCloudCourseId);

    /**
     * The project-wide learning rank, paged with ints that are always sent.
     */
    @GET("/v1/projects/{project_id}/study-learn-rank")
    Observable<EleStudyLearnRank> getStudyLearnRank(@Path("project_id") String projectId, @Query("rank_type") String rankType, @Query("$offset") int offset, @Query("$limit") int limit);

    /**
     * The exam calls sit under both a train id and an exam id.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/exams/{exam_id}/train-exam-rank")
    Observable<EleExamRank> getTrainExamRank(@Path("project_id") String projectId, @Path("train_id") String trainId, @Path("exam_id") String examId, @Query("rank_type") String rankType, @Query("$offset") int offset, @Query("$limit") int limit);

    /**
     * Paged with ints that are always sent, like the rank above.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/exams/{exam_id}/exam-check-result")
    Observable<EleExamCheckInfo> getExamCheckResult(@Path("project_id") String projectId, @Path("train_id") String trainId, @Path("exam_id") String examId, @Query("$offset") int offset, @Query("$limit") int limit);

    /**
     * Keyed by project and train only, with no paging.
     */
    @GET("/v1/projects/{project_id}/trains/{train_id}/exam-today-info")
    Observable<EleExamTodayInfo> getExamTodayInfo(@Path("project_id") String projectId, @Path("train_id") String trainId);

    /**
     * The log is serialized as the request body, and the reply is converted to a Boolean.
     */
    @POST("/v1/projects/{project_id}/exam-operation-log")
    Observable<Boolean> uploadExamOperationLog(@Path("project_id") String projectId, @Body EleExamApiLog log);
}
