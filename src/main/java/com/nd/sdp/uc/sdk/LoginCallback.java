/*
 * Callback for the end of a login, with three outcomes: success, failure with an optional error,
 * or cancel.
 */
package com.nd.sdp.uc.sdk;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Told how a login ended; the signed-in user is read through UCManager.getCurrentUser().
 */
public interface LoginCallback {

    void onSuccess();

    /** The error may be null. */
    void onFailed(ResourceException e);

    void onCanceled();
}
