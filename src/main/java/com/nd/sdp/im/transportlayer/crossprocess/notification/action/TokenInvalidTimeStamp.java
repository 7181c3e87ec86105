/*
 * For the invalid-timestamp token event, resets the shared login provider, including its timestamp
 * to 0, and then calls onTokenInvalidTimeStamp on the remote operator, printing any
 * RemoteException.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class TokenInvalidTimeStamp extends BaseNotificationAction{
    public TokenInvalidTimeStamp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        mLoginInfoProvider.reset();
        try {
            mNotificationOperator.onTokenInvalidTimeStamp();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
