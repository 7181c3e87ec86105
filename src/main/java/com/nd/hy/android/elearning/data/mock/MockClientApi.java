/*
 * Answers ClientApi calls from a local JSON asset instead of a server. The constructor reads
 * mock/data.json once, Jackson turns it into a MockData kept in mData, and the parsed result is
 * logged back as JSON. The methods that have mock data each take one MockData getter's value and
 * pass it through buildBizResult to BaseMockData.buildResult. That gives a deferred Observable
 * that emits the object once and completes. Their arguments never change the result. mData is the
 * only state: it is written in the constructor and read on each of those calls.
 */
package com.nd.hy.android.elearning.data.mock;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.IOUtils;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.EncodedQuery;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

public class MockClientApi extends BaseMockData implements ClientApi {

    /**
     * Holds every mock response at once; it is assigned only in the constructor, and stays null if
     * the asset could not be opened, read or parsed.
     */
    private MockData mData;

    /**
     * Needs a Context whose assets contain mock/data.json. An IOException from open, read, parse
     * or the debug serialization only prints a stack trace, and construction still succeeds. If
     * parsing had not finished, mData is null, and later backed calls throw NullPointerException
     * when they read it.
     */
    public MockClientApi(Context context) {
        // Declared outside the try and set to null so the finally block can reach it, including
        // when open itself throws and no stream exists.
        InputStream is = null;
        try {
            // 拿到输入流
            is = context.getAssets().open("mock/data.json");
            // The whole asset is read into one string before parsing starts, so the file and its
            // parsed objects are both in memory for a moment during construction.
            String content = IOUtils.readToString(is);
            // Each top-level key named by a MockData @JsonProperty fills the matching field. A key
            // absent from the file leaves that field null, and the method backed by it then emits
            // null rather than failing.
            mData = ObjectMapperUtils.getMapperInstance().readValue(content, MockData.class);
            // Serializes mData back to JSON for the debug log, showing what Jackson actually kept.
            // Its JsonProcessingException is an IOException, so a failure here lands in the same
            // catch after mData is already set.
            Log.d("MockClientApiData", ObjectMapperUtils.getMapperInstance().writeValueAsString(mData));
        } catch (IOException e) {
            // Only IOException is handled here; a RuntimeException from the mapper, or a
            // NullPointerException from a null context, propagates out of the constructor.
            e.printStackTrace();
        } finally {
            // Runs after success and after failure so the asset stream is released; it is also
            // reached while is is still null, when open threw.
            IOUtils.silentlyClose(is);
        }
    }

    @Override
    public Observable<ProjectIndex> getProjectIndex( @Path("project_id") String projectId) {
        // The getter runs when this method is called, before buildBizResult; only the
        // Observable.just wrapping is deferred, so a null mData throws here and not at subscribe
        // time.
        return buildBizResult(mData.getProjectIndex(), ProjectIndex.class);
    }

    /**
     * Backed by the project_study_type key of data.json; projectId has no effect on what is
     * emitted.
     */
    @Override
    public Observable<ProjectStudyTypes> getProjectStudyTypes(@Path("project_id") String projectId) {
        return buildBizResult(mData.getProjectStudyType(), ProjectStudyTypes.class);
    }

    /**
     * Backed by project_jobs. The same ProjectJobs instance is emitted on every subscription, so a
     * subscriber that modifies it changes what the next subscriber receives.
     */
    @Override
    public Observable<ProjectJobs> getProjectJobs(@Path("project_id") String projectId) {
        return buildBizResult(mData.getProjectJobs(), ProjectJobs.class);
    }

    /**
     * Both ids are ignored, so getProjectJob("p1", "j1") and getProjectJob("p1", "j2") emit the
     * same ProjectJobInfo taken from project_job_info.
     */
    @Override
    public Observable<ProjectJobInfo> getProjectJob(@Path("project_id") String projectId, @Path("job_id") String jobId) {
        return buildBizResult(mData.getProjectJobInfo(), ProjectJobInfo.class);
    }

    /**
     * Nothing is stored or changed: however many times it is called, it emits the project_job_mine
     * object parsed at construction, so a later read of mData shows no trace of the put.
     */
    @Override
    public Observable<ProjectJobMine> putProjectJobMine(@Path("project_id") String projectId, @Path("job_id") String jobId) {
        return buildBizResult(mData.getProjectJobMine(), ProjectJobMine.class);
    }

