/*
 * Contract between the SDK and its server: one call uploads a CollectedData with a boolean result,
 * the other fetches the ServeConfig.
 */
package com.nd.cloudatlas.network;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.ServeConfig;

/**
 * The way collected data goes to the server and the server's configuration comes back.
 */
public interface INetwork {

    boolean sendCollectedData(CollectedData data);

    ServeConfig getServeConfig();
}
