// Stand-in for the maker's UC authentication SDK (com.nd.uc.authentication), not served by any registry.
// The sign-in server is not rebuilt: it signs in against the account client stand-in's in-memory accounts.
package com.nd.uc.authentication;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.uc.authentication.model.UcSession;
import com.nd.uc.authentication.model.User;

import java.util.Map;

/**
 * Sign-in, registration and password reset of the UC authentication service.
 */
public class UCAuthenticationManager {

    private static final UCAuthenticationManager INSTANCE = new UCAuthenticationManager();

    public static UCAuthenticationManager getInstance() {
        return INSTANCE;
    }

    private static UCManager server() {
        return UCManager.getInstance();
    }

    static ResourceException toResourceException(AccountException e) {
        ResourceException rse = new ResourceException(e.getStatus());
        rse.setExtraErrorInfo(e.getErrorInfo());
        return rse;
    }

    static com.nd.smartcan.accountclient.LoginCallback bridge(final LoginCallback callback) {
        return new com.nd.smartcan.accountclient.LoginCallback() {
            @Override
            public void onSuccess(com.nd.smartcan.accountclient.CurrentUser user) {
                callback.onSuccess(new CurrentUser(user));
            }

            @Override
            public void onFailed(AccountException e) {
                callback.onFailed(e == null ? null : toResourceException(e));
            }

            @Override
            public void onCanceled() {
                callback.onCanceled();
            }
        };
    }

    public CurrentUser getCurrentUser() {
        com.nd.smartcan.accountclient.CurrentUser user = server().getCurrentUser();
        return user == null ? null : new CurrentUser(user);
    }

    public String getIdentifyCodeUri(String sessionId) {
        return server().getIdentifyCodeUri(sessionId);
    }

    public UcSession getSession(int sessionType) {
        return UcSession.from(server().getSession(sessionType));
    }

    public User getUserById(long uid, boolean reload) throws DaoException {
        return new User(server().getUserById(uid, "uc.sdp.nd", reload));
    }

    public void login(String account, String password, UcSession session, String identifyCode,
                      LoginCallback callback) {
        server().login(account, password, null, server().getOrgName(), session.getSessionId(),
                session.getSessionKey(), identifyCode, bridge(callback));
    }

    public void loginThirdPlatform(String uid, String authCode, String appKey, String platform,
                                   LoginCallback callback) {
        server().loginThirdPlatformToUc(null, uid, authCode, appKey, platform, bridge(callback));
    }

    public void logout() {
        server().logoutForce();
    }

    public void registerUserByEmail(String email, String password, UcSession session, Map<String, Object> extra)
            throws ResourceException {
        server().registerUserByEmail(email, password, MapHelper.getStringValueByKey(extra, "org_name", ""),
                MapHelper.getLongValueByKey(extra, "node_id", 0), session.getSessionId(), session.getSessionKey());
    }

    public void registerUserByMobile(String mobile, String password, String smsCode, String sessionId,
                                     UcSession session, Map<String, Object> extra) throws ResourceException {
        try {
            server().registerUserByMobile(mobile, password, smsCode,
                    MapHelper.getStringValueByKey(extra, "org_name", ""),
                    MapHelper.getStringValueByKey(extra, "realm", ""),
                    MapHelper.getStringValueByKey(extra, "user_name", ""),
                    MapHelper.getStringValueByKey(extra, "nick_name", ""),
                    MapHelper.getLongValueByKey(extra, "node_id", 0), sessionId);
        } catch (AccountException e) {
            throw toResourceException(e);
        }
    }

    public void resetPasswordByEmail(String email, UcSession session) throws ResourceException {
        server().resetPasswordByEmail(email, server().getOrgName(), session.getSessionId(), session.getSessionKey());
    }

    /** Resets the password of the mobile account with the SMS code sent to it. */
    public void resetPasswordbyMobile(String mobile, String smsCode, String newPassword) throws ResourceException {
        try {
            server().resetPassword(mobile, smsCode, newPassword, server().getOrgName());
        } catch (AccountException e) {
            throw toResourceException(e);
        }
    }

    /** opType is the ordinal of the SMS operation. */
    public void sendSMSCodeToUser(String mobile, int opType, String identifyCode) throws ResourceException {
        try {
            server().sendSMSCodeToUser(mobile, server().getOrgName(), SMSOpType.values()[opType], identifyCode);
        } catch (AccountException e) {
            throw toResourceException(e);
        }
    }

    public void setBaseUrl(String baseUrl) {
        server().setBaseUrl(baseUrl);
    }
}
