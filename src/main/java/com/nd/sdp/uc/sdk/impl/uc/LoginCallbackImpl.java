/*
 * Relays account-client login outcomes to an SDK LoginCallback, converting each failure from an
 * AccountException to a ResourceException.
 */
package com.nd.sdp.uc.sdk.impl.uc;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ResourceException;

public class LoginCallbackImpl implements LoginCallback {

    /**
     * Package-private field set once by the constructor; it is not null-checked, so a null makes
     * each callback throw.
     */
    com.nd.sdp.uc.sdk.LoginCallback loginCallback;
    public LoginCallbackImpl(com.nd.sdp.uc.sdk.LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCanceled() {
        loginCallback.onCanceled();
    }

    @Override
    public void onFailed(AccountException e) {
        // A null AccountException yields a null ResourceException, so the SDK onFailed may receive
        // null.
        ResourceException rse = null;
        if (e != null) {
            // The status goes into the constructor and the error info into the extra-info field,
            // matching the conversion used by the manager and the current-user adapter.
            rse = new ResourceException(e.getStatus());
            rse.setExtraErrorInfo(e.getErrorInfo());
        }

        loginCallback.onFailed(rse);
    }

    @Override
    public void onSuccess(CurrentUser currentUser) {
        // The account-client user is dropped because the SDK onSuccess takes no arguments.
        loginCallback.onSuccess();
    }
}
