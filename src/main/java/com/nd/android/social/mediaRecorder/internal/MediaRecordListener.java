/*
 * Three callbacks, each passing plain strings and flags; the implementer receives the file path on
 * both success and error.
 */
package com.nd.android.social.mediaRecorder.internal;

/**
 * What the recorder view tells its screen: the preview surface is ready, a recording ended
 * (with whether it was shorter than the minimum) or failed.
 */
public interface MediaRecordListener {

    void onSurfaceAvailable();

    void onRecordFinished(String videoFilePath, boolean tooShort);

    void onRecordError(String videoFilePath, String message, String extra);
}
