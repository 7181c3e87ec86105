// Stand-in for the maker's error-log SDK (com.nd.hy.android.error.log), not served by any registry.
package com.nd.hy.android.error.log.model;

/** Kind of resource an error happened on. */
public enum ResourceType {
    VIDEO
}
