// Stand-in for the maker's exam SDK server clock (com.nd.hy.android.ele.exam.problem.time), not served by any registry.
package com.nd.hy.android.ele.exam.problem.time;

/**
 * Asks the server for its time (ms since the epoch); blocking.
 */
public interface GetTimeable {
    long queryTime();
}
