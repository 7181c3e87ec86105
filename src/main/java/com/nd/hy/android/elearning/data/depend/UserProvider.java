/*
 * Read-only view of the signed-in user; implementers supply it and callers only query it.
 */
package com.nd.hy.android.elearning.data.depend;

/**
 * The signed-in user as the data managers see it: id and token for requests and cached rows.
 */
public interface UserProvider {

    String getUserToken();

    String getUserId();

    boolean isUserLogin();
}
