package com.nd.hy.elearnig.certificate.sdk.request;

import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The certificate service.
 */
public interface ClientApi {

    @GET("/v1/certificate_types/{type_id}/certificates")
    Observable<PageResultCertificateVo> getCertificatesOfType(@Path("type_id") String typeId,
                                                              @Query("page") int page, @Query("size") int size);

    @GET("/v1/users/me/applicable_certificates")
    Observable<PageResultCertificateVo> getApplicableCertificates(@Query("page") int page, @Query("size") int size);

    @GET("/v1/users/me/certificates")
    Observable<PageResultCertificateVo> getMineCertificates(@Query("page") int page, @Query("size") int size);
}
