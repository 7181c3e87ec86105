/*
 * Feeds TrantorRecvPacketThread a hand-made byte stream through a two-byte header format, defined
 * by PROCESSOR, and records what the thread reports. The stream holds three packets, arrives in
 * reads of at most three bytes, and ends with an IOException. The test expects every raw byte to
 * be counted, one body callback per packet (null for the empty one), and a final exception
 * callback.
 */
package com.nd.sdp.lib.trantor.connection.impl;

import com.nd.sdp.lib.trantor.codec.IPacketHeader;
import com.nd.sdp.lib.trantor.codec.IPacketProcessor;
import com.nd.sdp.lib.trantor.connection.ISocketInputOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrantorRecvPacketThreadTest {

    /** Header: byte 0x7E, then a 1-byte body length. */
    private static final IPacketProcessor PROCESSOR = new IPacketProcessor() {
        // The header is valid only when byte 0 is 0x7E; byte 1 gives the body length, so {0x7E, 3}
        // announces a 3-byte body. The header length is whatever len the thread passes in.
        @Override
        public IPacketHeader generatePacketHeader(final byte[] bytes, final int len) {
            return new IPacketHeader() {
                public boolean isValid() { return bytes[0] == 0x7E; }
                public int getHeaderLength() { return len; }
                public int getContentLength() { return bytes[1]; }
            };
        }
    };

    @Test
    public void splitsTheStreamIntoPacketsAndReportsTheEnd() throws Exception {
        // Three packets in 11 bytes: 0x7E,3 with "abc" (5 bytes), 0x7E,0 with no body (2 bytes),
        // and 0x7E,2 with "xy" (4 bytes).
        byte[] wire = {0x7E, 3, 'a', 'b', 'c', 0x7E, 0, 0x7E, 2, 'x', 'y'};
        // The bytes arrive in two reads that cut the first packet in half, then the socket fails.
        final InputStream socket = new InputStream() {
            final InputStream data = new ByteArrayInputStream(wire);
            public int read() throws IOException { throw new IOException(); }
            public int read(byte[] b, int off, int len) throws IOException {
                // Returns at most 3 bytes per call, and throws instead of returning -1 at the end
                // of data. The thread therefore sees a failing socket and must finish through
                // onRecvException.
                int n = data.read(b, off, Math.min(len, 3));
                if (n < 0) throw new IOException("closed");
                return n;
            }
        };
        final List<byte[]> bodies = new ArrayList<>();
        // One-element arrays let the anonymous listener update values the test reads after join.
        final int[] rawBytes = {0};
        final boolean[] failed = {false};
        TrantorRecvPacketThread thread = new TrantorRecvPacketThread(new BufferedInputStream(socket, 3),
                new ISocketInputOperation() {
                    public void onRecvData(byte[] data, int length) { rawBytes[0] += length; }
                    public void onRecvComplete(IPacketHeader header, byte[] body) { bodies.add(body); }
                    public void onRecvException() { failed[0] = true; }
                }, 2, PROCESSOR);
        thread.start();
        thread.join(5000);

        // onRecvData must account for all 11 bytes, including both headers and the bytes that were
        // split across reads.
        assertEquals(wire.length, rawBytes[0]);
        assertEquals(3, bodies.size());
        assertArrayEquals("abc".getBytes(), bodies.get(0));
        // A zero-length body is reported as null, not as an empty array.
        assertNull(bodies.get(1));
        assertArrayEquals("xy".getBytes(), bodies.get(2));
        assertTrue(failed[0]);
    }
}
