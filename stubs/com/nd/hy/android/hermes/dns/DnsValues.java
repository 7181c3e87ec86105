// Stand-in for the maker's HTTP-DNS cache (com.nd.hy.android.hermes.dns), not served by any registry.
package com.nd.hy.android.hermes.dns;

import java.net.URI;

/**
 * A resolved address for a url: the url with its host replaced by the address, and the original url.
 */
public class DnsValues {

    private final URI uri;
    private final String mergeUrl;

    public DnsValues(URI uri, String mergeUrl) {
        this.uri = uri;
        this.mergeUrl = mergeUrl;
    }

    public boolean isValid() {
        return uri != null && mergeUrl != null;
    }

    public String getMergeUrl() {
        return mergeUrl;
    }

    public URI getUri() {
        return uri;
    }
}
