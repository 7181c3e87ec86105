/*
 * On an invalid token, clears the shared login state first, so isAuthValid is false before the
 * remote operator hears of it. A RemoteException is only printed.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class TokenInvalid extends BaseNotificationAction {
    public TokenInvalid() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        mLoginInfoProvider.reset();
        try {
            mNotificationOperator.onTokenInvalid();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
