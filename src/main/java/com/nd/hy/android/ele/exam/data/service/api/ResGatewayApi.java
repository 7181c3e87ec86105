/*
 * Declares the gateway's single GET for Retrofit 1; the path is relative to whatever endpoint the
 * adapter was built with.
 */
package com.nd.hy.android.ele.exam.data.service.api;

import com.nd.hy.android.ele.exam.data.model.QtiRefPath;

import retrofit.http.GET;
import rx.Observable;

/**
 * The resource gateway's REST interface (Retrofit 1), bound to the gateway host of ExamPlatform.
 */
public interface ResGatewayApi {

    @GET("/v1/qti/ref_path")
    Observable<QtiRefPath> getRefPath();
}
