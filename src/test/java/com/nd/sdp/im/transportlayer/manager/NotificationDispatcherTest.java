/*
 * Checks that a login-success event raised while no notify service is bound is held, then
 * delivered once the dispatcher's service connection receives a binder. The dispatcher comes from
 * the factory after the application context is set. The event must be raised before
 * onServiceConnected, so it can only reach the recording operator through the waiting queue.
 */
package com.nd.sdp.im.transportlayer.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.ServiceConnection;

import org.robolectric.RuntimeEnvironment;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * A transport event raised before the notify service is bound waits in the queue and reaches the
 * service once it connects.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationDispatcherTest {

    @Test
    public void loginSuccessReachesTheNotifyServiceOnceBound() throws Exception {
        // The context is set before the notification operator is fetched, so the factory has the
        // Robolectric application when it builds the dispatcher.
        TransportLayerFactory.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        NotificationDispatcher dispatcher =
                (NotificationDispatcher) TransportLayerFactory.getInstance().getNotificationOperator();

        // Raised while getCoreService's connection has not yet been given a binder, so the call
        // has nowhere to go but the pending queue.
        dispatcher.onLoginSuccess(42L, 3L);

        RecordingNotificationOperator notifyService = new RecordingNotificationOperator();
        ((ServiceConnection) dispatcher.getCoreService()).onServiceConnected(
                new ComponentName("com.nd.app.factory.party.home", "NotifyService"), notifyService);

        // Delivery may happen on another thread, so the queue is polled with a five-second limit;
        // a null result means the call never arrived and fails the next assertion.
        Object[] call = notifyService.calls.poll(5, TimeUnit.SECONDS);
        assertNotNull(call);
        // Element 0 is the callback name and the rest are its arguments in order; 42 and 3 come
        // back boxed as Long, matching the long literals.
        assertEquals("onLoginSuccess", call[0]);
        assertEquals(42L, call[1]);
        assertEquals(3L, call[2]);
    }
}
