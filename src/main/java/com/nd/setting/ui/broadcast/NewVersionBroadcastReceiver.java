/*
 * Turns a broadcast's extras into messages for the handler given at construction. A true
 * "newversion" sends what = 1, and a positive "newtabnum" sends what = 6 with the count in arg1.
 * One intent can send both, and nothing is sent when the handler is null.
 */
package com.nd.setting.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class NewVersionBroadcastReceiver extends BroadcastReceiver {
    Handler handler = null;

    public NewVersionBroadcastReceiver(Handler handler){
        this.handler = handler;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A missing extra reads as false, so only an explicit true sends the message.
        Boolean mIsNewVersionShow = intent.getBooleanExtra("newversion", false);
        if (mIsNewVersionShow && handler != null) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
        // Zero or a missing extra sends nothing; e.g. 3 sends what = 6 with arg1 = 3.
        int newTabNum = intent.getIntExtra("newtabnum", 0);
        if (newTabNum > 0 && handler != null) {
            Message msg = new Message();
            msg.what = 6;
            msg.arg1 = newTabNum;
            handler.sendMessage(msg);
        }
    }
}
