// Stand-in for the maker's UC account client (com.nd.smartcan.accountclient), not served by any registry.
package com.nd.smartcan.accountclient.core;

import java.util.UUID;

/**
 * The MAC token of a signed-in user.
 */
public class MacToken {

    private String mAccessToken = UUID.randomUUID().toString();
    private final String mRefreshToken = UUID.randomUUID().toString();
    private final String mMacKey = UUID.randomUUID().toString();

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getMacKey() {
        return mMacKey;
    }

    public void renew() {
        mAccessToken = UUID.randomUUID().toString();
    }
}
