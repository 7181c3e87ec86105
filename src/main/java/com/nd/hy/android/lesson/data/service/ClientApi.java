/*
 * Declares the business course endpoints for Retrofit, which builds the implementation in
 * LessonDataLayer.getClientApi. Each method returns an RxJava Observable that makes the HTTP call
 * when subscribed and decodes the JSON body into the named model. The business course id goes into
 * the path, and the list endpoints take offset and limit query parameters for paging.
 */
package com.nd.hy.android.lesson.data.service;

import com.nd.hy.android.lesson.data.model.BatchResultVoBusinessCourseUserVo;
import com.nd.hy.android.lesson.data.model.BusinessCourseExam;
import com.nd.hy.android.lesson.data.model.CourseUserList;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.OfflineCourseInfo;
import com.nd.hy.android.lesson.data.model.OfflineCourseScreens;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The business course service.
 */
public interface ClientApi {

    /**
     * Paged by offset and limit; OfflineCourseScreensStore caches only the page fetched with
     * offset 0.
     */
    @GET("/v1/business_courses/{business_course_id}/offline_course/rooms")
    Observable<OfflineCourseScreens> getOfflineCourseScreens(@Path("business_course_id") String businessCourseId,
                                                             @Query("offset") int offset, @Query("limit") int limit);

    @GET("/v1/business_courses/{business_course_id}/exams")
    Observable<BusinessCourseExam> getCourseExams(@Path("business_course_id") String businessCourseId,
                                                  @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Posts the user ids as a JSON array body and receives a list of batch results.
     */
    @POST("/v1/business_courses/{business_course_id}/users")
    Observable<List<BatchResultVoBusinessCourseUserVo>> addCourseUsers(@Path("business_course_id") String businessCourseId,
                                                                     @Body List<String> userIds);

    @GET("/v1/business_courses/{business_course_id}")
    Observable<CourseVo> getBusinessCourse(@Path("business_course_id") String businessCourseId);

    @GET("/v1/business_courses/{business_course_id}/offline_course")
    Observable<OfflineCourseInfo> getOfflineCourse(@Path("business_course_id") String businessCourseId);

    @GET("/v1/business_courses/{business_course_id}/users")
    Observable<CourseUserList> getCourseUsers(@Path("business_course_id") String businessCourseId,
                                              @Query("offset") int offset, @Query("limit") int limit);
}
