// Stand-in for the maker's net disk SDK (com.nd.android.sdp.netdisk.sdk), a package the first commit holds no file of; not served by any registry.
package com.nd.android.sdp.netdisk.sdk.transmit.manager;

import com.nd.android.sdp.netdisk.sdk.transmit.TransmitListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of the net disk's transfers.
 */
public final class TransmitManager {

    private static final TransmitManager INSTANCE = new TransmitManager();

    private final List<TransmitListener> mListeners = new CopyOnWriteArrayList<>();

    private TransmitManager() {
    }

    public static TransmitManager getInstance() {
        return INSTANCE;
    }

    public boolean hasListener(TransmitListener listener) {
        return mListeners.contains(listener);
    }

    public void addListener(TransmitListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(TransmitListener listener) {
        mListeners.remove(listener);
    }
}
