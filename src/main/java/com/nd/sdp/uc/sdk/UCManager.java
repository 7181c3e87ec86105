/*
 * Declares the user-account operations the app uses: SMS codes, registration by mobile or email,
 * password reset, password and third-party login, session lookup, current-user queries, logout and
 * setting the server base URL. UCManagerFactory hands out one shared implementation chosen on
 * first use. Several calls report failure by throwing ResourceException, and getUserById throws
 * DaoException. The two login methods declare no checked exception and report their outcome
 * through a LoginCallback instead.
 */
package com.nd.sdp.uc.sdk;

import android.support.annotation.NonNull;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public interface UCManager {

    /**
     * 发送短信到用户。
     *
     * @throws ResourceException
     */
    void sendSMSCodeToUser(@NonNull String mobile,int type,String sign) throws ResourceException;

    /****
     * 手机注册
     * @throws ResourceException
     */
    void registerUserByMobile(String mobile, String code ,String password,String nickName, Map<String,Object> extra)
            throws ResourceException;

    /****
     * 邮箱注册
     * @param extra 自定义信息
     * @throws ResourceException
     */
    public void registerUserByEmail(@NonNull String email, @NonNull String password, @NonNull UcSession session, Map<String, Object> extra)
            throws ResourceException ;


    /***
     * 通过手机重置密码(找回密码)
     *
     * @throws ResourceException
     */
    void resetPasswordByMobile(String mobile, String code ,String password) throws ResourceException;

    /****
     * 通过邮箱重置密码
     * @throws ResourceException
     */
    public void resetPasswordByEmail(@NonNull String email, @NonNull UcSession session) throws ResourceException ;

    /***
     * 登录
     *
     * @param account 账号
     * @param password 密码
     */
    void login(@NonNull String account, @NonNull String password, @NonNull UcSession session, String safetyCode, final LoginCallback callback);

    /**
     * Signs in with an account from another provider, identified by the provider name and openid;
     * the outcome arrives through callback.
     */
    void loginThirdPlatform(String provider, String openid, String access_toke, String nickname, String logo, LoginCallback callback);

    /**
     * Fetches a session of the given type; registerUserByEmail, resetPasswordByEmail and login
     * each take such a session as an argument.
     */
    UcSession getSession(int sessionType) throws ResourceException;

    /**
     * 获取当前的登录用户。
     */
    CurrentUser getCurrentUser();

    /**
     * 获取当前登录用户的ID
     */
    long getCurrentUserId();

    /**
     * 是否已登录
     */
    boolean isLogin();

    /**
     * 退出登录
     */
    void logout();

    public User getUserById(long userId, boolean skipCache) throws DaoException;

    public String getIdentifyCodeUri(@NonNull String account);


    /**
     * Takes no argument, so the URL it applies is decided inside the implementation.
     */
    public void setBaseUrl();
}
