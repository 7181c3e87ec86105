/*
 * Runs TrantorSendPacketThread against an in-memory stream with a single packet waiting. The test
 * polls until onWriteComplete reports the packet, then stops the thread and joins it. It checks
 * three things: one completion was reported, exactly the packet's body bytes reached the stream,
 * and the packet's write time was stamped during the run.
 */
package com.nd.sdp.lib.trantor.connection.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;
import com.nd.sdp.lib.trantor.connection.ISocketOutputOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrantorSendPacketThreadTest {

    @Test
    public void writesEachWaitingPacketAndReportsIt() throws Exception {
        // Set before the SDPBaseSendPacket is constructed, so the packet is created with the
        // application context already in place.
        TransportLayerFactory.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        SDPBaseSendPacket packet = new SDPBaseSendPacket() {
            @Override
            public byte[] getBody() {
                return new byte[]{1, 2, 3};
            }
        };
        final LinkedList<ISendPacket> waiting = new LinkedList<>();
        waiting.add(packet);
        final List<ISendPacket> written = new ArrayList<>();
        ByteArrayOutputStream socket = new ByteArrayOutputStream();
        TrantorSendPacketThread thread = new TrantorSendPacketThread(new BufferedOutputStream(socket),
                new ISocketOutputOperation() {
                    // Synchronized and backed by poll, so once the one packet is taken every later
                    // request gets null.
                    public synchronized ISendPacket getUnSendPacket() { return waiting.poll(); }
                    // Completions arrive on the sender thread, so the list is guarded by the same
                    // lock the polling loop below uses.
                    public void onWriteComplete(ISendPacket p) { synchronized (written) { written.add(p); } }
                    public void onWriteException(ISendPacket p) { }
                });
        long before = System.currentTimeMillis();
        thread.start();
        // At most 250 checks, 20 ms apart, so the test waits about 5 s for the completion before
        // stopping anyway.
        for (int i = 0; i < 250; i++) {
            synchronized (written) {
                if (!written.isEmpty()) {
                    break;
                }
            }
            Thread.sleep(20);
        }
        // The stop request comes first, then the wake-up call, so a thread waiting between packets
        // can end within join's 5 s limit.
        thread.stopRun();
        thread.notifyContinueRun();
        thread.join(5000);

        assertEquals(1, written.size());
        // Only the body bytes 1, 2, 3 appear. Because BufferedOutputStream holds data until it is
        // flushed, seeing them here shows the thread flushed after writing.
        assertArrayEquals(new byte[]{1, 2, 3}, socket.toByteArray());
        assertTrue(packet.getWriteTime() >= before);
    }
}
