/*
 * Shows DeletFriendDialog for a friend, confirms it, and expects two results: a main-looper
 * Handler receives one message with what 0, and a success toast is shown. Polling is needed
 * because the result arrives after the click has returned.
 */
package com.nd.module_im.im.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeletFriendDialogTest {

    @Test
    public void confirmingRemovesTheFriendAndTellsTheCaller() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> told = new ArrayList<>();
        // The handler runs on the main looper, so its messages are delivered only while the test
        // drains that looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                told.add(msg.what);
            }
        };
        // show() returns the MaterialDialog, whose positive button confirms the deletion.
        MaterialDialog dialog = new DeletFriendDialog(activity, "20001", "Alice", handler).show();

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The loop waits up to 50 rounds of about 20 ms until the handler has received something.
        for (int i = 0; i < 50 && told.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // Exactly one message, with what 0, must arrive, together with the success toast for the
        // deletion.
        assertEquals(1, told.size());
        assertEquals(0, (int) told.get(0));
        assertEquals(activity.getString(R.string.im_chat_delete_friend_sucs), ShadowToast.getTextOfLatestToast());
    }
}
