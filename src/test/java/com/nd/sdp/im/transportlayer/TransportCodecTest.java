/*
 * Checks the IM transport's framing at byte level, plus its server setting. A frame has an 8-byte
 * header, followed by the body. The header holds a two-byte value at offset 0, the operation at
 * offset 3 and the body length at offset 4. One test has a plain socket peer answer a heartbeat
 * with an ack. One packs a body frame in memory. One opens a Mina session through
 * RollRetrySessionConnector and checks that the heartbeat bytes reach the peer unchanged.
 */
package com.nd.sdp.im.transportlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.nd.android.coresdk.common.environmentConfig.SocketConfig;
import com.nd.sdp.im.transportlayer.TransLibMina.connection.RollRetrySessionConnector;
import com.nd.sdp.im.transportlayer.Utils.DataNarrow;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.AssemblyIMSCmd;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The IM transport's frames and its server setting: a heartbeat goes to a peer on loopback that
 * answers with an ack frame, and a body frame carries its length.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportCodecTest {

    @Test
    public void lbsHostAndPortComeFromTheImSettings() {
        // SocketConfig takes its host and port from the IM settings, and the test expects the
        // configured values, including port 8080.
        SocketConfig config = new SocketConfig();
        assertEquals("lbsim.tenant.example", config.getHost());
        assertEquals(8080, config.getPort());
    }

    @Test
    public void heartbeatIsAnsweredByALoopbackPeer() throws Exception {
        // Free loopback port with a backlog of 1, closed when the test ends.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread peer = new Thread(() -> {
                try (Socket s = server.accept()) {
                    byte[] head = new byte[8];
                    new DataInputStream(s.getInputStream()).readFully(head);
                    // The peer answers only when the operation byte is 3.
                    if (head[3] == 3) {
                        s.getOutputStream().write(AssemblyIMSCmd.heartbeaAck());
                    }
                } catch (Exception ignored) {
                }
            });
            peer.start();
            try (Socket client = new Socket("127.0.0.1", server.getLocalPort())) {
                OutputStream out = client.getOutputStream();
                out.write(AssemblyIMSCmd.U_CMD_17());
                byte[] ack = new byte[8];
                InputStream in = client.getInputStream();
                new DataInputStream(in).readFully(ack);
                // The ack is checked field by field: the two-byte value at offset 0, operation 4
                // at offset 3 and body length 0 at offset 4, so the ack is a bare header.
                assertEquals(0x444E, DataNarrow.bytesToShort(ack, 0));
                assertEquals(4, ack[3]);
                assertEquals(0, DataNarrow.bytesToInt(ack, 4));
            }
            // Waits at most 5 s; by now the peer has written its ack and is done.
            peer.join(5000);
        }
    }

    @Test
    public void bodyFrameCarriesItsLengthAndBody() {
        byte[] body = "hello".getBytes();
        AssemblyCmdUtil util = new AssemblyCmdUtil();
        // A 5-byte body under operation 1 gives a frame of 8 + 5 = 13 bytes.
        util.packMsgUnEncrypt(1, body);
        byte[] frame = util.getBuf();
        assertEquals(13, frame.length);
        assertEquals(1, frame[3]);
        assertEquals(5, DataNarrow.bytesToInt(frame, 4));
        byte[] got = new byte[5];
        // The body starts right after the 8-byte header.
        System.arraycopy(frame, 8, got, 0, 5);
        assertArrayEquals(body, got);
    }

    @Test
    public void connectorOpensAMinaSessionToALoopbackPeerAndSendsAHeartbeat() throws Exception {
        String host = System.getProperty("im.test.host", "127.0.0.1");
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(host))) {
            // Filled by the peer thread and read only after join, which makes the peer's writes
            // visible to the test thread.
            byte[] received = new byte[8];
            Thread peer = new Thread(() -> {
                try (Socket s = server.accept()) {
                    new DataInputStream(s.getInputStream()).readFully(received);
                } catch (Exception ignored) {
                }
            });
            peer.start();
            NioSocketConnector connector = new NioSocketConnector();
            connector.setHandler(new IoHandlerAdapter());
            try {
                RollRetrySessionConnector roll = new RollRetrySessionConnector();
                // Port 0 cannot be connected to, so connectToServer returns null for it rather
                // than throwing.
                assertNull(roll.connectToServer(connector, host, 0, 3000));
                IoSession session = roll.connectToServer(connector, host, server.getLocalPort(), 3000);
                assertNotNull(session);
                // Waits up to 3 s for the write to complete before waiting on the peer.
                session.write(IoBuffer.wrap(AssemblyIMSCmd.U_CMD_17())).awaitUninterruptibly(3000);
                peer.join(5000);
                // If the peer read nothing within the join timeout, the array is still all zeros
                // and the comparison fails.
                assertArrayEquals(AssemblyIMSCmd.U_CMD_17(), received);
                session.closeNow();
            } finally {
                connector.dispose();
            }
        }
    }
}
