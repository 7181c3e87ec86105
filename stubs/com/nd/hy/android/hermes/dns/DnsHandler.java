// Stand-in for the maker's HTTP-DNS cache (com.nd.hy.android.hermes.dns), not served by any registry.
package com.nd.hy.android.hermes.dns;

import java.net.InetAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves a url's host once through the system resolver and keeps the address; an unresolved host gives an
 * invalid value, so callers use the url as it is.
 */
public final class DnsHandler {

    private static final Map<String, String> sCache = new HashMap<String, String>();

    private DnsHandler() {
    }

    public static synchronized DnsValues fetchDnsCache(String url) {
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            if (host == null) {
                return new DnsValues(null, null);
            }
            String address = sCache.get(host);
            if (address == null) {
                address = InetAddress.getByName(host).getHostAddress();
                sCache.put(host, address);
            }
            URI merged = new URI(uri.getScheme(), uri.getUserInfo(), address, uri.getPort(), uri.getPath(),
                    uri.getQuery(), uri.getFragment());
            return new DnsValues(uri, merged.toString());
        } catch (Exception e) {
            return new DnsValues(null, null);
        }
    }
}
