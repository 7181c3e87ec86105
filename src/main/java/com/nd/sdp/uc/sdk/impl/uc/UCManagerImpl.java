/*
 * Implements the SDK UCManager on the account-client UCManager singleton, which is fetched in
 * every call. SDK sessions are unpacked into id and key strings. Organisation names come from the
 * manager or from VORGManager's VORG name, and extra registration fields are read from paramsMap
 * by key with defaults. Calls wrapped in try turn an AccountException into a ResourceException.
 * Results are wrapped in this package's UserImpl, CurrentUserImpl or UcSessionImpl, and setBaseUrl
 * pushes configured endpoint URLs into the manager for later calls.
 */
package com.nd.sdp.uc.sdk.impl.uc;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.sdk.CurrentUser;
import com.nd.sdp.uc.sdk.LoginCallback;
import com.nd.sdp.uc.sdk.UCManager;
import com.nd.sdp.uc.sdk.UcSession;
import com.nd.sdp.uc.sdk.User;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public class UCManagerImpl implements UCManager {
    /**
     * Log tag for the debug output in setBaseUrl.
     */
    private static final String TAG = "UCManagerImpl";

    public UCManagerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Carries over the AccountException's status and error info only.
     */
    private ResourceException newResourceException(AccountException ae) {
        ResourceException rse = new ResourceException(ae.getStatus());
        rse.setExtraErrorInfo(ae.getErrorInfo());
        return rse;
    }

    @Override
    public CurrentUser getCurrentUser() {
        // Null when the manager has no current user; otherwise a new wrapper is built around that
        // user.
        return com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUser() == null
                ? null
                : new CurrentUserImpl(com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUser());
    }

    @Override
    public long getCurrentUserId() {
        // Delegated, so the value returned when nobody is logged in is the manager's choice.
        return com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUserId();
    }

    @Override
    public String getIdentifyCodeUri(@NonNull String str) {
        return com.nd.smartcan.accountclient.UCManager.getInstance().getIdentifyCodeUri(str);
    }

    @Override
    public UcSession getSession(int sessionType) throws ResourceException {
        // sessionType is passed unchanged to the manager's getSession, and the result is wrapped.
        return new UcSessionImpl(com.nd.smartcan.accountclient.UCManager.getInstance().getSession(sessionType));
    }

    @Override
    public User getUserById(long uid, boolean isRefresh) throws DaoException {
        // The second argument is always the fixed string "uc.sdp.nd", and isRefresh passes
        // through.
        return new UserImpl(com.nd.smartcan.accountclient.UCManager.getInstance().getUserById(uid, "uc.sdp.nd", isRefresh));
    }

    @Override
    public boolean isLogin() {
        // Same null check as getCurrentUser.
        return com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUser() != null;
    }

    @Override
    public void login(@NonNull String userName, @NonNull String userPwd, @NonNull UcSession session,
                      String imageText, LoginCallback loginCallback) {
        // org is empty whenever a VORG name is set, and otherwise it is the manager's org name.
        // For example, a VORG name "a" gives org "", while an empty VORG name with org name "b"
        // gives "b".
        String org = !TextUtils.isEmpty(VORGManager.getInstance().getVORGName()) ? ""
                : com.nd.smartcan.accountclient.UCManager.getInstance().getOrgName();

        // The third argument is always null, and the session contributes only its id and key.
        com.nd.smartcan.accountclient.UCManager.getInstance().login(userName, userPwd, null, org, session.getSessionId(), session.getSessionKey(), imageText, new LoginCallbackImpl(loginCallback));
    }

    @Override
    public void loginThirdPlatform(String uid, String authCode, String appKey,
                                   String platform, String customToken, LoginCallback loginCallback) {

        // customToken goes first, ahead of uid, authCode, appKey and platform, which is a
        // different order from this method's parameters.
        com.nd.smartcan.accountclient.UCManager.getInstance().loginThirdPlatformToUc(customToken, uid, authCode, appKey, platform, new LoginCallbackImpl(loginCallback));
    }

    @Override
    public void logout() {
        // Logout maps to the manager's logoutForce.
        com.nd.smartcan.accountclient.UCManager.getInstance().logoutForce();
    }

    @Override
    public void registerUserByEmail(@NonNull String newEmail, @NonNull String userPwd, @NonNull UcSession session,
                                    Map<String, Object> paramsMap) throws ResourceException {
        // Only org_name (default "") and node_id (default 0) are read from paramsMap; other
        // entries are ignored.
        String org_name = MapHelper.getStringValueByKey(paramsMap, "org_name", "");
        long node_id = MapHelper.getLongValueByKey(paramsMap, "node_id", 0);

        com.nd.smartcan.accountclient.UCManager.getInstance().registerUserByEmail(newEmail, userPwd, org_name, node_id, session.getSessionId(), session.getSessionKey());
    }

    @Override
    public void registerUserByMobile(String phoneNumber, String userPwd, String captcha, String sessionId, Map<String, Object> paramsMap) throws ResourceException {
        String org_name = MapHelper.getStringValueByKey(paramsMap, "org_name", "");
        // Missing realm, user_name and nick_name keys fall back to "", and a missing node_id falls
        // back to 0.
        String realm = MapHelper.getStringValueByKey(paramsMap, "realm", "");
        String user_name = MapHelper.getStringValueByKey(paramsMap, "user_name", "");
        String nick_name = MapHelper.getStringValueByKey(paramsMap, "nick_name", "");
        long node_id = MapHelper.getLongValueByKey(paramsMap, "node_id", 0);

        try {
            // sessionId is passed last, after the values taken from the map.
            com.nd.smartcan.accountclient.UCManager.getInstance().registerUserByMobile(phoneNumber, userPwd, captcha, org_name, realm, user_name, nick_name, node_id, sessionId);
        } catch (AccountException e) {
            throw newResourceException(e);
        }
    }

    @Override
    public void resetPasswordByEmail(@NonNull String email, @NonNull UcSession session) throws ResourceException {
        String org_name = com.nd.smartcan.accountclient.UCManager.getInstance().getOrgName();
        // The manager's org name is preferred, with the VORG name as the fallback when it is
        // empty. This is the reverse of login, which sends an empty org whenever a VORG name
        // exists.
        org_name = TextUtils.isEmpty(org_name) ? VORGManager.getInstance().getVORGName() : org_name;

        com.nd.smartcan.accountclient.UCManager.getInstance().resetPasswordByEmail(email, org_name,  session.getSessionId(), session.getSessionKey());
    }

    @Override
    public void resetPasswordByMobile(String phoneNumber, String captcha, String newPassword) throws ResourceException {
        try {
            // The manager's org name is appended as the fourth argument, with no VORG fallback
            // here.
            com.nd.smartcan.accountclient.UCManager.getInstance().resetPassword(phoneNumber, captcha, newPassword, com.nd.smartcan.accountclient.UCManager.getInstance().getOrgName());
        } catch (AccountException e) {
            throw newResourceException(e);
        }
    }

    @Override
    public void sendSMSCodeToUser(@NonNull String phoneNumber, int smsOpType, String imgCode) throws ResourceException {
        try {
            // smsOpType is used as an index into SMSOpType.values(): 0 picks the first constant,
            // and any value below 0 or at or above the constant count throws
            // ArrayIndexOutOfBoundsException before the manager is called.
            com.nd.smartcan.accountclient.UCManager.getInstance().sendSMSCodeToUser(phoneNumber, com.nd.smartcan.accountclient.UCManager.getInstance().getOrgName(), SMSOpType.values()[smsOpType], imgCode);
        } catch (AccountException e) {
            throw newResourceException(e);
        }
    }

    @Override
    public void setBaseUrl() {
        // If no service bean is configured, nothing is changed and nothing is logged.
        IConfigBean configBean = AppFactory.instance().getConfigManager().getServiceBean("com.nd.sdp.uc_component");
        if (configBean != null) {
            // The key here is UCBaseUrl, and the value is applied to the manager only when
            // non-empty, so a blank setting keeps the current URL.
            String ucBaseUrl = configBean.getProperty("UCBaseUrl", "");
            if (!TextUtils.isEmpty(ucBaseUrl)) {
                Logger.d(TAG, "ucBaseUrl=" + ucBaseUrl);
                com.nd.smartcan.accountclient.UCManager.getInstance().setBaseUrl(ucBaseUrl);
            }


            String csSessionServiceUrl = configBean.getProperty("CSSessionUrl", "");
            // Logged even when empty, but set only when non-empty; the content base URL below
            // follows the same rule.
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
