// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), not served by any registry. No speech engine runs here: a recognizer answers every session with an "engine unavailable" error.
package com.iflytek.cloud;

/**
 * A recognition error with its code.
 */
public class SpeechError extends Exception {

    private final int mErrorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (error code: " + mErrorCode + ")" : getMessage();
    }
}
