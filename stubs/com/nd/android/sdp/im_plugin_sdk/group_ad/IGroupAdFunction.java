// Stand-in for the maker's IM plugin SDK (com.nd.android.sdp.im_plugin_sdk), not served by any registry.
package com.nd.android.sdp.im_plugin_sdk.group_ad;

/**
 * A plugin function of the chat module, found through FutureManager.
 */
public interface IGroupAdFunction {
}
