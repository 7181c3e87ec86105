package com.nd.hy.android.elearning.compulsory.data.protocol;

/**
 * Retrofit API of the e-learning lesson service the compulsory-study screens read, on the
 * platform's lesson URL. Its requests are added with the managers that make them.
 */
public interface EleClientApi {
}
