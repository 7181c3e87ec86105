// Stand-in for the maker's UC account client (com.nd.smartcan.accountclient), not served by any registry.
// The UC sign-in server is not rebuilt: accounts live in memory on this device, so the program's code
// can sign in, look users up and change its profile.
package com.nd.smartcan.accountclient;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.Session;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The account client: the signed-in user, the account directory and the UC service addresses.
 */
public class UCManager {

    private static final UCManager INSTANCE = new UCManager();

    private final Map<String, CurrentUser> mAccounts = new HashMap<>();
    private final Map<Long, User> mUsers = new HashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Random mRandom = new Random();
    private long mNextUid = 10000;
    private CurrentUser mCurrentUser;
    private boolean mThirdPlatformLogin;
    private String mOrgName = "";
    private String mBaseUrl = "";
    private String mCsSessionUrl = "";
    private String mCsBaseUrl = "";

    public static UCManager getInstance() {
        return INSTANCE;
    }

    public synchronized CurrentUser getCurrentUser() {
        return mCurrentUser;
    }

    public synchronized long getCurrentUserId() {
        return mCurrentUser == null ? 0 : mCurrentUser.getUser().getUid();
    }

    public synchronized boolean isGuest() {
        return mCurrentUser == null;
    }

    public synchronized boolean isloginThirdPlatform() {
        return mCurrentUser != null && mThirdPlatformLogin;
    }

    public String getOrgName() {
        return mOrgName;
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public void setCSSessionUrl(String csSessionUrl) {
        mCsSessionUrl = csSessionUrl;
    }

    public void setCSBaseUrl(String csBaseUrl) {
        mCsBaseUrl = csBaseUrl;
    }

    public Session getSession(int sessionType) {
        return new Session(sessionType);
    }

    /** The address of the identify code (captcha) image of a session. */
    public String getIdentifyCodeUri(String sessionId) {
        return mBaseUrl + "sessions/" + sessionId + "/identify_code";
    }

    public void updateServerTime() throws AccountException {
        // The stand-in runs on the device clock, so there is no offset to learn.
    }

    /** Renews the access token of the signed-in user when the refresh token is its own. */
    public synchronized boolean refreshToken(String refreshToken) throws AccountException {
        if (mCurrentUser == null) {
            throw new AccountException(401, "UC/AUTH_TOKEN_EXPIRED", "no user is signed in");
        }
        if (!mCurrentUser.getMacToken().getRefreshToken().equals(refreshToken)) {
            return false;
        }
        mCurrentUser.getMacToken().renew();
        return true;
    }

    public User getUserById(long uid, String realm) throws DaoException {
        return getUserById(uid, realm, false);
    }

    public synchronized User getUserById(long uid, String realm, boolean isForce) throws DaoException {
        return mUsers.get(uid);
    }

    public synchronized List<User> getUsers() {
        return new ArrayList<>(mUsers.values());
    }

    /**
     * Signs in. An account this device has not seen yet is opened with the given password; a
     * known one must give its password.
     */
    public void login(String account, String password, String tenant, String orgName, String sessionId,
                      String sessionKey, String identifyCode, LoginCallback callback) {
        CurrentUser user;
        synchronized (this) {
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                user = null;
            } else {
                user = mAccounts.get(account);
                if (user == null) {
                    user = open(account, password, account);
                } else if (!user.matches(password)) {
                    user = null;
                }
                if (user != null) {
                    mOrgName = orgName == null ? "" : orgName;
                    mThirdPlatformLogin = false;
                    mCurrentUser = user;
                }
            }
        }
        if (user == null) {
            callback.onFailed(new AccountException(401, "UC/PASSWORD_NOT_CORRECT", "account or password is not correct"));
        } else {
            callback.onSuccess(user);
        }
    }

