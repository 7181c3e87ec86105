/*
 * Supplies the base URL that the REST adapter uses as its endpoint.
 */
package com.nd.ele.ndr.parse.service.protocol;

public interface IClientConfig {

    String getBaseUrl();
}
