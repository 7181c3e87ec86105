/*
 * Declares the resource server's GET requests for Retrofit, which fills each braced placeholder
 * from the matching @Path argument and reads the JSON body straight into the model, without a
 * BaseEntry wrapper.
 */
package com.nd.hy.android.platform.course.data.protocol;

import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import rx.Observable;

/**
 * The resource server's REST interface (Retrofit), relative to the configured base url.
 */
public interface PlatformResourceApi {

    /**
     * Each call returns an Observable; as usual for Retrofit with RxJava, the request is made when
     * it is subscribed, and an HTTP or parse failure arrives as onError.
     */
    @GET("/v1/videos/{video_id}")
    Observable<VideoResource> queryVideo(@Path("video_id") String videoId);

    @GET("/v1/videos/{video_id}/urls")
    Observable<List<VideoFileUrl>> queryVideoUrl(@Path("video_id") String videoId);

    @GET("/v1/documents/{document_id}")
    Observable<DocumentResource> queryDocument(@Path("document_id") String documentId);

    @GET("/v1/videos/{video_id}/documents")
    Observable<VideoDocRelation> queryVideoRelatedDoc(@Path("video_id") String videoId);

    @GET("/v1/videos/{video_id}/words")
    Observable<VideoWord> queryVideoWord(@Path("video_id") String videoId);
}
