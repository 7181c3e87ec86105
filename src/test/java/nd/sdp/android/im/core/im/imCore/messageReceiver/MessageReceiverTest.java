/*
 * Feeds messages straight into the receivers for each chatter kind and checks the outcome through
 * the shared conversation manager. A person's message creates its conversation, is published on
 * the received-messages stream, is recorded in the local inbox, and is acked through IMAckPoster
 * with its inbox id. Agent notices create a conversation only for NTF commands. An ack made while
 * no sender is set is held and is posted as soon as a sender is given. IMAckPoster is a singleton,
 * so each test that sets a sender clears it again at the end.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMAckPoster;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxDbOperator;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.functions.Action1;

/**
 * A received message goes through the receiver of its chatter's kind into its conversation (made
 * when missing), is published, recorded in the inbox and acked.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    /**
     * Builds a text message; the time puts 1500000000 in the upper 32 bits and leaves the lower 32
     * bits zero.
     */
    private static SDPMessageImpl message(String convId, String sender, String raw, long inboxId) {
        SDPMessageImpl msg = new SDPMessageImpl();
        msg.setConversationId(convId);
        msg.setSender(sender);
        msg.setRawMessage(raw);
        msg.setContentType("text/plain");
        msg.setInBoxMsgId(inboxId);
        msg.setTime(1500000000L << 32);
        return msg;
    }

    @Test
    public void aPersonMessageGoesIntoANewConversationAndIsAcked() {
        final List<long[]> acks = new ArrayList<>();
        // Records every ack the poster sends, as pairs of inbox id and time.
        IMAckPoster.INSTANCE.setAckSender(new IMAckPoster.AckSender() {
            @Override
            public void ackInboxMessage(long inboxMsgId, long time) {
                acks.add(new long[]{inboxMsgId, time});
            }
        });
        final List<ISDPMessage> received = new ArrayList<>();
        // Collects every message the conversation manager publishes as received.
        IMSDKInstanceHolder.INSTANCE.getConversationManager().getReceivedMessages()
                .subscribe(new Action1<ISDPMessage>() {
                    @Override
                    public void call(ISDPMessage m) {
                        received.add(m);
                    }
                });

        SDPMessageImpl msg = message("conv-p1", "20001", "hello", 501);
        // The second argument is passed as null; the person receiver handles the message without
        // it.
        new PersonMessageReceiver().onReceiveMessage(msg, null);

        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation("conv-p1");
        // The new conversation takes the sender as its chatter, and the entity is derived from
        // that URI ("20001" is a person).
        assertEquals("20001", conversation.getChatterURI());
        assertEquals(MessageEntity.PERSON, conversation.getChatterEntity());
        assertEquals(1, received.size());
        assertSame(msg, received.get(0));
        assertEquals(1, acks.size());
        // The ack carries the message's inbox id, 501.
        assertEquals(501, acks.get(0)[0]);
        assertTrue(InboxDbOperator.exist(501));
        // Clears the singleton sender so later tests' acks are not added to this test's list.
        IMAckPoster.INSTANCE.setAckSender(null);
    }

    @Test
    public void aFriendAgentNoticeGetsAConversationOnlyForNtfCommands() {
        // A friend-agent notice whose command starts with NTF_ gets a conversation.
        new FriendAgentMessageReceiver().onReceiveMessage(
                message("conv-fa", "281474976720002", "{\"cmd\":\"NTF_FRIEND_ADD\"}", 0), null);
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation("conv-fa");
        assertEquals(MessageEntity.FRIEND_AGENT, conversation.getChatterEntity());

        new GroupAgentMessageReceiver().onReceiveMessage(
                message("conv-ga", "281474976720001", "{\"cmd\":\"CTL_X\"}", 0), null);
        // A group-agent command that is not an NTF_ one gets no conversation, so the lookup gives
        // null.
        assertNull(IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation("conv-ga"));
    }

    @Test
    public void acksWaitUntilTheTransportGivesItsSender() {
        // With no sender set, the ack for inbox id 777 cannot be posted and is held.
        IMAckPoster.INSTANCE.setAckSender(null);
        new FileAssistantMessageReceiver().onReceiveMessage(message("conv-file", "281474976720003", "x", 777), null);
        final List<Long> acked = new ArrayList<>();
        IMAckPoster.INSTANCE.setAckSender(new IMAckPoster.AckSender() {
            @Override
            public void ackInboxMessage(long inboxMsgId, long time) {
                acked.add(inboxMsgId);
            }
        });
        // The held ack went out during setAckSender itself, since it is checked at once with no
        // wait.
        assertTrue(acked.contains(777L));
        IMAckPoster.INSTANCE.setAckSender(null);
    }
}
