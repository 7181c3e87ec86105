// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), not served by any registry. No speech engine runs here: a recognizer answers every session with an "engine unavailable" error.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
