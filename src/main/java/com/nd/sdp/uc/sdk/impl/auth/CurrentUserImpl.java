/*
 * Adapts the authentication library's current-user object to the SDK's CurrentUser interface by
 * forwarding each call to the wrapped instance. Two kinds of values are re-wrapped on the way
 * through: a returned user record goes through this package's UserImpl, and an SDK login callback
 * goes through this package's LoginCallbackImpl. Exceptions from the library pass through
 * unchanged.
 */
package com.nd.sdp.uc.sdk.impl.auth;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.sdk.CurrentUser;
import com.nd.sdp.uc.sdk.LoginCallback;
import com.nd.sdp.uc.sdk.User;
import com.nd.smartcan.core.restful.ResourceException;

public class CurrentUserImpl implements CurrentUser {
    /**
     * The wrapped current user that every method forwards to; it is not null-checked, so a null
     * here makes any call throw NullPointerException.
     */
    private com.nd.uc.authentication.CurrentUser currentUser;

    public CurrentUserImpl(com.nd.uc.authentication.CurrentUser currentUser) {
        this.currentUser = currentUser;
        // Boolean.FALSE unboxes to false, so the print never runs; the block only leaves a
        // reference to Hack in the compiled class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void bindEmail(@NonNull String newEmail) throws ResourceException {
        currentUser.bindEmail(newEmail);
    }

    @Override
    public void bindThirdPlatform(String token, String secret, String openId, String extra,
                                           String platform, LoginCallback loginCallback) {
        // The SDK callback is wrapped so that the library's callback, which receives a CurrentUser
        // on success, can report to an SDK callback whose onSuccess takes no arguments.
        currentUser.bindThirdPlatform(token, secret, openId, extra, platform, new LoginCallbackImpl(loginCallback));
    }

    @Override
    public String getThirdUsers() throws ResourceException {
        return currentUser.getThirdUsers();
    }

    @Override
    public User getUserInfo(boolean reload) throws ResourceException {
        // A new wrapper is built on each call around whatever record the library returns, so
        // passing reload=true yields the library's fresh data.
        return new UserImpl(currentUser.getUserInfo(reload));
    }

    @Override
    public void unbindEmail() throws ResourceException {
        currentUser.unbindEmail();
    }

    @Override
    public void unbindThirdUser(@NonNull String uid) throws ResourceException {
        currentUser.unbindThirdUser(uid);
    }

    @Override
    public void updateMobile(String reNewMobile, String captcha, String newMobile, String password)
            throws ResourceException {
        currentUser.updateMobile(reNewMobile, captcha, newMobile, password);
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword) throws ResourceException {
        currentUser.updatePassword(oldPassword, newPassword);
    }

    @Override
    public void updateUserNickName(@NonNull String nickName) throws ResourceException {
        currentUser.updateUserNickName(nickName);
    }
}
