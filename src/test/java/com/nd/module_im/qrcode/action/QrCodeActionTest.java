/*
 * Checks what scanning a group or public-account code opens. Each test first saves the local data
 * that decides the outcome. It then hands a code URL to the action along with a plain host
 * activity. waitForStart polls for the intent the action starts, because the start can follow
 * background work.
 */
package com.nd.module_im.qrcode.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.module_im.group.widget.GroupDetailItem;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

@RunWith(RobolectricTestRunner.class)
public class QrCodeActionTest {

    /**
     * Each round idles the main looper, then checks for a started intent, for up to 100 rounds 30
     * ms apart. Returns null if nothing started within about three seconds.
     */
    private static Intent waitForStart(Activity from) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(30);
        }
        return null;
    }

    @Test
    public void scannedCodeOfAJoinedGroupOpensItsChat() throws Exception {
        Group group = new Group();
        group.setGid(7301L);
        group.setGroupName("Hikers");
        // Saving group 7301 locally makes it one of the user's groups, so its code opens the chat
        // rather than the join screen.
        _IMManager.instance.getMyGroups().saveLocalGroup(group);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        new QrcodeGroupAction().action(from, "http://im.101.com/s/group/7301");
        Intent started = waitForStart(from);
        assertNotNull(started);
        assertEquals("7301", started.getStringExtra("contactId"));
        assertEquals(ChatFragment_Group.class, started.getSerializableExtra("type"));
    }

    @Test
    public void scannedCodeOfAGroupNotJoinedOpensItsDetailsToJoinIt() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // Group 7302 is never saved, so its code is expected to open the group's details for
        // joining.
        new QrcodeGroupAction().action(from, "http://im.101.com/s/group/7302");
        Intent started = waitForStart(from);
        assertEquals(SearchGroupDetailActivity.class.getName(), started.getComponent().getClassName());
        SearchGroupDetailActivity screen = Robolectric.buildActivity(SearchGroupDetailActivity.class, started).setup().get();
        // The details screen must stay open for the group number below to load.
        assertFalse(screen.isFinishing());
        TextView number = ((GroupDetailItem) screen.findViewById(R.id.gdi_number)).getTvContent();
        // The number is filled in only after the group is fetched, so this polls until the field
        // is not empty.
        for (int i = 0; i < 100 && number.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertEquals("7302", number.getText().toString());
        assertEquals("Join the group", ((TextView) screen.findViewById(R.id.btn_apply_group)).getText().toString());
    }

    @Test
    public void scannedCodeOfAPublicAccountOpensItsChatOrItsPage() throws Exception {
        OfficialAccountDetail followed = new OfficialAccountDetail();
        followed.setUri(88101L);
        followed.setPsp_name("Weather");
        followed.setConv_id("conv-88101");
        OfficialAccountWrapper.saveOfficialAccount(followed);
        OfficialAccountDetail hidden = new OfficialAccountDetail();
        hidden.setUri(88102L);
        hidden.setPsp_name("Internal");
        hidden.setType("ENT");
        // The hidden account has type ENT and is_visible 0. Its code is expected to open the
        // account's page instead of a chat.
        hidden.setIs_visible(0);
        OfficialAccountWrapper.saveOfficialAccount(hidden);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        new QrCodePspAction().action(from, "http://im.101.com/s/official/88101");
        Intent started = waitForStart(from);
        assertEquals(ChatFragment_Psp.class, started.getSerializableExtra("type"));
        assertEquals("conv-88101", started.getStringExtra("conversationId"));

        new QrCodePspAction().action(from, "http://im.101.com/s/official/88102");
        started = waitForStart(from);
        assertEquals(PspInfoActivity.class.getName(), started.getComponent().getClassName());
        // The default of true makes the check fail if the extra is missing, so the extra must be
        // present and false.
        assertEquals(false, started.getBooleanExtra("PSP_HAS_FOLLOWED", true));
    }
}
