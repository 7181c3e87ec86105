package com.nd.hy.android.elearning.compulsory.data.protocol;

/**
 * Retrofit API of the compulsory-study (force-learning) service, on the configured host or the
 * platform's base URL. Its requests are added with the managers that make them.
 */
public interface ClientApi {
}
