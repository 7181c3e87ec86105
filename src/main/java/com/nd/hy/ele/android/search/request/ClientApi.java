/*
 * Declares the one search call: the query body is posted as JSON, and the paged result comes back
 * as an Rx Observable from the client that EleSearchServiceManager builds.
 */
package com.nd.hy.ele.android.search.request;

import com.nd.hy.ele.android.search.module.PagerResultResource4GlobalVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalQueryVo;

import retrofit.http.Body;
import retrofit.http.POST;
import rx.Observable;

/**
 * The e-learning search service.
 */
public interface ClientApi {

    @POST("/v1/resources/search")
    Observable<PagerResultResource4GlobalVo> querySearchResult(@Body Resource4GlobalQueryVo queryVo);
}
