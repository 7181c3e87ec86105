// Stand-in for the maker's IM plugin SDK (com.nd.android.sdp.im_plugin_sdk), not served by any registry.
package com.nd.android.sdp.im_plugin_sdk;

/**
 * A message or item that carries a plugin's own object (for example a view to show).
 */
public interface IPluginExtra {
    Object getPluginExtra();
}
