// Stand-in for the maker's REST client options (com.nd.smartcan.core), not served by any registry.
package com.nd.smartcan.core.restful;

/**
 * Process-wide options of ClientResource.
 */
public final class ClientResourceOption {

    private static volatile boolean sNetworkConverterEnabled;

    private ClientResourceOption() {
    }

    /**
     * Turns the host-name conversion (DNS service) on or off. This stand-in has no DNS service:
     * requests always use the system resolver, the switch is only kept.
     */
    public static void enableNetworkConverter(boolean enable) {
        sNetworkConverterEnabled = enable;
    }
}
