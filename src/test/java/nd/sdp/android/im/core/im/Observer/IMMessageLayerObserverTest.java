/*
 * Runs the IM core against a fake server on a local socket, and against the notify service
 * directly. readCall and answer speak the wire framing: an 8-byte header with the body length read
 * at offset 4, and a Package.Body carrying one message. serve answers the first call on a
 * connection with an empty OK and acks every call with method id 28720 with a message id and time.
 * The first test sends a text message through a conversation and polls the message store until the
 * acked message appears. The second signs a user in, feeds one arrived message to the bound notify
 * service and reads it back from its conversation.
 */
package nd.sdp.android.im.core.im.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.transportlayer.Utils.DataNarrow;
import com.nd.sdp.im.transportlayer.aidl.instream.login.AuthInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.ClientInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.IMServerInfo;
import com.nd.sdp.im.transportlayer.aidl.outstream.ICoreLayerNotificationOperator;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.core.CoreLayerOperator;
import com.nd.sdp.im.transportlayer.core.ServiceUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * The IM layer's observer behind the app's notify service: a message sent in a conversation is
 * marked sent (with the server's id, and so stored) when the server acks it, and a message that
 * arrives goes into its conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class IMMessageLayerObserverTest {

    /**
     * Reads one framed call: 8 header bytes, then as many body bytes as DataNarrow.bytesToInt
     * reads from offset 4, so a value of 20 means 20 bytes follow. Only the body's first message
     * is parsed as the RequestMsg. readFully throws if the client closes mid-frame, and that ends
     * serve.
     */
    private static Package.RequestMsg readCall(DataInputStream in) throws Exception {
        byte[] header = new byte[8];
        in.readFully(header);
        byte[] body = new byte[DataNarrow.bytesToInt(header, 4)];
        in.readFully(body);
        return Package.RequestMsg.parseFrom(Package.Body.parseFrom(body).getMsgsList().get(0));
    }

    /**
     * Builds a reply with the call's seq, status 200 and the given data, wraps it as the only
     * message of a Body, and writes it as one unencrypted frame. Copying the seq is what ties this
     * reply to that call.
     */
    private static void answer(OutputStream out, int seq, ByteString data) throws Exception {
        Package.ResponseMsg ok = Package.ResponseMsg.newBuilder().setSeq(seq).setStatusCode(200).setData(data).build();
        AssemblyCmdUtil frame = new AssemblyCmdUtil();
        frame.packMsgUnEncrypt(1, Package.Body.newBuilder().addMsgs(ok.toByteString()).build().toByteArray());
        out.write(frame.getBuf());
        out.flush();
    }

    // the server: accepts the sign-in, and acks a sent message with its id 777
    private static void serve(Socket socket) {
        // The try-with-resources closes the socket however serve ends. Any exception, including a
        // failed read after the client disconnects, ends it without a trace.
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            // The first call on each connection counts as the sign-in and is answered with empty
            // data, whatever its method.
            answer(out, readCall(in).getSeq(), ByteString.EMPTY);
            // The loop has no exit of its own; it ends only when a read or write throws.
            while (true) {
                Package.RequestMsg call = readCall(in);
                // Calls with any other method id are read and get no answer.
                if (call.getMethodId() == 28720) {
                    // the answer: msg_id (1) and msg_time (2)
                    ByteString.Output ack = ByteString.newOutput();
                    CodedOutputStream fields = CodedOutputStream.newInstance(ack);
                    // 777 is the id the test later looks the stored message up by.
                    fields.writeInt64(1, 777L);
                    // 5L << 32 is 21474836480, a value that sets only the upper 32 bits.
                    fields.writeInt64(2, 5L << 32);
                    fields.flush();
                    answer(out, call.getSeq(), ack.toByteString());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Creates the notify service and registers what its onBind returns with the shadow application
     * for the notify intent. A bindService for that intent then connects to this service. The
     * method also returns a client-side interface over the binder, for direct calls.
     */
    private static ICoreLayerNotificationOperator bindNotifyService(Application app) {
        Intent intent = ServiceUtils.createNotifyIntent(app);
        IMNotifyService service = Robolectric.buildService(IMNotifyService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, IMNotifyService.class), service.onBind(intent));
        return ICoreLayerNotificationOperator.Stub.asInterface(service.onBind(intent));
    }

    @Test
    public void aSentMessageIsMarkedSentWhenTheServerAcksIt() throws Exception {
        // The host comes from the im.test.host system property, defaulting to the loopback
        // address; both server and client use it.
        String host = System.getProperty("im.test.host", "127.0.0.1");
        // Port 0 picks a free port. A backlog of 5 lets several connection attempts queue.
        final ServerSocket peer = new ServerSocket(0, 5, InetAddress.getByName(host));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // each connection (a sign-in retried from an earlier start makes another) is served
                while (!peer.isClosed()) {
                    try {
                        // Each accepted socket gets its own thread, so a connection stuck in serve
                        // does not block the next accept. Closing the peer makes accept throw, and
                        // the loop then sees isClosed and stops.
                        final Socket socket = peer.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }).start();
                    } catch (Exception ignored) {
                    }
                }
            }
        }).start();

        Application app = RuntimeEnvironment.getApplication();
        // The notify service is bound before the IM core starts, so a bind made while starting
        // finds it registered.
        bindNotifyService(app);
        CoreLayerOperator operator = new CoreLayerOperator(app);
        try {
            operator.startIM(new IMServerInfo(host, peer.getLocalPort()),
                    new ClientInfo("1.0", "robolectric", "WIFI", "im-test", 0),
                    new AuthInfo(10086L, "token-1", 1L, 2L, "mac-1", false, "nonce-1"));
            // The P2P conversation with chatter 20002 is got or made, and its id is the one the
            // stored message is later looked up under.
            IConversation conversation = _IMManager.instance.getConversation("20002", EntityGroupType.P2P);
            TextMessageImpl message = new TextMessageImpl();
            message.setRawMessage("hello, acked");
            conversation.sendMessage(message);

            // a sign-in still waiting from an earlier start may take the retry after it (3 s) to reach this peer
            SDPMessageImpl stored = null;
            // Up to 300 rounds of 100 ms, about 30 seconds. Each round first runs queued
            // main-looper work, so main-thread steps after the ack can complete, then checks the
            // store for id 777.
            for (int i = 0; i < 300 && stored == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                stored = MessageDbOperator.getMessageByMsgId("20002", 777L);
            }
            assertNotNull(stored);
            assertEquals(MessageStatus.SEND_SUCCESS, stored.getStatus());
            assertEquals("hello, acked", stored.getRawMessage());
            // The object handed to sendMessage also carries the ack's status and id 777, not just
            // the stored row.
            assertEquals(MessageStatus.SEND_SUCCESS, message.getStatus());
            assertEquals(777L, message.getMsgId());
        } finally {
            // The finally block stops the IM core and closes the peer even when an assertion
            // fails; closing also ends the accept loop.
            operator.stopIM();
            peer.close();
        }
    }

    /**
     * Forces out any user a test signed in, so the next test starts signed out.
     */
    @After
    public void signOut() {
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void anArrivedMessageGoesIntoItsConversation() throws Exception {
        // The empty strings fill the remaining login arguments; a failed login fails the test
        // through the callback.
        UCManager.getInstance().login("observer-user", "secret", "", "", "", "", "", new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser currentUser) {
            }

            @Override
            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onCanceled() {
            }
        });
        SDPArriveMessage arrived = new SDPArriveMessage();
        // the signed-in user's inbox, as the transport marks what it receives
        arrived.setOwnerUid(UCManager.getInstance().getCurrentUserId());
        arrived.setConversationId("conv-30003");
        arrived.setSenderUri("30003");
        arrived.setContent("hi from 30003");
        arrived.setMsgId(12L);
        // 6L << 32 is 25769803776, again setting only the upper 32 bits.
        arrived.setTime(6L << 32);

        // The message goes straight to the notify service's binder, bypassing the socket
        // transport.
        bindNotifyService(RuntimeEnvironment.getApplication()).onOneMessageArrived(arrived);

        // The conversation is found by the conversation id set on the arrived message, and its
        // chatter is the sender uri.
        IConversation conversation = _IMManager.instance.getConversation("conv-30003");
        assertNotNull(conversation);
        assertEquals("30003", conversation.getChatterURI());
        // Asking for one earlier message from the start yields the arrived message.
        assertEquals("hi from 30003", conversation.getEarlierMessages(null, 1).get(0).getRawMessage());
    }
}
