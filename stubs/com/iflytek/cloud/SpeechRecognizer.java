// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), not served by any registry. No speech engine runs here: a recognizer answers every session with an "engine unavailable" error.
package com.iflytek.cloud;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A recognition session: takes parameters and audio, and answers the listener when the audio
 * ends. With no engine in this build, the answer is always the engine-unavailable error.
 */
public class SpeechRecognizer {

    public static final int ERROR_ENGINE_UNAVAILABLE = 20001;

    private final Map<String, String> mParameters = new HashMap<String, String>();
    private final ByteArrayOutputStream mAudio = new ByteArrayOutputStream();
    private RecognizerListener mListener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        mParameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return mParameters.get(key);
    }

    public int startListening(RecognizerListener listener) {
        mListener = listener;
        mAudio.reset();
        return 0;
    }

    public boolean writeAudio(byte[] buffer, int offset, int length) {
        // The audio is only buffered and never read, whereas the iFlytek SDK passes written audio
        // on to its recognizer.
        mAudio.write(buffer, offset, length);
        return true;
    }

    public void stopListening() {
        RecognizerListener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onError(new SpeechError(ERROR_ENGINE_UNAVAILABLE, "speech engine unavailable"));
        }
    }

    public void cancel() {
        mListener = null;
        mAudio.reset();
    }
}
