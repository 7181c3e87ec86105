/*
 * Both checks read the active network from ConnectivityManager. A missing service or no active
 * network counts as offline.
 */
package com.nd.ui.networkutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state the settings screen checks before it checks for updates or uploads logs.
 */
public final class Utils {

    private Utils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Requires a connected network, not one that is only connecting.
        return info != null && info.isConnected();
    }

    public static boolean isWIFIActive(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only when the active network is connected Wi-Fi; mobile data or Wi-Fi that is not
        // connected gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
