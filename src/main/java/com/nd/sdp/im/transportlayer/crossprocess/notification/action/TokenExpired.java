/*
 * On token expiry, clears all login state held by the shared provider and then notifies the remote
 * operator. A RemoteException is printed and not rethrown.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class TokenExpired extends BaseNotificationAction {
    public TokenExpired() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        mLoginInfoProvider.reset();
        try {
            mNotificationOperator.onTokenExpired();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