    @Override
    public Observable<ProjectCourseInfo> getProjectCourse(@Path("project_id") String projectId, @Path("course_id") String courseId) {
        return null;
    }

    @Override
    public Observable<ElePublicCourseInfo> getPublicCourseInfo(@Path("project_id") String projectId, @Path("single_courses_id") String courseId) {
        return null;
    }

    @Override
    public Observable<ElePublicCourseEnrollResult> publicCourseEnroll(@Path("project_id") String projectId, @Path("single_courses_id") String courseId) {
        return null;
    }

    @Override
    public Observable<EleCloudCourseInfo> getCloudCourseInfo(@Path("project_id") String projectId, @Path("single_courses_id") String courseId) {
        return null;
    }

    @Override
    public Observable<String> cancleTrainEnroll(@Path("project_id") String projectId,@Path("train_id") String train_id) {
        return null;
    }

    /**
     * Backed by course_search_condition; projectId does not select among conditions, since only
     * one is loaded.
     */
    @Override
    public Observable<CourseSearchCondition> getCourseSearchCondition(@Path("project_id") String projectId) {
        return buildBizResult(mData.getCourseSearchCondition(), CourseSearchCondition.class);
    }

    /**
     * Paging, sort and filter arguments are all ignored: offset 0 with limit 20 and offset 20 with
     * limit 20 both emit the one CourseSearchList from course_search_list, so the same page comes
     * back for every offset and every filter map.
     */
    @Override
    public Observable<CourseSearchList> getCourseSearchList(@Path("project_id") String projectId,
                                                            @Query("$offset") Integer offset,
                                                            @Query("$limit") Integer limit,
                                                            @Query("$orderby") String orderby,
                                                            @QueryMap Map<String, String> filterCondition) {
        return buildBizResult(mData.getCourseSearchList(), CourseSearchList.class);
    }

    @Override
    public Observable<CourseSearchList> getCourseSearchListByTitle(@Path("project_id") String projectId,
                                                                   @Query("$offset") Integer offset,
                                                                   @Query("$limit") Integer limit,
                                                                   @Query("$orderby") String orderby,
                                                                   @Query("title") String title) {
        return null;
    }

    @Override
    public Observable<CourseSearchList> getCourseSearchListByCids(@Path("project_id") String projectId,
                                                                  @Query("$offset") Integer offset,
                                                                  @Query("$limit") Integer limit,
                                                                  @Query("$orderby") String orderby,
                                                                  @EncodedQuery("cids") String cids) {
        return null;
    }

    @Override
    public Observable<CourseSearchList> getCourseSearchListWithoutCids(@Path("project_id") String projectId,
                                                                       @Query("$offset") Integer offset,
                                                                       @Query("$limit") Integer limit,
                                                                       @Query("$orderby") String orderby) {
        return null;
    }

    @Override
    public Observable<CloudCourseSearchCondition> getCloudCourseSearchCondition(@Path("project_id") String projectId) {
        return null;
    }

    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchList(@Path("project_id") String projectId,
                                                                      @Query("$offset") Integer offset,
                                                                      @Query("$limit") Integer limit,
                                                                      @Query("$orderby") String orderby,
                                                                      @QueryMap Map<String, String> filterCondition) {
        return null;
    }

    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchListByTitle(@Path("project_id") String projectId,
                                                                             @Query("$offset") Integer offset,
                                                                             @Query("$limit") Integer limit,
                                                                             @Query("$orderby") String orderby,
                                                                             @Query("title") String title) {
        return null;
    }

    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchListByCids(@Path("project_id") String projectId,
                                                                            @Query("$offset") Integer offset,
                                                                            @Query("$limit") Integer limit,
                                                                            @Query("$orderby") String orderby,
                                                                            @EncodedQuery("cids") String cids) {
        return null;
    }

    @Override
    public Observable<CloudCourseSearchList> getCloudCourseSearchListWithoutCids(@Path("project_id") String projectId,
                                                                                 @Query("$offset") Integer offset,
                                                                                 @Query("$limit") Integer limit,
                                                                                 @Query("$orderby") String orderby) {
        return null;
    }

