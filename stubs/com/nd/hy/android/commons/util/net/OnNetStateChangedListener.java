// Stand-in for the maker's hy commons library (com.nd.hy.android.commons), not served by any registry.
package com.nd.hy.android.commons.util.net;

/**
 * Hears the device's network come and go.
 */
public interface OnNetStateChangedListener {

    void onNetStateChange(NetStateManager.NetState netState);
}
