/*
 * Adapts the account-client CurrentUser to the SDK CurrentUser interface. Most calls forward to
 * the wrapped user. getUserInfo, updateMobile, updatePassword and updateUserNickName catch
 * AccountException and rethrow it as a ResourceException with the same status and error info, so
 * those methods report failures as ResourceException. Binding a third-party platform goes to the
 * account-client UCManager singleton instead of the wrapped user, and its outcome comes back
 * through this package's LoginCallbackImpl.
 */
package com.nd.sdp.uc.sdk.impl.uc;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.sdk.CurrentUser;
import com.nd.sdp.uc.sdk.LoginCallback;
import com.nd.sdp.uc.sdk.User;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ResourceException;

public class CurrentUserImpl implements CurrentUser {
    /**
     * Wrapped account-client user that most methods forward to; it is not null-checked.
     */
    private com.nd.smartcan.accountclient.CurrentUser currentUser;

    public CurrentUserImpl(com.nd.smartcan.accountclient.CurrentUser currentUser) {
        this.currentUser = currentUser;
        // Boolean.FALSE unboxes to false, so the print is never reached; the block only references
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both the status passed to the constructor and the extra error info come only from the
     * AccountException.
     */
    private ResourceException newResourceException(AccountException ae) {
        ResourceException rse = new ResourceException(ae.getStatus());
        rse.setExtraErrorInfo(ae.getErrorInfo());
        return rse;
    }

    @Override
    public void bindEmail(@NonNull String newEmail) throws ResourceException {
        currentUser.bindEmail(newEmail);
    }

    @Override
    public void bindThirdPlatform(String token, String secret, String openId, String extra,
                                           String platform, LoginCallback loginCallback) {
        // Unlike the other methods, this call targets the manager singleton rather than
        // currentUser, and the result arrives through the wrapped callback.
        UCManager.getInstance().bindThirdPlatformToUc(token, secret, openId, extra, platform, new LoginCallbackImpl(loginCallback));
    }

    @Override
    public String getThirdUsers() throws ResourceException {
        return currentUser.getThirdUsers();
    }

    @Override
    public User getUserInfo(boolean reload) throws ResourceException {
        try {
            // The reload flag is forwarded, and the returned record is wrapped in this package's
            // UserImpl.
            return new UserImpl(currentUser.getUserInfo(reload));
        } catch (AccountException e) {
            // Rethrown as ResourceException so that the method's declared exception type holds.
            throw newResourceException(e);
        }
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
        try {
            // Arguments are forwarded in the order received; a failure is converted just as in
            // getUserInfo.
            currentUser.updateMobile(reNewMobile, captcha, newMobile, password);
        } catch (AccountException e) {
            throw newResourceException(e);
        }
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword) throws ResourceException {
        try {
            currentUser.updatePassword(oldPassword, newPassword);
        } catch (AccountException e) {
            throw newResourceException(e);
        }
    }

    @Override
    public void updateUserNickName(@NonNull String nickName) throws ResourceException {
        try {
            // Any AccountException from the nickname update is converted below; other exceptions
            // pass through.
            currentUser.updateUserNickName(nickName);
        } catch (AccountException e) {
            throw newResourceException(e);
        }
    }
}
