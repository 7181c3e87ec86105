// Stand-in for the maker's UC account client (com.nd.smartcan.accountclient), not served by any registry.
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user and its token. Changes go to the local account directory of the stand-in.
 */
public class CurrentUser {

    private final User mUser;
    private final MacToken mMacToken = new MacToken();
    private String mPassword;
    private final List<String> mThirdUsers = new ArrayList<>();

    CurrentUser(User user, String password) {
        mUser = user;
        mPassword = password;
    }

    public User getUser() {
        return mUser;
    }

    public User getUserInfo() {
        return mUser;
    }

    /**
     * The reload flag is ignored here and the in-memory user is returned, unlike the UC client,
     * which fetches the user from the UC server again when reload is true.
     */
    public User getUserInfo(boolean reload) throws AccountException {
        return mUser;
    }

    public MacToken getMacToken() {
        return mMacToken;
    }

    public void bindEmail(String newEmail) {
        mUser.setEmail(newEmail);
    }

    public void unbindEmail() {
        mUser.setEmail(null);
    }

    public String getThirdUsers() {
        return mThirdUsers.toString();
    }

    public void unbindThirdUser(String uid) {
        mThirdUsers.remove(uid);
    }

    void bindThirdUser(String uid) {
        mThirdUsers.add(uid);
    }

    public void updateMobile(String reNewMobile, String captcha, String newMobile, String password)
            throws AccountException {
        checkPassword(password);
        UCManager.getInstance().checkSmsCode(newMobile, captcha);
        mUser.setMobile(newMobile);
    }

    public void updatePassword(String oldPassword, String newPassword) throws AccountException {
        checkPassword(oldPassword);
        mPassword = newPassword;
    }

    public void updateUserNickName(String nickName) throws AccountException {
        if (nickName == null || nickName.trim().isEmpty()) {
            throw new AccountException("nick name is empty");
        }
        mUser.setNickName(nickName);
    }

    boolean matches(String password) {
        return mPassword != null && mPassword.equals(password);
    }

    void setPassword(String password) {
        mPassword = password;
    }

    private void checkPassword(String password) throws AccountException {
        if (!matches(password)) {
            throw new AccountException(401, "UC/PASSWORD_NOT_CORRECT", "password is not correct");
        }
    }

    /** The signed-in user's uid. */
    public long getUserId() {
        return mUser.getUid();
    }
}
