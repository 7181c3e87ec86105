// Stand-in for the maker's timer SDK (com.nd.sdp.android.ele.timer.core), not served by any registry.
package com.nd.sdp.android.ele.timer.core;

/**
 * Asks the server for its time (ms since the epoch); blocking.
 */
public interface GetTimeable {
    long queryTime();
}
