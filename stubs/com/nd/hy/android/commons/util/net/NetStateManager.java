// Stand-in for the maker's hy commons library (com.nd.hy.android.commons), not served by any registry.
package com.nd.hy.android.commons.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's network state, read from the connectivity service, and the listeners that hear it
 * change.
 */
public final class NetStateManager {

    public enum NetState {
        NONE, WIFI, MOBILE
    }

    private static final List<OnNetStateChangedListener> sListeners = new ArrayList<>();
    private static BroadcastReceiver sReceiver;

    private NetStateManager() {
    }

    public static NetState getNetState() {
        Context context = AppContextUtil.getContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFI : NetState.MOBILE;
    }

    public static boolean onNet() {
        return onNet(true);
    }

    /** Whether the device is online; with log set, being offline is logged. */
    public static boolean onNet(boolean log) {
        boolean online = getNetState() != NetState.NONE;
        if (!online && log) {
            Log.w("NetStateManager", "the network is not available");
        }
        return online;
    }

    public static synchronized void registerNetStateChangedListener(OnNetStateChangedListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
        Context context = AppContextUtil.getContext();
        if (sReceiver == null && context != null) {
            sReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    notifyListeners(getNetState());
                }
            };
            context.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unRegisterNetStateChangedListener(OnNetStateChangedListener listener) {
        sListeners.remove(listener);
    }

    private static void notifyListeners(NetState state) {
        List<OnNetStateChangedListener> listeners;
        synchronized (NetStateManager.class) {
            listeners = new ArrayList<>(sListeners);
        }
        for (OnNetStateChangedListener listener : listeners) {
            listener.onNetStateChange(state);
        }
    }

    /** Whether the device is online, without logging. */
    public static boolean onNet2() {
        return onNet(false);
    }
}
