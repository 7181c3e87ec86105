/*
 * Debug-log helper that forwards each message to Android's Log.d.
 */
package com.nd.sdp.android.ele.main.player.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

public class Ln {

    public Ln() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressLint("LogConditional")
    public static final void d(String tag, String content){
        // A fixed marker goes before every message.
        Log.d(tag, "ju:  "+content);
    }
}
