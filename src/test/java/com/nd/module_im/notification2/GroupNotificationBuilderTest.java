/*
 * Checks the notification built for a burn-after-reading group message that also mentions the
 * user. The test saves a local group so its name can be resolved, registers the message with the
 * conversation manager and adds an @-me record for the same message id and sender.
 * GroupNotificationBuilder's map is then checked: the text shows the group name, the mention
 * marker and a burn notice but never the message body, and the intent opens the burn-group chat
 * for that group id. Finally, marking the conversation read must also empty its @-me list.
 */
package com.nd.module_im.notification2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;

import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment_BurnMsgGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

@RunWith(RobolectricTestRunner.class)
public class GroupNotificationBuilderTest {

    @Test
    public void burnGroupMessageNotifiesWithoutItsTextAndOpensTheBurnChat() {
        // The group is saved locally so the builder can find the name "Vault" for gid 7601; the
        // conversation is looked up by that gid as a string.
        Group group = new Group();
        group.setGid(7601L);
        group.setGroupName("Vault");
        _IMManager.instance.getMyGroups().saveLocalGroup(group);
        IConversation conversation = _IMManager.instance.getConversation("7601", EntityGroupType.GROUP);
        TextMessageImpl message = new TextMessageImpl();
        message.setSender("20041");
        message.setRawMessage("the secret");
        message.setMsgId(901L);
        message.setBurn(true);
        IMSDKInstanceHolder.INSTANCE.getConversationManager().onMessageReceived(conversation, message);
        // The AtMeInfo uses msg id 901 and sender "20041", the same as the message above, so the
        // mention belongs to this message.
        conversation.getExtraInfo(IConversationExt_At.class).addAtMe(new AtMeInfo(901L, "20041"));

        Context context = RuntimeEnvironment.getApplication();
        ArrayMap<String, Object> notification = new GroupNotificationBuilder(message)
                .loadNotification(context).toBlocking().first();
        String content = notification.get("content").toString();
        // For group "Vault" the text must read like "Vault:…[Someone @ you]…[sent a
        // burn-after-reading message]"; passing content as the failure message shows the real text
        // when an assertion fails.
        assertTrue(content, content.startsWith("Vault:"));
        assertTrue(content, content.contains("[Someone @ you]"));
        assertTrue(content, content.endsWith("[sent a burn-after-reading message]"));
        // The raw text "the secret" must never reach the notification, since it is a burn message.
        assertTrue(content, !content.contains("the secret"));
        Intent intent = (Intent) notification.get("intent");
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // The fragment class is passed as a Serializable "type" extra, which selects the
        // burn-group variant of ChatActivity.
        assertEquals(ChatFragment_BurnMsgGroup.class, intent.getSerializableExtra("type"));
        assertEquals("7601", intent.getStringExtra("contactId"));
        assertNotNull((Bitmap) notification.get("large_icon"));
        assertEquals(Boolean.TRUE, notification.get("is_vibrate"));
        // Only presence is checked for is_sound, while is_vibrate must be exactly TRUE.
        assertNotNull(notification.get("is_sound"));

        // Reading all messages is expected to clear the @-me records too, so the count drops from
        // one to zero.
        conversation.setAllMessagesRead();
        assertEquals(0, conversation.getExtraInfo(IConversationExt_At.class).getAtMsgList().size());
    }
}
