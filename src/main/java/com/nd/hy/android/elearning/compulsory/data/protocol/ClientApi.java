/*
 * Declares the GET requests of the compulsory-study service, each returning an RxJava Observable.
 * Retrofit fills each {placeholder} from the matching @Path argument and appends the @Query
 * arguments to the URL. Every path starts with the project id and most also take the user id. A
 * request is sent only once its Observable is subscribed.
 */
package com.nd.hy.android.elearning.compulsory.data.protocol;

import com.nd.hy.android.elearning.compulsory.data.model.BaseListEntity;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLogEntity;
import com.nd.hy.android.elearning.compulsory.data.model.StudyRankEntity;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskStatus;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * Retrofit API of the compulsory-study (force-learning) service, on the configured host or the
 * platform's base URL. Its requests are added with the managers that make them.
 */
public interface ClientApi {

    /**
     * page and size pick one slice of the list. type is sent as a plain int, and its meaning is
     * defined by the server.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/study_tasks")
    Observable<BaseListEntity<StudyTaskInfo>> getStudyTaskList(@Path("project_id") int projectId,
            @Path("user_id") long userId, @Query("page") int pageIndex, @Query("size") int pageSize,
            @Query("type") int type);

    @GET("/v1/projects/{project_id}/users/{user_id}/study_tasks/{task_id}")
    Observable<StudyTaskInfo> getStudyTaskSingle(@Path("project_id") int projectId,
            @Path("user_id") long userId, @Path("task_id") String taskId);

    /**
     * start_time and end_time are sent exactly as the caller formats them; no date conversion
     * happens here.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/study_stat")
    Observable<StudyStat> getStudyStat(@Path("project_id") int projectId, @Path("user_id") long userId,
            @Query("start_time") String startTime, @Query("end_time") String endTime);

    /**
     * Unlike getStudyTaskSingle, this path carries no user id.
     */
    @GET("/v1/projects/{project_id}/study_tasks/{task_id}")
    Observable<TaskDetailInfo> getTaskInfo(@Path("project_id") int projectId, @Path("task_id") String taskId);

    /**
     * date_from and date_to bound the log range, and page and size then slice it.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/study_tasks/{task_id}/study_logs")
    Observable<StudyLogEntity<StudyLog>> getTaskDetailLogList(@Path("project_id") int projectId,
            @Path("user_id") long userId, @Path("task_id") String taskId, @Query("page") int pageIndex,
            @Query("size") int pageSize, @Query("date_from") String dateFrom, @Query("date_to") String dateTo);

    /**
     * TaskResource objects parsed here have no taskId or userId yet, because those come only
     * through their setters.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/study_tasks/{task_id}/resources")
    Observable<BaseListEntity<TaskResource>> getTaskDetailResourceList(@Path("project_id") int projectId,
            @Path("user_id") long userId, @Path("task_id") String taskId, @Query("page") int pageIndex,
            @Query("size") int pageSize);

    @GET("/v1/projects/{project_id}/recommends")
    Observable<BaseListEntity<RecommendsBannerItem>> getRecommendsBanner(@Path("project_id") int projectId);

    /**
     * The body is typed as String, so a caller that wants a number has to parse it.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/study_tasks/today_unfinish_count")
    Observable<String> getTodayUnFinishCount(@Path("project_id") int projectId, @Path("user_id") long userId);

    @GET("/v1/projects/{project_id}/users/{user_id}/study_task_status")
    Observable<TaskStatus> getInfoForTask(@Path("project_id") int projectId, @Path("user_id") long userId);

    /**
     * Ranks across all of the user's tasks, chosen by date_type and rank_type, arrive wrapped in
     * StudyRankEntity.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/study_task_ranks")
    Observable<StudyRankEntity<TaskRank>> getAllTaskRankList(@Path("project_id") int projectId,
            @Path("user_id") long userId, @Query("date_type") int dateType, @Query("rank_type") int rankType,
            @Query("page") int pageIndex, @Query("size") int pageSize);

    /**
     * The rank list of a single task takes no user id; getUserTaskRankData returns that user's own
     * entry.
     */
    @GET("/v1/projects/{project_id}/study_tasks/{task_id}/ranks")
    Observable<StudyRankEntity<TaskRank>> getSingleTaskRankList(@Path("project_id") int projectId,
            @Path("task_id") String taskId, @Query("page") int pageIndex, @Query("size") int pageSize);

    @GET("/v1/projects/{project_id}/users/{user_id}/study_tasks/{task_id}/rank")
    Observable<TaskRank> getUserTaskRankData(@Path("project_id") int projectId, @Path("user_id") long userId,
            @Path("task_id") String taskId);

    /**
     * Rank changes and rank reports come back as bare JSON arrays, not wrapped in BaseListEntity.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/rank_changes")
    Observable<List<RankChangeinfo>> getRankChange(@Path("project_id") int projectId,
            @Path("user_id") long userId, @Query("type") int type);

    @GET("/v1/projects/{project_id}/users/{user_id}/rank_reports")
    Observable<List<RankReportInfo>> getStudyRankReport(@Path("project_id") int projectId,
            @Path("user_id") long userId, @Query("type") int type);

    /**
     * Returns the UserStudyTaskToalert whose isFinish tells whether this task is done.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/study_tasks/{task_id}/toalert")
    Observable<UserStudyTaskToalert> getUserStudyTaskToalert(@Path("project_id") int projectId,
            @Path("user_id") long userId, @Path("task_id") String taskId);
}
