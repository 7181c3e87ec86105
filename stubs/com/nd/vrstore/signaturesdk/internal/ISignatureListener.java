// Stand-in for the maker's VR store signature SDK (com.nd.vrstore.signaturesdk), not served by any registry.
package com.nd.vrstore.signaturesdk.internal;

/** Hears the steps of signing an app for the headset. */
public interface ISignatureListener {
    void onDownloadStart();

    void onDownloadComplete();

    void onSignStart();

    void onLinkAttached();

    void onSignComplete();

    void onError(Exception exception);
}
