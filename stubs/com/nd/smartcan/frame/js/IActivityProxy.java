// Stand-in for the maker's JS bridge screen access (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.js;

import android.content.Intent;

/**
 * The screen of a JS call: opens another screen and hands its result to the listener.
 */
public interface IActivityProxy {

    /**
     * Opens the screen of the intent; the listener (may be null) receives its result.
     */
    void startActivityForResult(Intent intent, IActivityResultListener listener);
}
