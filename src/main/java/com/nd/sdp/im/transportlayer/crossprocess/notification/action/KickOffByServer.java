/*
 * Handles a server kick-off: it clears in-memory and stored login state, stops the IM transport,
 * then tells the remote operator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.LoginStateStore;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;
import com.nd.sdp.imapp.fix.Hack;

public class KickOffByServer extends BaseNotificationAction {
    /**
     * The implicit super() call fetches the context and login provider, and throws if either is
     * missing.
     */
    public KickOffByServer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        mLoginInfoProvider.reset();
        // The stored login state is set to false here, matching the in-memory provider that was
        // just reset to offline.
        LoginStateStore.getInstance(TransportLayerFactory.getInstance().getAppContext()).setOnline(false);
        TransportLayerFactory.getInstance().getTransportManager().stopIM();
        try {
            // A failed remote call is only printed; the local logout above has already taken
            // effect.
            mNotificationOperator.onKickOffByServer();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
