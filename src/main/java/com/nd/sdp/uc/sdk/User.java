/*
 * Read-only user-center account fields; the two bind flags are ints, not booleans.
 */
package com.nd.sdp.uc.sdk;

/**
 * A user-center account, read only.
 */
public interface User {

    String getEmail();

    int getIsbindEmail();

    int getIsbindMobile();

    String getMobile();

    String getNickName();

    String getSourcePlat();

    long getUid();

    String getUserName();
}
