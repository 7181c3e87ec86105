/*
 * Checks that one message arriving through the notify service ends up as a posted notification.
 * The test builds the notify service, registers its binder so any bind to the notify intent in the
 * app reaches this instance, then hands it an arrived message through the AIDL operator interface.
 * It then reads back what the shadowed NotificationManager holds and expects one notification
 * whose text carries the message body and which has a tap action.
 */
package com.nd.module_im.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.im.transportlayer.aidl.outstream.ICoreLayerNotificationOperator;
import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.core.ServiceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import nd.sdp.android.im.core.im.Observer.IMNotifyService;

/**
 * A message that arrives through the IM layer posts the new-message notification with its summary
 * (the IM component, started with the app, watches the received messages).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageNotifierTest {

    @Test
    public void anArrivedMessagePostsItsSummary() throws Exception {
        // The intent made here is used twice: once to create the service and once as the key for
        // the shadowed bind, so both must stay the same intent.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = ServiceUtils.createNotifyIntent(app);
        IMNotifyService service = Robolectric.buildService(IMNotifyService.class, intent).create().get();
        // Without this registration, a bindService call for the notify intent would find no
        // service under Robolectric, so nothing in the app could reach this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, IMNotifyService.class), service.onBind(intent));

        SDPArriveMessage arrived = new SDPArriveMessage();
        arrived.setConversationId("conv-40004");
        arrived.setSenderUri("40004");
        arrived.setContent("see you at noon");
        arrived.setMsgId(13L);
        arrived.setTime(7L << 32);
        // Going through the generated Stub makes the service's own binder implementation handle
        // the message, the same entry point a caller of the interface uses.
        ICoreLayerNotificationOperator.Stub.asInterface(service.onBind(intent)).onOneMessageArrived(arrived);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, so a duplicate post for the same message also
        // fails here.
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .contains("see you at noon"));
        // A null contentIntent would leave a notification that does nothing when tapped.
        assertTrue(posted.get(0).contentIntent != null);
    }
}
