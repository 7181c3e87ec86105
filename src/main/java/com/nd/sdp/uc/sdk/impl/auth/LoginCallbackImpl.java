/*
 * Relays each login outcome from the authentication library to an SDK LoginCallback, one
 * forwarding call per outcome.
 */
package com.nd.sdp.uc.sdk.impl.auth;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.CurrentUser;
import com.nd.uc.authentication.LoginCallback;

public class LoginCallbackImpl implements LoginCallback {
    private com.nd.sdp.uc.sdk.LoginCallback loginCallback;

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
    public void onFailed(ResourceException e) {
        // The ResourceException is handed on as is, null included.
        loginCallback.onFailed(e);
    }

    @Override
    public void onSuccess(CurrentUser currentUser) {
        // The library's CurrentUser argument is dropped because the SDK onSuccess takes none; it
        // can be fetched afterwards through the manager.
        loginCallback.onSuccess();
    }
}
