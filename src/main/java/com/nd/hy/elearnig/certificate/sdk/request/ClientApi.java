/*
 * Retrofit interface for the certificate service. Each call returns an Rx Observable, so nothing
 * is sent until subscription, and failures arrive as BizException through CertificateDataLayer's
 * error handler. applyCertificate and alterCertificateStatus take raw maps, so the caller sets the
 * key names. The application's reply is a raw Response with no conversion. uploadPhoto sends the
 * photo as the multipart part named file and reads the reply as a generic map. getUserInfo takes
 * an explicit user id, while the list and apply calls are scoped to the signed-in user.
 */
package com.nd.hy.elearnig.certificate.sdk.request;

import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.module.UserInfoVo;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;

import java.util.Map;

import retrofit.client.Response;
import retrofit.mime.TypedOutput;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The certificate service.
 */
public interface ClientApi {

    /**
     * The certificates of one type, a page at a time; page and size travel in the query string.
     */
    @GET("/v1/certificate_types/{type_id}/certificates")
    Observable<PageResultCertificateVo> getCertificatesOfType(@Path("type_id") String typeId,
                                                              @Query("page") int page, @Query("size") int size);

    /**
     * The certificates the signed-in user may apply for, paged the same way.
     */
    @GET("/v1/users/me/applicable_certificates")
    Observable<PageResultCertificateVo> getApplicableCertificates(@Query("page") int page, @Query("size") int size);

    /**
     * The certificates the signed-in user holds, paged the same way.
     */
    @GET("/v1/users/me/certificates")
    Observable<PageResultCertificateVo> getMineCertificates(@Query("page") int page, @Query("size") int size);

    /** Applies for a certificate: its id, the applicant's id number and photo, and the mailing address. */
    @POST("/v1/users/me/certificate_applications")
    Observable<Response> applyCertificate(@Body Map<String, Object> application);

    /** What the service knows of the user for an application (real name, id card, photo, mailing address). */
    @GET("/v1/users/{user_id}/certificate_info")
    Observable<UserInfoVo> getUserInfo(@Path("user_id") String userId);

    /** Uploads an id photo; answers {"id": the photo's id}. */
    @Multipart
    @POST("/v1/photos")
    Observable<Map<String, Object>> uploadPhoto(@Part("file") TypedOutput photo);

    /** Renders the certificate the application would give; answers {"url": the picture's address}. */
    @POST("/v1/certificates/{certificate_id}/previews")
    Observable<Map<String, Object>> previewCertificate(@Path("certificate_id") String certificateId,
                                                       @Body UsercertificatepostVo application);

    /** A certificate and the user's status with it. */
    @GET("/v1/certificates/{certificate_id}")
    Observable<CertificateDetailVo> getCertificateDetail(@Path("certificate_id") String certificateId);

    /** Marks the user's certificate received. */
    @PUT("/v1/users/me/certificates/{certificate_id}/received")
    Observable<String> alterCertificateStatus(@Path("certificate_id") String certificateId,
                                              @Body Map<String, Object> empty);
}
