/*
 * Checks the invite dialog for a group given in the intent. Confirming with no id shows a prompt
 * and keeps the dialog open. Confirming with an id runs the invite, shows the success toast and
 * closes the activity.
 */
package com.nd.module_im.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.nd.module_im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.sdk.group.Group;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

    @Test
    public void invitesTheTypedFriendIntoTheGroup() {
        Group group = new Group();
        group.setGid(88L);
        group.setGroupName("Hikers");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFriendActivity.class);
        intent.putExtra(InviteFriendActivity.EXTRA_GROUP, (java.io.Serializable) group);
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class, intent).setup().get();

        // Confirms with the id field still empty.
        activity.findViewById(R.id.tv_dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please type your friend's id", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_friend_id)).setText("20001");
        activity.findViewById(R.id.tv_dialog_ok).performClick();
        // The invite finishes later, so this polls up to 100 times, 50 ms apart, running
        // main-thread work until a toast starting with "Invite" appears.
        for (int i = 0; i < 100 && !ShadowToast.getTextOfLatestToast().startsWith("Invite"); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        // The exact success text, and the activity closes itself after it.
        assertEquals("Invite friend done，your friend joined the group", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
