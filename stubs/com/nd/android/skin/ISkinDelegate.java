// Stand-in for the maker's skin SDK (com.nd.android.skin), not served by any registry; loads no skin.
package com.nd.android.skin;

/**
 * Marks a screen that takes part in skin switching.
 */
public interface ISkinDelegate {
}
