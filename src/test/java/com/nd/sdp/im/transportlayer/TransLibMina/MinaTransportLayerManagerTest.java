/*
 * Plays the IM server on a background thread behind a one-connection ServerSocket, while
 * CoreLayerOperator.startIM connects to it. Every frame the peer reads goes into a BlockingQueue,
 * which the test thread polls with timeouts. The queue and the socket are all that the two threads
 * share. Each request body is a Package.Body whose first entry is a RequestMsg. The peer replies
 * with a ResponseMsg that copies the request's seq, packed by AssemblyCmdUtil. One test accepts
 * the sign-in and then expects a conversation message; the other refuses it and expects a second
 * sign-in.
 */
package com.nd.sdp.im.transportlayer.TransLibMina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.UserAccess;
import com.nd.sdp.im.transportlayer.Utils.DataNarrow;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.login.AuthInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.ClientInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.IMServerInfo;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.core.CoreLayerOperator;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The core service's operator starts IM against the server the app names: the Mina transport
 * connects to a peer on this machine and writes the sign-in call; once the peer accepts it the
 * connection is up and a conversation message the app sends goes over the wire.
 */
@RunWith(RobolectricTestRunner.class)
public class MinaTransportLayerManagerTest {

    /**
     * readFully blocks until the 8 header bytes and then the whole body have arrived. It throws
     * when the socket closes, which is how the peer's endless read loop ends.
     */
    private static byte[] readFrame(DataInputStream in) throws Exception {
        // frame: magic, version, operation, body length (little endian), body
        byte[] header = new byte[8];
        in.readFully(header);
        // DataNarrow.bytesToInt reads the body length from the four bytes that start at offset 4.
        byte[] body = new byte[DataNarrow.bytesToInt(header, 4)];
        in.readFully(body);
        return body;
    }

    private static Package.RequestMsg call(byte[] frame) throws Exception {
        // Only the first entry of msgs is parsed, so each frame is taken to carry one call; an
        // empty list throws.
        return Package.RequestMsg.parseFrom(Package.Body.parseFrom(frame).getMsgsList().get(0));
    }

