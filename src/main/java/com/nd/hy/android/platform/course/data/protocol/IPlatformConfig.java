/*
 * Supplies the server base url and the user's access token.
 */
package com.nd.hy.android.platform.course.data.protocol;

/**
 * The older configuration of the course data layer: the server and the user's access token.
 */
public interface IPlatformConfig {

    String getBaseUrl();

    String getAccessToken();
}
