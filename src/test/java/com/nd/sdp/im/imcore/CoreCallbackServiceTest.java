/*
 * Registers a status listener twice and a read listener once on one callback service, then fires
 * events through the per-interface listener sets the service exposes. The expected list shows
 * three things. A duplicate registration is delivered only once. Each listener set reaches only
 * listeners of its own interface. After removeCallback, the status listener gets nothing more.
 */
package com.nd.sdp.im.imcore;

import static org.junit.Assert.assertEquals;

import com.nd.sdp.im.imcore.callback.OnConnectStatusChangedListener;
import com.nd.sdp.im.imcore.callback.OnMessageReadListener;
import com.nd.sdp.im.imcore.services.CoreCallbackServiceImpl;
import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IM core's callback service routes each callback to the set of the interface it implements.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreCallbackServiceTest {

    @Test
    public void callbacksGetTheEventsOfTheirInterfaceOnce() {
        CoreCallbackServiceImpl service = new CoreCallbackServiceImpl();
        // Both listeners append here in call order, and the final assertion compares the whole
        // sequence.
        final List<String> events = new ArrayList<>();
        OnConnectStatusChangedListener status = new OnConnectStatusChangedListener() {
            @Override
            public void onConnectStatusChanged(IMConnectionLayerStatus s) {
                events.add("status " + s);
            }
        };
        OnMessageReadListener read = new OnMessageReadListener() {
            @Override
            public void onMessageReadBySelf(List<ConvReadCursor> list) {
                events.add("self " + list.get(0).conversationId);
            }

            @Override
            public void onMessageReadByPartner(List<ConvReadCursor> list) {
                events.add("partner " + list.get(0).lastReadMsgId);
            }
        };
        service.addCallback(status);
        // Same instance added again; the single "status Connected" entry expected below shows it
        // is not called twice.
        service.addCallback(status);
        // Added through the same generic method as the status listener, so the service itself must
        // sort callbacks by interface.
        service.addCallback(read);

        service.getStatusChangedListenerSet().onConnectStatusChanged(IMConnectionLayerStatus.Connected);
        ConvReadCursor cursor = new ConvReadCursor();
        cursor.conversationId = "conv1";
        cursor.lastReadMsgId = 7;
        service.getReadListenerSet().onMessageReadBySelf(Collections.singletonList(cursor));
        service.getReadListenerSet().onMessageReadByPartner(Collections.singletonList(cursor));
        // A single removal drops the listener even though it was added twice.
        service.removeCallback(status);
        service.getStatusChangedListenerSet().onConnectStatusChanged(IMConnectionLayerStatus.Disconnected);

        // There is no "status Disconnected" entry, because the removed listener must not see the
        // last event.
        assertEquals(java.util.Arrays.asList("status Connected", "self conv1", "partner 7"), events);
    }
}
