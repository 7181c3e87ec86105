/*
 * Hands out one session connector, created on first request and then shared by every caller of the
 * single enum constant.
 */
package com.nd.sdp.im.transportlayer.TransLibTrantor;

import com.nd.sdp.lib.trantor.session.ISessionConnector;
import com.nd.sdp.lib.trantor.session.impl.SessionConnector;

/**
 * Description：trantor底层sdk引用工厂
 */
public enum TrantorTransLibFactory {
    INSTANCE;

    private ISessionConnector mSessionConnector = null;

    /**
     * Synchronized so that concurrent first calls cannot each create a connector.
     */
    public synchronized ISessionConnector getSessionConnector(){
        if (mSessionConnector == null){
            mSessionConnector = new SessionConnector();
        }
        return mSessionConnector;
    }

}
