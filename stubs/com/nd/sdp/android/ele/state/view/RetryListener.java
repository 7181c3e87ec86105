// Stand-in for the maker's e-learning state view library (com.nd.sdp.android.ele.state.view), a package the first
// commit holds no file of and no registry serves.
package com.nd.sdp.android.ele.state.view;

/**
 * Called when the user taps the load-failed view.
 */
public interface RetryListener {
    void onRetry();
}
