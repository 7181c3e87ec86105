// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), not served by any registry. No speech engine runs here: a recognizer answers every session with an "engine unavailable" error.
package com.iflytek.cloud;

/**
 * One piece of a recognition answer, as the engine's JSON text.
 */
public class RecognizerResult {

    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
