/*
 * Operations on the signed-in user's own account: binding or unbinding email and third-party
 * accounts, changing mobile, password and nickname, and reading the profile. Server calls report
 * failure by throwing ResourceException, except the third-party binding, which answers through its
 * LoginCallback.
 */
package com.nd.sdp.uc.sdk;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * The signed-in user and what they may change of their own account.
 */
public interface CurrentUser {

    void bindEmail(String newEmail) throws ResourceException;

    void bindThirdPlatform(String token, String secret, String openId, String extra, String platform,
                           LoginCallback loginCallback);

    String getThirdUsers() throws ResourceException;

    User getUserInfo(boolean reload) throws ResourceException;

    void unbindEmail() throws ResourceException;

    void unbindThirdUser(String uid) throws ResourceException;

    void updateMobile(String reNewMobile, String captcha, String newMobile, String password) throws ResourceException;

    void updatePassword(String oldPassword, String newPassword) throws ResourceException;

    void updateUserNickName(String nickName) throws ResourceException;
}
