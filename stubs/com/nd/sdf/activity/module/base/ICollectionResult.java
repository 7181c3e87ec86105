// Stand-in for the maker's activity SDK list result (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity.module.base;

/**
 * A list result of the activity service: whether it holds items, and the tip to show when it holds none.
 */
public interface ICollectionResult {

    boolean hasData();

    String getNodataTips();
}
