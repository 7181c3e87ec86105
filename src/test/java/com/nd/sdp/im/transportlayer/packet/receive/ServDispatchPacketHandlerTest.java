/*
 * Starts a loopback peer that plays the server side of one connection and runs a real client
 * against it. The peer reads the client's first frame, echoes its sequence in a status-200 answer,
 * then pushes three server-dispatch frames: a single inbox message, a batch of two, and a
 * kick-off. The test first binds the recording operator to the factory's dispatcher, then starts
 * the client. next() pulls recorded callbacks until one with the wanted name appears, so the three
 * calls may arrive in any order. A finally block stops the client and closes the listening socket.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;

import com.google.protobuf.ByteString;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.DataNarrow;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.instream.login.AuthInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.ClientInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.IMServerInfo;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.core.CoreLayerOperator;
import com.nd.sdp.im.transportlayer.innnerManager.ServerDispatchPacketHandlerManager;
import com.nd.sdp.im.transportlayer.manager.NotificationDispatcher;
import com.nd.sdp.im.transportlayer.manager.RecordingNotificationOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Calls the server starts itself (ServDispatchInBoxMsgArrivedPacketHandler,
 * ServDispatchInboxMsgArrivedBatchPacketHandler, ServDispatchKickOfflinePacketHandler): a peer on
 * this machine accepts the sign-in, then dispatches an inbox message, a batch and a kick-off; each
 * reaches the app's notify service.
 */
@RunWith(RobolectricTestRunner.class)
public class ServDispatchPacketHandlerTest {

    /**
     * Builds the ConvMsg by re-parsing the bytes of PacketHelper's request data, and wraps it with
     * the inbox id and conversation "conv-7". For inbox(5, "one") the second argument is 105 and
     * the content is "one"; the test later expects the sender "20001" and the content to survive
     * decoding.
     */
    private static Sync.InboxMsgArrivedNotify inbox(long inboxId, String content) throws Exception {
        Persistence.ConvMsg msg = Persistence.ConvMsg.parseFrom(
                PacketHelper.genRequestData("20001", inboxId + 100, 1000L, content, false).toByteArray());
        return Sync.InboxMsgArrivedNotify.newBuilder().setInboxMsgId(inboxId).setConvId("conv-7").setMsg(msg).build();
    }

    /**
     * Wraps data in a RequestMsg with seq 0 and the given method id, places its bytes in a Body
     * targeting conversation conv-7, and packs an unencrypted frame with the server-dispatch op.
     * Flushing sends each frame at once instead of leaving it buffered.
     */
    private static void dispatch(OutputStream out, int methodId, ByteString data) throws Exception {
        Package.RequestMsg call = Package.RequestMsg.newBuilder().setMethodId(methodId).setSeq(0).setData(data).build();
        AssemblyCmdUtil frame = new AssemblyCmdUtil();
        frame.packMsgUnEncrypt(PacketHelper.OP_SERVER_DISPATCH, Package.Body.newBuilder()
                .addTargets(CreateCommonRes.createDispUriResourceConversation("conv-7"))
                .addMsgs(call.toByteString()).build().toByteArray());
        out.write(frame.getBuf());
        out.flush();
    }

    /**
     * Static and shared by all next() calls: a call taken off the queue while looking for another
     * name stays here, so it can still be found later. A matched call is not removed, so asking
     * for the same name twice returns the same entry.
     */
    private static final List<Object[]> seen = new ArrayList<>();

    /** The handlers may tell the notify service in any order: a call is looked for among those seen so far. */
    private static Object[] next(RecordingNotificationOperator notifyService, String name) throws Exception {
        // Each pass first searches everything seen so far, and only then waits up to 30 s for one
        // more call. A timeout fails assertNotNull with the wanted name as the message.
        while (true) {
            for (Object[] call : seen) {
                if (name.equals(call[0])) {
                    return call;
                }
            }
            Object[] call = notifyService.calls.poll(30, TimeUnit.SECONDS);
            assertNotNull(name, call);
            seen.add(call);
        }
    }

