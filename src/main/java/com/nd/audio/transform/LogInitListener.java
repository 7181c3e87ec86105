/*
 * Receives the recognizer's initialization callback and only logs the returned code under the
 * AudioTranManager tag.
 */
package com.nd.audio.transform;

import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.nd.sdp.imapp.fix.Hack;

class LogInitListener implements InitListener {

    final AudioTranManager manager;

    LogInitListener(AudioTranManager manager){
        this.manager = manager;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	@Override
	public void onInit(int code) {
		Log.d("AudioTranManager", "SpeechRecognizer init() code = " + code);
	}

}
