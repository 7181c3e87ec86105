/*
 * Declares the service calls as a Retrofit interface, and Retrofit builds the implementation. Each
 * relative path is resolved against the endpoint supplied by the data module, and each @Query
 * becomes a URL parameter. Every call returns a cold Observable, so the HTTP request runs once per
 * subscription. The JSON body is then parsed into the matching module class.
 */
package com.nd.hy.android.elearning.mystudy.request;

import com.nd.hy.android.elearning.mystudy.module.EleChannelSetting;
import com.nd.hy.android.elearning.mystudy.module.EleContinueStudyInfo;
import com.nd.hy.android.elearning.mystudy.module.EleModuleSettings;
import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo;
import com.nd.hy.android.elearning.mystudy.module.PagerResultRegistrations;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.UserTaskResult;

import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The my-study service: the signed-in user's study counts, tasks, units, enrollments and the
 * project's module settings.
 */
public interface ClientApi {

    @GET("/v1/my_study/module_settings")
    Observable<EleModuleSettings> getModuleSettings();

    @GET("/v1/channels/{channel_type}/setting")
    Observable<EleChannelSetting> getChannelSetting(@Path("channel_type") String channelType);

    /**
     * Status, page and size are sent as plain integers, so page numbering follows whatever the
     * service counts from.
     */
    @GET("/v1/users/me/tasks")
    Observable<UserTaskResult> getTasks(@Query("status") int status, @Query("page") int page,
                                        @Query("size") int size);

    @GET("/v1/users/me/study_status_count")
    Observable<MyStudyStatusCountVo> getStudyStatusCount();

    /**
     * Unit type and status are Strings here. Retrofit leaves a null query value out of the URL, so
     * passing null drops that filter.
     */
    @GET("/v1/users/me/required_courses")
    Observable<PagerResultUserStudyUnitVo> getRequiredCourses(@Query("page") int page, @Query("size") int size,
                                                              @Query("unit_type") String unitType,
                                                              @Query("status") String status);

    /**
     * Status is a comma-joined list built by the unit store, for example {1,2} is sent as
     * status=1,2. Size comes before page here, unlike in getTasks.
     */
    @GET("/v1/users/me/study_units")
    Observable<PagerResultUserStudyUnitVo> getStudyUnitsWithoutExam(@Query("status") String status,
                                                                    @Query("group_name") String groupName,
                                                                    @Query("size") int size, @Query("page") int page);

    /**
     * The parameter order is size, page, status, so swapping page and size at a call site compiles
     * without error.
     */
    @GET("/v1/users/me/registrations")
    Observable<PagerResultRegistrations> getRegistrations(@Query("size") int size, @Query("page") int page,
                                                          @Query("status") int status);

    /**
     * The unit id fills the {unit_id} path segment, and the response body is converted to a
     * String.
     */
    @DELETE("/v1/users/me/registrations/{unit_id}")
    Observable<String> cancelRegistration(@Path("unit_id") String unitId);

    /**
     * The type is sent as an int query parameter, and its values are not defined in this
     * interface.
     */
    @GET("/v1/users/me/continue_study")
    Observable<EleContinueStudyInfo> getContinueStudyInfo(@Query("type") int type);

    @GET("/v1/users/me/exams")
    Observable<PagerResultUserStudyUnitVo> getExams(@Query("page") int page, @Query("size") int size);

    /**
     * The keyword is sent as a query value, and Retrofit URL-encodes it.
     */
    @GET("/v1/users/me/study_units/search")
    Observable<PagerResultUserStudyUnitVo> searchStudyUnits(@Query("keyword") String keyword, @Query("page") int page,
                                                            @Query("size") int size);
}