    @Test
    public void dispatchedCallsReachTheNotifyService() throws Exception {
        // Port 0 lets the system pick a free port, which the client later reads with getLocalPort;
        // backlog 1 and the loopback address limit it to the one local connection.
        final ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = peer.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    // The frame header is 8 bytes, and the body length is read from offset 4 with
                    // DataNarrow.bytesToInt; readFully blocks until all bytes arrive, even when
                    // TCP splits them.
                    byte[] header = new byte[8];
                    in.readFully(header);
                    byte[] signIn = new byte[DataNarrow.bytesToInt(header, 4)];
                    in.readFully(signIn);
                    // The sign-in sequence is taken from the first message of the body, so the 200
                    // answer carries the same seq and the client can match it to its pending
                    // request.
                    int seq = Package.RequestMsg.parseFrom(Package.Body.parseFrom(signIn).getMsgsList().get(0)).getSeq();
                    Package.ResponseMsg ok = Package.ResponseMsg.newBuilder().setSeq(seq).setStatusCode(200).build();
                    AssemblyCmdUtil frame = new AssemblyCmdUtil();
                    frame.packMsgUnEncrypt(1, Package.Body.newBuilder().addMsgs(ok.toByteString()).build().toByteArray());
                    OutputStream out = socket.getOutputStream();
                    out.write(frame.getBuf());
                    // Pauses after the sign-in answer so it is handled before the dispatched calls
                    // follow on the same stream.
                    Thread.sleep(500);
                    dispatch(out, ServerDispatchPacketHandlerManager.INBOX_MSG_ARRIVED, inbox(5L, "one").toByteString());
                    dispatch(out, ServerDispatchPacketHandlerManager.INBOX_MSG_ARRIVED_BATCH, Sync.InboxMsgArrivedNotifyBatch
                            .newBuilder().addMsg(inbox(6L, "two")).addMsg(inbox(7L, "three")).setMaxInboxId(7L).build().toByteString());
                    dispatch(out, ServerDispatchPacketHandlerManager.KICK_OFFLINE, ByteString.EMPTY);
                    // read returns -1 once the client closes; an exception from the socket being
                    // closed is swallowed by the catch below, so the peer thread always ends
                    // quietly.
                    while (in.read() >= 0) {
                        // keeps the connection open until the client closes it
                    }
                } catch (Exception ignored) {
                }
            }
        }).start();

        Application app = RuntimeEnvironment.getApplication();
        CoreLayerOperator operator = new CoreLayerOperator(app);
        RecordingNotificationOperator notifyService = new RecordingNotificationOperator();
        try {
            // connected first, so no call waits among the pending ones (which a runner of an earlier
            // connection in this process may take)
            NotificationDispatcher dispatcher =
                    (NotificationDispatcher) TransportLayerFactory.getInstance().getNotificationOperator();
            ((ServiceConnection) dispatcher.getCoreService()).onServiceConnected(
                    new ComponentName(app, "NotifyService"), notifyService);
            // Called only after the dispatcher is connected. The peer answers 200 whatever the
            // client and auth values are, so they only need to be well-formed.
            operator.startIM(new IMServerInfo("127.0.0.1", peer.getLocalPort()),
                    new ClientInfo("1.0", "robolectric", "WIFI", "im-test", 0),
                    new AuthInfo(10086L, "token-1", 1L, 2L, "mac-1", false, "nonce-1"));

            SDPArriveMessage one = (SDPArriveMessage) next(notifyService, "onOneMessageArrived")[1];
            assertEquals("conv-7", one.getConversationId());
            assertEquals(5L, one.getInboxMsgId());
            assertEquals("one", one.getContent());
            assertEquals("20001", one.getSenderUri());

            Object[] batch = next(notifyService, "onBatchMessageArrived");
            assertEquals(2, ((List<?>) batch[1]).size());
            assertEquals("three", ((SDPArriveMessage) ((List<?>) batch[1]).get(1)).getContent());
            // minSeq is expected to be 7, the value set as the batch's max inbox id. unReadNum is
            // boxed as an Integer, hence the int literal 0.
            assertEquals(7L, batch[2]);
            assertEquals(0, batch[3]);

            next(notifyService, "onKickOffByServer");
        } finally {
            // Runs even when an assertion fails, so the client connection closes and the peer's
            // read loop ends; the accepted socket itself is closed by its try-with-resources.
            operator.stopIM();
            peer.close();
        }
    }
}
