/*
 * Declares one remote call that fetches download information for a resource id, returned as an
 * Observable the caller subscribes to or blocks on.
 */
package com.nd.ele.ndr.parse.service.protocol;

import com.nd.ele.ndr.parse.data.DownloadInfo;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface ClientApi {

    @GET("/v1/courses/resources/{resource_id}")
    Observable<DownloadInfo> getDownloadInfo(@Path(ApiField.RESOURCE_ID) String resourceId,
                                             @Query(ApiField.TYPE) String type);

}
