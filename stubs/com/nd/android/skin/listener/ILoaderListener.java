// Stand-in for the maker's skin SDK (com.nd.android.skin), not served by any registry.
package com.nd.android.skin.listener;

/**
 * Progress of loading a skin.
 */
public interface ILoaderListener {

    void onStart();

    void onSuccess();

    void onFailed();
}
