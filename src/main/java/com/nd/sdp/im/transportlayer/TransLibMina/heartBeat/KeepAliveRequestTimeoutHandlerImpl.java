/*
 * Forwards keep-alive timeouts to the heartbeat observer, passing the session id so the observer
 * can tell which connection stopped answering.
 */
package com.nd.sdp.im.transportlayer.TransLibMina.heartBeat;

import com.nd.sdp.im.transportlayer.heartbeat.IHeartBeatObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

public class KeepAliveRequestTimeoutHandlerImpl implements KeepAliveRequestTimeoutHandler
{

    /**
     * Notifies the heartbeat observer that no keep-alive response was received in time.
     */
    @Override
    public void keepAliveRequestTimedOut(KeepAliveFilter filter, IoSession session) throws Exception
    {
        // The observer is fetched from the factory on each timeout rather than held in a field.
        IHeartBeatObserver heartBeatObserver = TransportLayerInnerFactory.getInstance().getHeartBeatObserver();

        heartBeatObserver.onHeartBeatTimeout(session.getId());
    }

}
