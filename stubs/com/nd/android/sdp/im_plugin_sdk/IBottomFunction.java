// Stand-in for the maker's IM plugin SDK (com.nd.android.sdp.im_plugin_sdk), not served by any registry.
package com.nd.android.sdp.im_plugin_sdk;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * An entry of the chat screen's bottom bar: its icon, its label and what a tap does.
 */
public interface IBottomFunction {
    int getAppResId();

    String getLabel(Context context);

    void onClick(Context context);

    /** Lets the entry add views of its own to the bottom bar. */
    void addSelfToParentView(Context context, RelativeLayout parent, RelativeLayout subParent);

    /** Told the ids once the conversation of the chat screen is known. */
    void onConversationInited(String convID, String chatterUri);
}
