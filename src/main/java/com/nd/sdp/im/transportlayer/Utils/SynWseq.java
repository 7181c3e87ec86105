/*
 * Gives each packet the next sequence number, from 1 upward, through one atomic counter, so
 * concurrent callers get distinct numbers until the int wraps.
 */
package com.nd.sdp.im.transportlayer.Utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The write sequence of outgoing packets: each call gives the next number, across threads.
 */
public final class SynWseq {

    private static final AtomicInteger WSEQ = new AtomicInteger(0);

    private SynWseq() {
    }

    public static int getWseq() {
        return WSEQ.incrementAndGet();
    }
}
