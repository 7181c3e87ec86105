// Stand-in for the maker's UC authentication SDK (com.nd.uc.authentication), not served by any registry.
// The sign-in server is not rebuilt: it signs in against the account client stand-in's in-memory accounts.
package com.nd.uc.authentication;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.model.User;

/**
 * The signed-in user of the authentication service.
 */
public class CurrentUser {

    private final com.nd.smartcan.accountclient.CurrentUser user;

    CurrentUser(com.nd.smartcan.accountclient.CurrentUser user) {
        this.user = user;
    }

    public long getUserId() {
        return user.getUser().getUid();
    }

    public void bindEmail(String newEmail) throws ResourceException {
        user.bindEmail(newEmail);
    }

    public void bindThirdPlatform(String token, String secret, String openId, String extra, String platform,
                                  LoginCallback callback) {
        com.nd.smartcan.accountclient.UCManager.getInstance().bindThirdPlatformToUc(token, secret, openId, extra,
                platform, UCAuthenticationManager.bridge(callback));
    }

    public String getThirdUsers() throws ResourceException {
        return user.getThirdUsers();
    }

    public User getUserInfo(boolean reload) throws ResourceException {
        try {
            return new User(user.getUserInfo(reload));
        } catch (AccountException e) {
            throw UCAuthenticationManager.toResourceException(e);
        }
    }

    public void unbindEmail() throws ResourceException {
        user.unbindEmail();
    }

    public void unbindThirdUser(String uid) throws ResourceException {
        user.unbindThirdUser(uid);
    }

    public void updateMobile(String reNewMobile, String captcha, String newMobile, String password)
            throws ResourceException {
        try {
            user.updateMobile(reNewMobile, captcha, newMobile, password);
        } catch (AccountException e) {
            throw UCAuthenticationManager.toResourceException(e);
        }
    }

    public void updatePassword(String oldPassword, String newPassword) throws ResourceException {
        try {
            user.updatePassword(oldPassword, newPassword);
        } catch (AccountException e) {
            throw UCAuthenticationManager.toResourceException(e);
        }
    }

    public void updateUserNickName(String nickName) throws ResourceException {
        try {
            user.updateUserNickName(nickName);
        } catch (AccountException e) {
            throw UCAuthenticationManager.toResourceException(e);
        }
    }
}
