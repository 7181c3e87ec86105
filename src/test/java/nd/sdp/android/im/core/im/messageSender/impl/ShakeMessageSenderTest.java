/*
 * Sends a shake through ShakeMessageSender and checks its two outcomes. The message is stored at
 * once with status SEND_SUCCESS, and it is also queued in the transport's sending pool. As in the
 * conversation send test, IM is stopped without signing out and an observer is set, so the send
 * queues the packet instead of starting the IM service. The test removes the shake from the shared
 * pool at the end.
 */
package nd.sdp.android.im.core.im.messageSender.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.sdp.im.transportlayer.TransLibMina.MinaTransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.innnerManager.NotifyMessageLayerObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMMessageTransportManager;
import nd.sdp.android.im.core.im.messageCodec.MessageEncoder;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * A shake is stored as sent at once (it has no answer to wait for) and goes to the transport.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeMessageSenderTest {

    @Test
    public void aShakeIsStoredAsSentAndGoesToTheTransport() {
        TransportLayerFactory.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        ((MinaTransportLayerManager) TransportLayerFactory.getInstance().getTransportManager()).stopIM(false);
        // With an observer already set, the send does not start the IM service.
        IMMessageTransportManager.getInstance().setMessageObserver(new NotifyMessageLayerObserver());
        // The sender takes the conversation implementation, so the public interface is cast to it.
        ConversationImpl conversation = (ConversationImpl) _IMManager.instance.getConversation("20005", EntityGroupType.P2P);
        ControlMessageImpl shake = new ControlMessageImpl();
        // The body is the encoder's control message for SHAKING.
        shake.setRawMessage(MessageEncoder.createControlMsg(ControlType.SHAKING));
        shake.setConversationId(conversation.getConversationId());

        new ShakeMessageSender().sendMessage(shake, conversation);

        // The stored status is already SEND_SUCCESS while the packet still waits in the transport,
        // so a shake never shows as sending in the database. The lookup passes "20005" and the
        // shake's local id.
        assertEquals(MessageStatus.SEND_SUCCESS,
                MessageDbOperator.getMessageByLocalMsgId("20005", shake.getLocalMsgID()).getStatus());
        assertTrue(IMMessageTransportManager.getInstance().isMessageSending(shake));
        // Takes the shake out of the singleton transport's pool so later tests do not see it
        // pending.
        TransportLayerFactory.getInstance().getMessageTransportOperator().deleteSendingMessage(shake);
    }
}
