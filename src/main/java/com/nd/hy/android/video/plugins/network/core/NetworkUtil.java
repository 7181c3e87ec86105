/*
 * Reports the device's current connection as a NetworkType by asking the Android
 * ConnectivityManager for the Wi-Fi and mobile network states.
 */
package com.nd.hy.android.video.plugins.network.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.imapp.fix.Hack;

public class NetworkUtil {

    public NetworkUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取当前连接状态
     *
     * @param context
     * @return
     */
    public static NetworkType getConnectivityStatus(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo can return null for a network type the device lacks, and a null Wi-Fi
        // state counts as not connected.
        NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Defaults to DISCONNECTED so a missing mobile network leads to TypeNotConnect.
        NetworkInfo.State mobile = NetworkInfo.State.DISCONNECTED;
        if (mobileInfo != null) {
            mobile = mobileInfo.getState();
        }

        // Wi-Fi is checked first, so when both are connected the result is TypeWifi; any state
        // other than CONNECTED, such as CONNECTING, counts as not connected.
        if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
            return NetworkType.TypeWifi;
        } else if (mobile != null && NetworkInfo.State.CONNECTED == mobile) {
            return NetworkType.TypeMobile;
        } else {
            return NetworkType.TypeNotConnect;
        }
    }

}
