/*
 * Lets the host app give the course data layer its server base url and, through the onCreate
 * methods, its own Retrofit client, Jackson mapper and request interceptor.
 */
package com.nd.hy.android.platform.course.data.protocol;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/**
 * What the app gives the course data layer to reach its server; a null client or mapper means the
 * data layer's own.
 */
public interface IClientConfig {

    @NonNull
    String getBaseUrl();

    Client onCreateClient();

    ObjectMapper onCreateObjectMapper();

    RequestInterceptor onCreateRequestInterceptor();
}
