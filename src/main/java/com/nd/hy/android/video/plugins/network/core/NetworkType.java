/*
 * Connection states a network check can report; getConnectivityStatus returns all of them except
 * TypeUnknown.
 */
package com.nd.hy.android.video.plugins.network.core;

import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * 网络类型
 */
public enum  NetworkType {
    TypeWifi,
    TypeMobile,
    TypeUnknown,
    TypeNotConnect;

    NetworkType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
