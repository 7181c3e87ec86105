// Stand-in for the maker's JS bridge screen result callback (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.js;

import android.content.Intent;

/**
 * Receives the result of a screen opened through {@link IActivityProxy}.
 */
public interface IActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
