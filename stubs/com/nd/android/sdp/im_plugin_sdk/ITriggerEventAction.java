// Stand-in for the maker's IM plugin SDK (com.nd.android.sdp.im_plugin_sdk), not served by any registry.
package com.nd.android.sdp.im_plugin_sdk;

import android.content.Context;

import java.util.Map;

/**
 * How a plugin sends an event to the app's components and gets their answers.
 */
public interface ITriggerEventAction {
    Map[] triggerEventSync(Context context, String eventName, Map param);
}