    public void loginThirdPlatformToUc(String customToken, String uid, String authCode, String appKey,
                                       String platform, LoginCallback callback) {
        CurrentUser user;
        synchronized (this) {
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(platform)) {
                user = null;
            } else {
                String account = platform + ":" + uid;
                user = mAccounts.get(account);
                if (user == null) {
                    user = open(account, null, uid);
                    user.getUser().setSourcePlat(platform);
                }
                mThirdPlatformLogin = true;
                mCurrentUser = user;
            }
        }
        if (user == null) {
            callback.onFailed(new AccountException(400, "UC/INVALID_ARGUMENT", "third platform user is missing"));
        } else {
            callback.onSuccess(user);
        }
    }

    public void bindThirdPlatformToUc(String token, String secret, String openId, String extra,
                                      String platform, LoginCallback callback) {
        CurrentUser user;
        synchronized (this) {
            user = mCurrentUser;
            if (user != null) {
                user.bindThirdUser(platform + ":" + openId);
                mAccounts.put(platform + ":" + openId, user);
            }
        }
        if (user == null) {
            callback.onFailed(new AccountException(401, "UC/AUTH_TOKEN_EXPIRED", "no user is signed in"));
        } else {
            callback.onSuccess(user);
        }
    }

    public synchronized void logoutForce() {
        mCurrentUser = null;
        mThirdPlatformLogin = false;
    }

    public synchronized void registerUserByEmail(String email, String password, String orgName, long nodeId,
                                                 String sessionId, String sessionKey) {
        open(email, password, email).getUser().setEmail(email);
    }

    public synchronized void registerUserByMobile(String mobile, String password, String smsCode, String orgName,
                                                  String realm, String userName, String nickName, long nodeId,
                                                  String sessionId) throws AccountException {
        checkSmsCode(mobile, smsCode);
        if (mAccounts.containsKey(mobile)) {
            throw new AccountException(400, "UC/PHONE_HAS_REGISTER", "mobile is registered");
        }
        User user = open(mobile, password, TextUtils.isEmpty(nickName) ? mobile : nickName).getUser();
        user.setMobile(mobile);
        if (!TextUtils.isEmpty(userName)) {
            user.setUserName(userName);
        }
    }

    /** Keeps a code for the number, as the SMS the UC server would send. */
    public synchronized void sendSMSCodeToUser(String mobile, String orgName, SMSOpType opType, String identifyCode)
            throws AccountException {
        if (TextUtils.isEmpty(mobile)) {
            throw new AccountException(400, "UC/INVALID_ARGUMENT", "mobile is empty");
        }
        mSmsCodes.put(mobile, String.valueOf(100000 + mRandom.nextInt(900000)));
    }

    /** The last code sent to the number, which the device's SMS inbox would show. */
    public synchronized String getSMSCode(String mobile) {
        return mSmsCodes.get(mobile);
    }

    public synchronized void resetPassword(String mobile, String smsCode, String newPassword, String orgName)
            throws AccountException {
        checkSmsCode(mobile, smsCode);
        CurrentUser user = mAccounts.get(mobile);
        if (user == null) {
            throw new AccountException(404, "UC/ACCOUNT_NOT_EXIST", "account does not exist");
        }
        user.setPassword(newPassword);
    }

    public synchronized void resetPasswordByEmail(String email, String orgName, String sessionId, String sessionKey) {
        // The UC server mails a reset link; no mail leaves this device.
    }

    synchronized void checkSmsCode(String mobile, String smsCode) throws AccountException {
        String code = mSmsCodes.get(mobile);
        if (code == null || !code.equals(smsCode)) {
            throw new AccountException(400, "UC/SMS_CODE_INVALID", "sms code is not correct");
        }
        mSmsCodes.remove(mobile);
    }

    private CurrentUser open(String account, String password, String nickName) {
        User user = new User();
        user.setUid(mNextUid++);
        user.setUserName(account);
        user.setNickName(nickName);
        String orgId = setting("com.nd.sdp.uc_component", "org_id");
        if (!TextUtils.isEmpty(orgId)) {
            user.getOrgExInfo().put("org_id", orgId);
        }
        CurrentUser currentUser = new CurrentUser(user, password);
        mAccounts.put(account, currentUser);
        mUsers.put(user.getUid(), user);
        return currentUser;
    }


    /**
     * A setting of the app factory's service (read by reflection: stand-ins compile before the host),
     * "" when unset. The UC server gives each user its organisation; here it is the deployment's one.
     */
    private static String setting(String service, String key) {
        try {
            Class<?> factory = Class.forName("com.nd.smartcan.appfactory.AppFactory");
            Object configs = factory.getMethod("getConfigManager").invoke(factory.getMethod("instance").invoke(null));
            Object bean = configs.getClass().getMethod("getServiceBean", String.class).invoke(configs, service);
            return (String) bean.getClass().getMethod("getProperty", String.class, String.class).invoke(bean, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The MAC signature (JSON: access_token, nonce, mac) of the signed-in user for the request; empty when signed out. */
    public String getMACContent(com.nd.smartcan.core.security.IRequestDelegate request, boolean includeBodyHash) {
        return com.nd.smartcan.core.security.SecurityDelegate.getInstance().calculateMACContent(
                request.getMethod(), request.getHost(), request.getURI(), includeBodyHash);
    }
}
