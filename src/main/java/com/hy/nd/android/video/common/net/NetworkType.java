/*
 * Connection states that NetworkStateListener stores: Wi-Fi, mobile data, unknown or no
 * connection.
 */
package com.hy.nd.android.video.common.net;

import com.nd.sdp.imapp.fix.Hack;

public enum NetworkType {
    WIFI,
    MOBILE,
    UNKNOWN,
    NO_CONNECT;

    NetworkType() {if(Boolean.FALSE){System.out.println(Hack.class);}
    }
}