    @Override
    public Observable<TrainSearchCondition> getTrainSearchCondition(@Path("project_id") String projectId) {
        return null;
    }

    @Override
    public Observable<TrainSearchList> getTrainSearchList(@Path("project_id") String projectId,
                                                          @Query("$offset") Integer offset,
                                                          @Query("$limit") Integer limit,
                                                          @Query("$orderby") String orderby,
                                                          @QueryMap Map<String, String> filterCondition) {
        return null;
    }

    @Override
    public Observable<TrainSearchList> getTrainSearchListByTitle(@Path("project_id") String projectId,
                                                                 @Query("$offset") Integer offset,
                                                                 @Query("$limit") Integer limit,
                                                                 @Query("$orderby") String orderby,
                                                                 @Query("title") String title) {
        return null;
    }

    @Override
    public Observable<TrainSearchList> getTrainSearchListByCids(@Path("project_id") String projectId,
                                                                @Query("$offset") Integer offset,
                                                                @Query("$limit") Integer limit,
                                                                @Query("$orderby") String orderby,
                                                                @EncodedQuery("cids") String cids) {
        return null;
    }

    @Override
    public Observable<TrainSearchList> getTrainSearchListWithoutCids(@Path("project_id") String projectId,
                                                                     @Query("$offset") Integer offset,
                                                                     @Query("$limit") Integer limit,
                                                                     @Query("$orderby") String orderby) {
        return null;
    }

    @Override
    public Observable<TrainInfo> getTrainInfoAndCourses(@Path("project_id") String projectId, @Query("train_id") String trainId) {
        return null;
    }

    @Override
    public Observable<Recommend> getRecommend(@Path("project_id") String projectId) {
        return null;
    }

    @Override
    public Observable<String> saveChoseCourse(@Path("project_id") String projectId,@Path("train_id") String trainId, @Body EleCoursePickSaveModel saveModel) {
        return null;
    }

    @Override
    public Observable<String> addTrainingRating(@Path("project_id") String projectId,
                                                @Path("train_id") String trainId,
                                                @Body EleTrainingRatingAddRatingRecord record) {
        return null;
    }

    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(@Path("project_id") String projectId,
                                                                              @Path("train_id") String trainId,
                                                                              @Query("offset") Integer offset,
                                                                              @Query("limit") Integer limit,
                                                                              @Query("user_id") @Nullable String userId) {
        return null;
    }

    @Override
    public Observable<String> addJobRating(@Path("project_id") String projectId,
                                           @Path("job_id") String trainId,
                                           @Body EleTrainingRatingAddRatingRecord record) {
        return null;
    }

    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchJobRatingList(@Path("project_id") String projectId,
                                                                         @Path("job_id") String trainId,
                                                                         @Query("offset") Integer offset,
                                                                         @Query("limit") Integer limit,
                                                                         @Query("user_id") @Nullable String userId) {
        return null;
    }

    @Override
    public Observable<String> addPublicCourseRating(@Path("project_id") String projectId,
                                                    @Path("single_course_id") String trainId,
                                                    @Body EleTrainingRatingAddRatingRecord record) {
        return null;
    }

    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchPublicCourseRatingList(@Path("project_id") String projectId,
                                                                                  @Path("single_course_id") String trainId,
                                                                                  @Query("offset") Integer offset,
                                                                                  @Query("limit") Integer limit,
                                                                                  @Query("user_id") @Nullable String userId) {
        return null;
    }

    @Override
    public Observable<String> addCourseRating(@Path("project_id") String projectId, @Path("course_id") String trainId, @Body EleTrainingRatingAddRatingRecord record) {
        return null;
    }

    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchCourseRatingList(@Path("project_id") String projectId,
                                                                            @Path("course_id") String trainId,
                                                                            @Query("offset") Integer offset,
                                                                            @Query("limit") Integer limit,
                                                                            @Query("user_id") @Nullable String userId) {
        return null;
    }

    @Override
    public Observable<EleRecommends> getRecommends(@Path("project_id") String projectId) {
        return null;
    }

    @Override
    public Observable<EleRecommendsBanner> getRecommendsBanner(@Path("project_id") String projectId) {
        return null;
    }

