/*
 * Set through CloudAtlasImpl.setErrorCallback and called by recordError on the reporting thread,
 * after the error is stored, with its type and encoded message.
 */
package com.nd.cloudatlas;

/**
 * Told about each error the SDK records (errors reported by the app or caught crashes).
 */
public interface CloudAtlasErrorCallback {

    void onError(int type, String msg);
}
