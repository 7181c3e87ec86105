/*
 * Puts SDPPacketDecoder into a real Mina client session against a Mina acceptor on loopback. The
 * client's codec filter pairs a pass-through encoder with the decoder. Outgoing buffers therefore
 * leave unchanged, while incoming bytes reach the handler as decoded objects. The test writes the
 * heartbeat frame, the peer answers with a heartbeat ack, and the test checks the decoded MsgData:
 * operation 4, empty data, and the id of the session it arrived on.
 */
package com.nd.sdp.im.transportlayer.TransLibMina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nd.sdp.im.transportlayer.TransLibMina.encodec.SDPPacketDecoder;
import com.nd.sdp.im.transportlayer.codec.AssemblyIMSCmd;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The transport's frame decoder in a Mina session: a peer on loopback answers the heartbeat the
 * test sends with an ack frame, which reaches the handler as a MsgData of operation 4.
 */
@RunWith(RobolectricTestRunner.class)
public class SDPPacketDecoderTest {

    @Test
    public void heartbeatAckFromALoopbackPeerIsDecoded() throws Exception {
        // The host can be overridden with the im.test.host system property and defaults to
        // loopback.
        String host = System.getProperty("im.test.host", "127.0.0.1");
        NioSocketAcceptor peer = new NioSocketAcceptor();
        peer.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) {
                IoBuffer in = (IoBuffer) message;
                // The peer has no codec, so it sees raw IoBuffers. The absolute get reads the
                // operation byte at offset 3 without moving the position. Only a read holding a
                // full header with operation 3 is answered.
                if (in.remaining() >= 8 && in.get(in.position() + 3) == 3) {
                    session.write(IoBuffer.wrap(AssemblyIMSCmd.heartbeaAck()));
                }
            }
        });
        // Port 0 binds a free port, which is then read back for the connector.
        peer.bind(new InetSocketAddress(host, 0));
        int port = peer.getLocalAddress().getPort();

        final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
        NioSocketConnector connector = new NioSocketConnector();
        // The encoder passes messages through as they are, because the test writes buffers that
        // are already framed.
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ProtocolEncoderAdapter() {
            @Override
            public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
                out.write(message);
            }
        }, new SDPPacketDecoder()));
        connector.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) {
                received.add(message);
            }
        });
        try {
            ConnectFuture future = connector.connect(new InetSocketAddress(host, port));
            // Waits up to 3 s for the connection before taking its session.
            future.awaitUninterruptibly(3000);
            IoSession session = future.getSession();
            session.write(IoBuffer.wrap(AssemblyIMSCmd.U_CMD_17()));

            // Waits up to 5 s for a decoded message; null fails the next assertion.
            Object message = received.poll(5, TimeUnit.SECONDS);
            assertNotNull(message);
            MsgData msgData = (MsgData) message;
            assertEquals(4, msgData.getOp());
            assertEquals(0, msgData.getData().length);
            // The decoder tags the message with the id of the session it came from.
            assertEquals(session.getId(), msgData.getSessionID());
            session.closeNow();
        } finally {
            // Both are disposed in the finally block, so their I/O threads end even when an
            // assertion fails.
            connector.dispose();
            peer.dispose();
        }
    }
}
