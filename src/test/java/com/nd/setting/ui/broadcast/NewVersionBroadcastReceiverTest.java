/*
 * Registers a NewVersionBroadcastReceiver bound to a main-looper handler, sends one broadcast with
 * newversion and newtabnum extras and checks the messages it yields.
 */
package com.nd.setting.ui.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A new-version broadcast reaches the settings handler as a message, with the new tab count.
 */
@RunWith(RobolectricTestRunner.class)
public class NewVersionBroadcastReceiverTest {

    @Test
    public void broadcastBecomesHandlerMessages() {
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message after handleMessage returns, so a copy is kept.
                got.add(Message.obtain(msg));
            }
        };
        RuntimeEnvironment.getApplication().registerReceiver(new NewVersionBroadcastReceiver(handler),
                new IntentFilter("test.setting.newversion"));

        Intent intent = new Intent("test.setting.newversion");
        intent.putExtra("newversion", true);
        intent.putExtra("newtabnum", 3);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Delivers the broadcast and then the handler messages it posted, both queued on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();

        // Two messages: what 1 first, then what 6 carrying the tab count 3 from newtabnum in arg1.
        assertEquals(2, got.size());
        assertEquals(1, got.get(0).what);
        assertEquals(6, got.get(1).what);
        assertEquals(3, got.get(1).arg1);
    }
}
