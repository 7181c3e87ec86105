/*
 * Passes a user id straight to the certificate service's user-info call; nothing is kept, so every
 * call is a new request.
 */
package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.module.UserInfoVo;
import com.nd.hy.elearnig.certificate.sdk.request.CertificateDataLayer;

import rx.Observable;

/**
 * The user's application details from the certificate service.
 */
public class GetUcUsersInfo {

    private static final GetUcUsersInfo INSTANCE = new GetUcUsersInfo();

    public static GetUcUsersInfo get() {
        return INSTANCE;
    }

    public Observable<UserInfoVo> GetUcUsersInfoStore(String userId) {
        return CertificateDataLayer.getClientApi().getUserInfo(userId);
    }
}
