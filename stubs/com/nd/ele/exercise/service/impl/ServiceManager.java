// Stand-in for the maker's course exercise SDK (com.nd.ele.exercise), whose service package the first commit holds
// no file of and no registry serves. The REST paths are this stand-in's own.
package com.nd.ele.exercise.service.impl;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ele.exercise.model.ExerciseResultWrapper;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.UserCourseTagStat;
import com.nd.ele.exercise.service.protocol.ErrorEntry;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;

import java.util.Map;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.JacksonConverter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The exercise service clients. Their hosts are the component's "eexercise_host" and
 * "eexercise_gateway" settings (or the shared e-learning configs'), or what setBaseUrl was given.
 */
public enum ServiceManager {

    INSTANCE;

    public interface ApiClient {

        @POST("/v1/exercise_sessions")
        Observable<ExerciseSession> createSession(@Body Map<String, Object> body);

        @GET("/v1/users/{user_id}/course_tag_stat")
        Observable<UserCourseTagStat> getUserCourseTagStat(@Path("user_id") long userId,
                                                           @Query("course_id") String courseId,
                                                           @Query("tag_type") String tagType,
                                                           @Query("tag_value") String tagValue);
    }

    public interface GatewayClient {

        @GET("/v1/exercise_sessions/{session_id}/result")
        Observable<ExerciseResultWrapper> getExerciseResult(@Path("session_id") String sessionId,
                                                            @Query("latest_time") long latestTime,
                                                            @Query("course_id") String courseId,
                                                            @Query("tag_type") String tagType,
                                                            @Query("tag_value") String tagValue);
    }

    private String mBaseUrl;
    private ApiClient mApiClient;
    private GatewayClient mGatewayClient;

    public synchronized void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        mApiClient = null;
        mGatewayClient = null;
    }

    public synchronized ApiClient getApiClient() {
        if (mApiClient == null) {
            mApiClient = adapter("host").create(ApiClient.class);
        }
        return mApiClient;
    }

    /** The e-learning gateway's side of the service (results); host setting "eexercise_gateway". */
    public synchronized GatewayClient getGatewayClient() {
        if (mGatewayClient == null) {
            mGatewayClient = adapter("gateway").create(GatewayClient.class);
        }
        return mGatewayClient;
    }

    private RestAdapter adapter(String hostKey) {
        String host = mBaseUrl != null ? mBaseUrl : EleConfigPropertyUtils.getServerHost(
                "com.nd.sdp.component.e-exercise-course", "eexercise", hostKey);
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return new RestAdapter.Builder()
                .setEndpoint(host)
                .setConverter(new JacksonConverter(mapper))
                .setErrorHandler(new ServiceErrorHandler())
                .build();
    }

    /** An answer of the service with an error body ({"code", "message"}) becomes an ErrorEntry. */
    private static class ServiceErrorHandler implements ErrorHandler {
        @Override
        public Throwable handleError(RetrofitError cause) {
            if (cause.getResponse() != null && cause.getResponse().getStatus() >= 400) {
                try {
                    Map<?, ?> body = (Map<?, ?>) cause.getBodyAs(Map.class);
                    if (body != null && body.get("code") != null) {
                        return new ErrorEntry(String.valueOf(body.get("code")), String.valueOf(body.get("message")));
                    }
                } catch (RuntimeException notAnErrorBody) {
                    // fall through to the transport error
                }
            }
            return cause;
        }
    }
}
