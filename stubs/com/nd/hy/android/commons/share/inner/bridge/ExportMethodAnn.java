// Stand-in for the maker's hermes commons share library (com.nd.hy.android.commons.share.inner), not served by any registry.
package com.nd.hy.android.commons.share.inner.bridge;

/**
 * The names an exported method is called by.
 */
public class ExportMethodAnn {

    public final String[] names;

    public ExportMethodAnn(String[] names) {
        this.names = names;
    }
}
