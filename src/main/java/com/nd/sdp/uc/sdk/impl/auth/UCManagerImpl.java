/*
 * Implements the SDK's UCManager on top of the authentication library's UCAuthenticationManager
 * singleton, which is fetched in every method rather than stored. SDK sessions are rebuilt into
 * the library's UcSession through a map and the shared object mapper. Results are wrapped in this
 * package's UserImpl, CurrentUserImpl or UcSessionImpl, and SDK callbacks are wrapped in
 * LoginCallbackImpl. setBaseUrl reads endpoint URLs from app configuration and pushes them into
 * both the authentication manager and the account-client UCManager. It affects only requests made
 * after it runs.
 */
package com.nd.sdp.uc.sdk.impl.auth;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.sdk.CurrentUser;
import com.nd.sdp.uc.sdk.LoginCallback;
import com.nd.sdp.uc.sdk.UCManager;
import com.nd.sdp.uc.sdk.User;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.authentication.UCAuthenticationManager;
import com.nd.uc.authentication.model.UcSession;

import java.util.Map;

public class UCManagerImpl implements UCManager {

    /**
     * Log tag for the debug output in setBaseUrl.
     */
    private static final String TAG = "UCManagerImpl";

    public UCManagerImpl() {
        // Never runs, because Boolean.FALSE unboxes to false; it only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Copies the session id, key and normal flag into a map and lets the object mapper bind that
     * map to the library's UcSession. The three keys are what the mapper matches against
     * UcSession's properties, so renaming one would leave that field unset or make the conversion
     * fail.
     */
    private UcSession convertUcSession(com.nd.sdp.uc.sdk.UcSession session) {
        Map<String, Object> sessionInfo = new ArrayMap<>();
        sessionInfo.put("session_id", session.getSessionId());
        sessionInfo.put("session_key", session.getSessionKey());
        sessionInfo.put("is_normal", session.isNormal());

        return Json2Std.getObectMapper().convertValue(sessionInfo, UcSession.class);
    }

    /**
     * Builds a ResourceException from the AccountException's status and copies its error info into
     * the extra-info field.
     */
    private ResourceException newResourceException(AccountException ae) {
        ResourceException rse = new ResourceException(ae.getStatus());
        rse.setExtraErrorInfo(ae.getErrorInfo());
        return rse;
    }
    
    @Override
    public CurrentUser getCurrentUser() {
        // Returns null when the library has no current user; otherwise it wraps that user. The
        // manager is asked once for the check and once for the value.
        return UCAuthenticationManager.getInstance().getCurrentUser() == null ? null : new CurrentUserImpl(UCAuthenticationManager.getInstance().getCurrentUser());
    }

    @Override
    public long getCurrentUserId() {
        com.nd.uc.authentication.CurrentUser currentUser = UCAuthenticationManager.getInstance().getCurrentUser();
        // With no logged-in user the id is reported as 0, because the library gives null rather
        // than an id.
        return currentUser != null ? currentUser.getUserId() : 0;
    }

    @Override
    public String getIdentifyCodeUri(@NonNull String uri) {
        return UCAuthenticationManager.getInstance().getIdentifyCodeUri(uri);
    }

    @Override
    public com.nd.sdp.uc.sdk.UcSession getSession(int timeOut) throws ResourceException {
        // timeOut is forwarded unchanged, and the library's session is wrapped for the SDK.
        return new UcSessionImpl(UCAuthenticationManager.getInstance().getSession(timeOut));
    }

    @Override
    public User getUserById(long uid, boolean isLoadFromVp) throws DaoException {
        // isLoadFromVp passes straight through, and the library's user record is wrapped in
        // UserImpl.
        return new UserImpl(UCAuthenticationManager.getInstance().getUserById(uid, isLoadFromVp));
    }

    @Override
    public boolean isLogin() {
        // Same null check as getCurrentUser, so the two methods always agree on the login state.
        return UCAuthenticationManager.getInstance().getCurrentUser() != null;
    }

    @Override
    public void login(@NonNull String account, @NonNull String password,  @NonNull com.nd.sdp.uc.sdk.UcSession session
            , String captageUrl, LoginCallback loginCallback) {
        // Only the session needs converting; captageUrl passes through, and the outcome arrives on
        // the wrapped callback instead of as a return value.
        UCAuthenticationManager.getInstance().login(account, password, this.convertUcSession(session), captageUrl, new LoginCallbackImpl(loginCallback));
    }

    @Override
    public void loginThirdPlatform(String uid, String authCode, String appKey, String platform,
                                   String customToken, LoginCallback loginCallback) {
        // uid, authCode, appKey and platform are passed in the same order they arrive.
        UCAuthenticationManager.getInstance().loginThirdPlatform(uid, authCode, appKey, platform, new LoginCallbackImpl(loginCallback));
    }

    @Override
    public void logout() {
        UCAuthenticationManager.getInstance().logout();
    }

    @Override
    public void registerUserByEmail(@NonNull String newEmail, @NonNull String userPwd, @NonNull com.nd.sdp.uc.sdk.UcSession session, Map<String, Object> paramsMap) throws ResourceException {
        // paramsMap is handed to the library untouched; only the SDK session is converted.
        UCAuthenticationManager.getInstance().registerUserByEmail(newEmail, userPwd, this.convertUcSession(session), paramsMap);
    }

    @Override
    public void registerUserByMobile(String phoneNumber, String userPwd, String captcha, String sessionId, Map<String, Object> paramsMap) throws ResourceException {
        // The session is fetched from the library with argument 0 rather than taken from the
        // caller, and it is passed alongside the caller's sessionId. If this fetch throws, no
        // registration is attempted.
        com.nd.uc.authentication.model.UcSession ucSession = UCAuthenticationManager.getInstance().getSession(0);
        UCAuthenticationManager.getInstance().registerUserByMobile(phoneNumber, userPwd, captcha, sessionId, ucSession, paramsMap);
    }

    @Override
    public void resetPasswordByEmail(@NonNull String newEmail, @NonNull com.nd.sdp.uc.sdk.UcSession ucSession) throws ResourceException {
        UCAuthenticationManager.getInstance().resetPasswordByEmail(newEmail, this.convertUcSession(ucSession));
    }

    @Override
    public void resetPasswordByMobile(String phoneNumber, String newPassword, String unknowParam) throws ResourceException {
        // The three string arguments are forwarded positionally to the library's
        // resetPasswordbyMobile.
        UCAuthenticationManager.getInstance().resetPasswordbyMobile(phoneNumber, newPassword, unknowParam);
    }

    @Override
    public void sendSMSCodeToUser(@NonNull String phoneNumber, int smsOpType, String imgCaptage) throws ResourceException {
        // smsOpType is passed on as a plain int, with no mapping to an enum.
        UCAuthenticationManager.getInstance().sendSMSCodeToUser(phoneNumber, smsOpType, imgCaptage);
    }

    @Override
    public void setBaseUrl() {
        // If no service bean is configured, nothing is changed and nothing is logged.
        IConfigBean configBean = AppFactory.instance().getConfigManager().getServiceBean("com.nd.sdp.uc_component");
        if (configBean != null) {
            // UCNewVersionBaseUrl sets the authentication manager's base URL, and it is logged
            // only when it is applied; an empty or absent value keeps the current URL.
            String ucBaseUrl = configBean.getProperty("UCNewVersionBaseUrl", "");
            if (!TextUtils.isEmpty(ucBaseUrl)) {
                Logger.d(TAG, "ucBaseUrl=" + ucBaseUrl);
                UCAuthenticationManager.getInstance().setBaseUrl(ucBaseUrl);
            }

            // The session and content URLs go to the account-client UCManager, not to the
            // authentication manager. They are logged even when empty but applied only when
            // non-empty.
            String csSessionServiceUrl = configBean.getProperty("CSSessionUrl", "");
            Logger.d(TAG, "csSessionUrl=" + csSessionServiceUrl);
            if (!TextUtils.isEmpty(csSessionServiceUrl)) {
                com.nd.smartcan.accountclient.UCManager.getInstance().setCSSessionUrl(csSessionServiceUrl);
            }

            String contentServiceUrl = configBean.getProperty("ContentBaseUrl", "");
            Logger.d(TAG, "contentBaseUrl=" + contentServiceUrl);
            if (!TextUtils.isEmpty(contentServiceUrl)) {
                com.nd.smartcan.accountclient.UCManager.getInstance().setCSBaseUrl(contentServiceUrl);
            }
        }
    }
}