    @Test
    public void signsInAndSendsAConversationMessage() throws Exception {
        String host = System.getProperty("im.test.host", "127.0.0.1");
        final ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName(host));
        final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any failure, including the socket breaking after stopIM or peer.close, ends the
                // thread silently; the test thread then notices through a poll timeout.
                try (Socket socket = peer.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] signIn = readFrame(in);
                    frames.add(signIn);
                    // the server accepts the sign-in a moment later
                    Thread.sleep(200);
                    // The reply copies the seq from the sign-in request and carries status 200
                    // with empty data.
                    Package.ResponseMsg ok = Package.ResponseMsg.newBuilder().setSeq(call(signIn).getSeq())
                            .setStatusCode(200).setData(ByteString.EMPTY).build();
                    AssemblyCmdUtil frame = new AssemblyCmdUtil();
                    // The body is packed without encryption; getBuf then gives the header and body
                    // bytes to write.
                    frame.packMsgUnEncrypt(1, Package.Body.newBuilder().addMsgs(ok.toByteString()).build().toByteArray());
                    OutputStream out = socket.getOutputStream();
                    out.write(frame.getBuf());
                    out.flush();
                    // Every later frame is queued until the connection drops, so the test can also
                    // see messages queued before its own.
                    while (true) {
                        frames.add(readFrame(in));
                    }
                } catch (Exception ignored) {
                }
            }
        }).start();

        Application app = RuntimeEnvironment.getApplication();
        CoreLayerOperator operator = new CoreLayerOperator(app);
        try {
            // The server info points at the peer's host and actual port.
            operator.startIM(new IMServerInfo(host, peer.getLocalPort()),
                    new ClientInfo("1.0", "robolectric", "WIFI", "im-test", 0),
                    new AuthInfo(10086L, "token-1", 1L, 2L, "mac-1", false, "nonce-1"));

            // a sign-in still waiting from an earlier start may take the retry after it (3 s) to reach this peer
            byte[] frame = frames.poll(30, TimeUnit.SECONDS);
            // A null frame means that no sign-in reached the peer within 30 s.
            assertNotNull(frame);
            Package.RequestMsg signIn = call(frame);
            // The sign-in must carry method id 12288. Its AuthRequest must carry the AuthInfo's
            // 10086 as the text uid and auth data that contains the token.
            assertEquals(12288, signIn.getMethodId());
            UserAccess.AuthRequest auth = UserAccess.AuthRequest.parseFrom(signIn.getData());
            assertEquals("10086", auth.getUid());
            assertTrue(auth.getAuthData().contains("token-1"));

            // The status is polled up to 50 times, 100 ms apart, so the client has about 5 s to
            // become Connected after the delayed reply.
            for (int i = 0; i < 50 && operator.getConnectionStatus() != IMConnectionLayerStatus.Connected.getValue(); i++) {
                Thread.sleep(100);
            }
            assertEquals(IMConnectionLayerStatus.Connected.getValue(), operator.getConnectionStatus());

            operator.sendMessage(new TextMessage("conv-1", "hello over the wire"));
            // messages an earlier test left waiting in the send queue go out first, once signed in
            String content = null;
            // Up to five frames are read, each waited for up to 10 s, and each must be method
            // 28720. The loop stops at the first one whose SendConvMsgRequest content is this
            // text, so up to four earlier messages may come before it.
            for (int i = 0; i < 5 && !"hello over the wire".equals(content); i++) {
                Package.RequestMsg send = call(frames.poll(10, TimeUnit.SECONDS));
                assertEquals(28720, send.getMethodId());
                content = Dispatch.SendConvMsgRequest.parseFrom(send.getData()).getContent().toStringUtf8();
            }
            assertEquals("hello over the wire", content);
        } finally {
            // These run in finally so that the client stops and the listening socket closes even
            // when an assertion fails. Closing the socket also ends a peer still blocked in
            // accept.
            operator.stopIM();
            peer.close();
        }
    }

    @Test
    public void signsInAgainWithoutEncryptionTheServerRefuses() throws Exception {
        String host = System.getProperty("im.test.host", "127.0.0.1");
        final ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName(host));
        final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // On the first connection the peer reads the sign-in, answers with status
                    // -32604 and errMsg "encrypt_unsupported", and holds the socket open for 500
                    // ms so the client can read the answer before the close.
                    try (Socket socket = peer.accept()) {
                        byte[] signIn = readFrame(new DataInputStream(socket.getInputStream()));
                        frames.add(signIn);
                        // the server does not support an encrypted transport
                        Package.ResponseMsg refused = Package.ResponseMsg.newBuilder().setSeq(call(signIn).getSeq())
                                .setStatusCode(-32604).setErrMsg("encrypt_unsupported").setData(ByteString.EMPTY).build();
                        AssemblyCmdUtil frame = new AssemblyCmdUtil();
                        frame.packMsgUnEncrypt(1, Package.Body.newBuilder().addMsgs(refused.toByteString()).build().toByteArray());
                        socket.getOutputStream().write(frame.getBuf());
                        socket.getOutputStream().flush();
                        Thread.sleep(500);
                    }
                    // The second accept takes the client's next connection and queues only its
                    // first frame.
                    try (Socket socket = peer.accept()) {
                        frames.add(readFrame(new DataInputStream(socket.getInputStream())));
                    }
                } catch (Exception ignored) {
                }
            }
        }).start();

        CoreLayerOperator operator = new CoreLayerOperator(RuntimeEnvironment.getApplication());
        try {
            operator.startIM(new IMServerInfo(host, peer.getLocalPort()),
                    new ClientInfo("1.0", "robolectric", "WIFI", "im-test", 0),
                    new AuthInfo(10086L, "token-2", 1L, 2L, "mac-2", true, "nonce-2"));

            byte[] first = frames.poll(30, TimeUnit.SECONDS);
            assertNotNull(first);
            // The first sign-in's auth data must contain "encrypt":true, and the second's must
            // contain "encrypt":false.
            assertTrue(UserAccess.AuthRequest.parseFrom(call(first).getData()).getAuthData().contains("\"encrypt\":true"));
            byte[] second = frames.poll(30, TimeUnit.SECONDS);
            assertNotNull(second);
            assertTrue(UserAccess.AuthRequest.parseFrom(call(second).getData()).getAuthData().contains("\"encrypt\":false"));
        } finally {
            operator.stopIM();
            peer.close();
        }
    }

    /**
     * A minimal BaseSdpMessage: its ids and seq are fixed and its time is the current clock.
     * setResendAndSave keeps nothing, so getResend stays 0. The content is the given text.
     */
    private static class TextMessage extends BaseSdpMessage {
        private final String convId;
        private final String text;

        TextMessage(String convId, String text) {
            this.convId = convId;
            this.text = text;
        }

        public int getSeq() { return 0; }
        public long getMsgId() { return 0; }
        public long getInboxMsgId() { return 0; }
        public long getTime() { return System.currentTimeMillis(); }
        public String getConversationId() { return convId; }
        public int getQosFlag() { return 0; }
        public String getContentType() { return "text/plain"; }
        public int getResend() { return 0; }
        public void setResendAndSave(int nResend) { }
        public String getSendContent() { return text; }
        public boolean isNeedFeedback() { return true; }
        public String getLocalMsgID() { return "local-1"; }
        public String getRawMessage() { return text; }
        public long getMsgSeq() { return 1; }
    }
}
