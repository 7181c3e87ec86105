/*
 * Encodes a heartbeat and a sync request and checks their exact 8-byte header-only frames. It also
 * checks that the sync, created second, has the larger sequence, and that only the heartbeat
 * expects an answer.
 */
package com.nd.sdp.im.transportlayer.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Heartbeat and sync requests: header-only frames (magic 0x444E, version 3, their op, length 0),
 * each with a new sequence; only the heartbeat waits for an answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketRequestTest {

    @Test
    public void heartbeatAndSyncFrames() {
        HeartBeatRequest heartbeat = new HeartBeatRequest();
        SyncRequest sync = new SyncRequest();
        // The two frames differ only in byte 3, the op (3 for heartbeat, 4 for sync); the last
        // four bytes are the zero body length.
        assertArrayEquals(new byte[]{0x44, 0x4E, 3, 3, 0, 0, 0, 0}, heartbeat.encode());
        assertArrayEquals(new byte[]{0x44, 0x4E, 3, 4, 0, 0, 0, 0}, sync.encode());
        // Relies on creation order: the sync request is constructed after the heartbeat.
        assertTrue(sync.getSeq() > heartbeat.getSeq());
        assertTrue(heartbeat.needsAck());
        assertFalse(sync.needsAck());
    }
}
