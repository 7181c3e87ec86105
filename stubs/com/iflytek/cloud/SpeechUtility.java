// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), not served by any registry. No speech engine runs here: a recognizer answers every session with an "engine unavailable" error.
package com.iflytek.cloud;

import android.content.Context;

/**
 * Holds the SDK parameters the app starts it with.
 */
public class SpeechUtility {

    private static SpeechUtility sUtility;

    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }

    public static SpeechUtility getUtility() {
        return sUtility;
    }

    public String getParams() {
        return mParams;
    }
}
