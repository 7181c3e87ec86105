/*
 * Shared holder for the current network type, reached through INSTANCE; getNetworkType returns
 * null until setNetworkType is first called.
 */
package com.hy.nd.android.video.common.net;

import com.nd.sdp.imapp.fix.Hack;

public enum NetworkStateListener {
    INSTANCE;

    private NetworkType mNetworkType;


    NetworkStateListener() {if(Boolean.FALSE){System.out.println(Hack.class);}
    }

    public NetworkType getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(NetworkType networkType) {
        mNetworkType = networkType;
    }
}
