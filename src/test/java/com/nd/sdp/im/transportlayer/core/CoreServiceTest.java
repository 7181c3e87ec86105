/*
 * Creates the core service under Robolectric, with the app's notify service registered for binding
 * beforehand, and checks the chain that follows. Creation stores the app context in the
 * TransportLayerFactory singleton and starts the notify intent. onBind returns a binder that
 * resolves to the in-process CoreLayerOperator. A notification raised through the factory's
 * operator reaches the registered notify service. onDestroy is called directly at the end.
 */
package com.nd.sdp.im.transportlayer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator;
import com.nd.sdp.im.transportlayer.manager.RecordingNotificationOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The core service starts: it hands out its operator on bind and binds the app's notify service,
 * which then receives the transport's events.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    @Test
    public void startsAndBindsItsOperator() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RecordingNotificationOperator notifyService = new RecordingNotificationOperator();
        // Registered before create(), so the notify binding made while the service starts finds
        // this recorder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(ServiceUtils.createNotifyIntent(app),
                new ComponentName(app, "NotifyService"), notifyService);
        CoreService service = Robolectric.buildService(CoreService.class).create().get();

        assertEquals(app, TransportLayerFactory.getInstance().getAppContext());
        // Robolectric records started services in order, and the first one is expected to be the
        // notify intent with its action.
        Intent notify = shadowOf(app).getNextStartedService();
        assertNotNull(notify);
        assertEquals("com.nd.sdp.im.notify", notify.getAction());

        IBinder binder = service.onBind(new Intent(app, CoreService.class));
        // For a local binder, asInterface returns the object itself rather than a proxy, which is
        // why the instanceof check holds.
        ICoreLayerOperator operator = ICoreLayerOperator.Stub.asInterface(binder);
        assertTrue(operator instanceof CoreLayerOperator);

        TransportLayerFactory.getInstance().getNotificationOperator().onNeedRestartIM();
        // The recorder queues each call as an array whose first element is the method name; the
        // poll waits up to 5 s.
        Object[] call = notifyService.calls.poll(5, TimeUnit.SECONDS);
        assertNotNull(call);
        assertEquals("onNeedRestartIM", call[0]);
        service.onDestroy();
    }
}
