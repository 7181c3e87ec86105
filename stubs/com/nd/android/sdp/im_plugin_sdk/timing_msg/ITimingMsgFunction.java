// Stand-in for the maker's IM plugin SDK (com.nd.android.sdp.im_plugin_sdk), not served by any registry.
package com.nd.android.sdp.im_plugin_sdk.timing_msg;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;

/**
 * The timed-message plugin: gives the bottom-bar entry of a conversation.
 */
public interface ITimingMsgFunction {
    IBottomFunction getButtomIconView(String conversationId, String chatterUri, boolean remind, boolean showIconRed);
}