    @Override
    public Observable<EleRecommendTag> getRecommendsTag(@Path("project_id") String projectId) {
        return null;
    }
    @Override
    public Observable<UcOrganizations> getUcOrganizations(@Path("uc_org_id") String ucOrgId)
    {
        return null;
    }
    @Override
    public Observable<EleGlobalSearchVo> globalSearch(@Path("project_id") String projectId,
                                                      @Query("$offset")Integer offset,
                                                      @Query("$limit")Integer limit,
                                                      @Query("$orderby")String orderBy,
                                                      @Query("title")String title) {
        return null;
    }

    @Override
    public Observable<JobSearchList> getJobSearchList(@Path("project_id") String projectId,
                                                      @Query("$offset") Integer offset,
                                                      @Query("$limit") Integer limit,
                                                      @Query("$orderby") String orderby,
                                                      @QueryMap Map<String, String> filterCondition) {
        return null;
    }

    @Override
    public Observable<EleTrainLearners> getTrainLearners(@Path("project_id") String projectId,
                                                         @Path("train_id") String trainId,
                                                         @Query("$offset")int offset,
                                                         @Query("$limit")int limit) {
        return null;
    }

    @Override
    public Observable<EleTrainRankCollection> getTrainRankCollection(@Path("project_id") String projectId,
                                                                     @Path("train_id") String trainId,
                                                                     @Query("rank_type") String rankType,
                                                                     @Query("$offset")int offset,
                                                                     @Query("$limit")int limit) {
        return null;
    }

    @Override
    public Observable<EleImImageResource> getImImageResource(@Query("image_url") String image_url) {
        return null;
    }

    @Override
    public Observable<EleProjectDomain> getProjectInfo(@Path("project_id") String projectId) {
        return null;
    }

    @Override
    public Observable<JobSearchList> getJobSearchList(@Path("project_id") String projectId,
                                                      @Query("$offset") Integer offset,
                                                      @Query("$limit") Integer limit,
                                                      @Query("$orderby") String orderby,
                                                      @Query("title") String title) {
        return null;
    }

    @Override
    public Observable<EleStudyMineAll> getStudyMine(@Path("project_id") String projectId,
                                                    @Query("page_size") Integer page_size) {
        return null;
    }

    @Override
    public Observable<EleStudyMine> getStudyMineSearch(@Path("project_id") String projectId,
                                                       @Query("group") @NonNull Integer group,
                                                       @Query("page_size") Integer page_size,
                                                       @Query("last_single_course_id") @Nullable Integer lastSingleCourseId,
                                                       @Query("last_job_id") @Nullable Integer lastJobId,
                                                       @Query("last_train_id") @Nullable Integer lastTrainId,
                                                       @Query("last_train_id") @Nullable Integer lastCloudCourseId) {
        return null;
    }

    @Override
    public Observable<EleStudyLearnRank> getStudyLearnRank(@Path("project_id") String projectId,
                                                           @Query("rank_type") String rankType,
                                                           @Query("$offset") int offset,
                                                           @Query("$limit") int limit) {
        return null;
    }

    @Override
    public Observable<EleExamRank> getTrainExamRank(@Path("project_id") String projectId,
                                                    @Path("train_id") String trainId,
                                                    @Path("exam_id") String examId,
                                                    @Query("rank_type") String rankType,
                                                    @Query("$offset") int offset,
                                                    @Query("$limit") int limit) {
        return null;
    }

    @Override
    public Observable<EleExamCheckInfo> getExamCheckResult(@Path("project_id") String projectId,
                                                           @Path("train_id") String trainId,
                                                           @Path("exam_id") String examId,
                                                           @Query("$offset") int offset,
                                                           @Query("$limit") int limit) {
        return null;
    }

    @Override
    public Observable<EleExamTodayInfo> getExamTodayInfo(@Path("project_id") String projectId,
                                                         @Path("train_id") String trainId) {
        return null;
    }

    @Override
    public Observable<Boolean> uploadExamOperationLog(@Path("project_id") String projectId,
                                               @Body EleExamApiLog log) {
        return null;
    }

    /**
     * Passes data straight to buildResult; clazz only takes part in type inference at the call
     * site. The emitted object is the very instance held in mData, not a copy.
     */
    private static <T> Observable<T> buildBizResult (T data, Class<T> clazz) {
        return buildResult(data);
    }
}
