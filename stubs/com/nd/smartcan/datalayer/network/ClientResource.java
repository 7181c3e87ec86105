// Stand-in for the maker's data-layer REST resource (com.nd.smartcan.datalayer.network), not served by any
// registry: the same HTTP client as the core restful stand-in, under the data layer's name.
package com.nd.smartcan.datalayer.network;

public class ClientResource extends com.nd.smartcan.core.restful.ClientResource {

    public ClientResource(String uri) {
        super(uri);
    }
}
