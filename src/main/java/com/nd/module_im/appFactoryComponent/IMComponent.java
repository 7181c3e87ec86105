/*
 * Plugs the IM module into the app framework. onInit starts the message notifier, and sign-in and
 * sign-out start and stop the IM SDK. getPage turns a page URI into a PageWrapper naming one of
 * the IM activities, some with a prepared Intent. Chat URIs go through getChatPage, which picks
 * the chat fragment class from the contact id and type and lets ActivityUtil build the
 * ChatActivity intent. Static helpers fire the ERP order event and save a message to the
 * collection.
 */
package com.nd.module_im.appFactoryComponent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.agent.fragment.ChatFragment_System;
import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.common.activity.SettingActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.domainModel.GroupModelManager;
import com.nd.module_im.group.domainModel.IGroupModel;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ComCfgActivity;
import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.module_im.im.fragment.ChatFragment_BurnMsgGroup;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The IM component (com.nd.social.im) of the app, and the events it sends to other components.
 */
public class IMComponent extends ComponentBase {

    /** The event that asks the ERP component to place an order for a user. */
    public static final String EVENT_PLACE_ERP_ORDER = "im_erp_place_order";

    /** The page (cmp://com.nd.social.im/group_detail?gid=...) that shows a group's details (a group the user is not in: how to join it). */
    public static final String PAGE_GROUP_DETAIL = "group_detail";

    @Override
    public void onInit() {
        // The notifier starts with the component, independent of the sign-in events below.
        com.nd.module_im.notification.MessageNotifier.INSTANCE.start();
    }

    /** A user has signed in: IM starts for the user. */
    @Override
    public void loginEvent(MapScriptable param) {
        nd.sdp.android.im.sdk._IMManager.instance.startIM();
    }

    /** The user has signed out: IM stops. */
    @Override
    public void logOutEvent(MapScriptable param) {
        nd.sdp.android.im.sdk._IMManager.instance.stopIM();
    }

    /**
     * The screens of the IM module that the maps' pages name (group detail, chat, the recent
     * conversations, contact, new-message settings, IM settings); the friend page has no built screen yet and gives null.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // A null context or URI gives null, the same answer as an unknown page name.
        if (context == null || pageUri == null) {
            return null;
        }
        if (PAGE_GROUP_DETAIL.equals(pageUri.getPageName())) {
            String gid = pageUri.getParam().get("gid");
            // Rejects an empty or non-numeric gid before parsing; e.g. "12a" gives null.
            if (TextUtils.isEmpty(gid) || !TextUtils.isDigitsOnly(gid)) {
                return null;
            }
            long groupId = Long.parseLong(gid);
            // a group the user is in shows its details; another one, how to join it
            nd.sdp.android.im.sdk.group.Group group = com.nd.module_im.common.utils.GroupUtils.getGroup(groupId);
            // A null group, or one without the current user among its members, falls through to
            // the join page.
            if (group != null && group.getGroupMemberByUid(getCurrentUid()) != null) {
                PageWrapper page = new PageWrapper(GroupDetailActivity.class.getName(), pageUri);
                // GroupDetailActivity builds its own intent from the group id.
                page.setIntent(GroupDetailActivity.getIntent(context, groupId));
                return page;
            }
            PageWrapper page = new PageWrapper(SearchGroupDetailActivity.class.getName(), pageUri);
            page.setIntent(new Intent(context, SearchGroupDetailActivity.class)
                    .putExtra(SearchGroupDetailActivity.KEY_GID, groupId));
            return page;
        }
        if (PAGE_CHAT.equals(pageUri.getPageName())) {
            return getChatPage(context, pageUri);
        }
        if (PAGE_CHAT_LIST.equals(pageUri.getPageName())) {
            // Only the class name is given here; no Intent is prepared.
            return new PageWrapper(RecentContactActivity.class.getName(), pageUri);
        }
        if (PAGE_NEW_MSG_NOTIFY_SETTING.equals(pageUri.getPageName())) {
            PageWrapper page = new PageWrapper(ComCfgActivity.class.getName(), pageUri);
            page.setIntent(new Intent(context, ComCfgActivity.class));
            return page;
        }
        if (PAGE_SETTING.equals(pageUri.getPageName())) {
            return new PageWrapper(SettingActivity.class.getName(), pageUri);
        }
        if (PAGE_CONTACT.equals(pageUri.getPageName())) {
            PageWrapper page = new PageWrapper(ContactActivity.class.getName(), pageUri);
            // The extra makes the contacts page show a back button when opened this way.
            page.setIntent(new Intent(context, ContactActivity.class).putExtra(ContactActivity.KEY_SHOW_BACK_BTN, true));
            return page;
        }
        // Any other name gives null.
        return null;
    }

    /** The signed-in user's uid as text. */
    public static String getCurrentUid() {
        // The same value as IMGlobalVariable.getCurrentUri: the numeric user id as text.
        return IMGlobalVariable.getCurrentUri();
    }

    /** Asks the ERP component to place an order for the user of this uri and name. */
    public static void notifyPlaceErpOrder(Context context, String uid, String name, String extra) {
        // The payload always carries the keys uid, name and extra, even when a value is null.
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("uid", uid);
        param.put("name", name);
        param.put("extra", extra);
        AppFactory.instance().triggerEvent(context, EVENT_PLACE_ERP_ORDER, param);
    }

    /** Adds a message's content to the user's collection (the collection SDK posts it and toasts). */
    public static void saveMessageToCollection(Context context, MapScriptable param) {
        // Passes the map straight to the collection SDK with no checks here.
        com.nd.module_collections.sdk.util.FavoriteOperator.addFavorite(context, param);
    }

    /** The chat page: cmp://com.nd.social.im/chat?id=... (or uid), with name and type (see ActivityUtil). */
    public static final String PAGE_CHAT = "chat";

    /** The recent-conversation list, a tab of the main page. */
    public static final String PAGE_CHAT_LIST = "chat_list";

    /** The page of how new messages notify (vibrate, sound). */
    public static final String PAGE_NEW_MSG_NOTIFY_SETTING = "new_msg_notify_setting";

    /** The IM settings (the user, common settings, log out), the settings screen's "Common settings" row. */
    public static final String PAGE_SETTING = "setting";

    /** The contacts page. */
    public static final String PAGE_CONTACT = "contact";

    /**
     * The chat with the page's contact: type 2 opens the group's chat (its burn or model chat
     * screen), other types take the chat screen of the contact's kind (file assistant, agent,
     * public number, person).
     */
    private static PageWrapper getChatPage(Context context, PageUri pageUri) {
        // Uses "id", falling back to "uid" when id is absent or empty; with neither present the
        // page is null.
        String contactId = pageUri.getParam().get("id");
        if (TextUtils.isEmpty(contactId)) {
            contactId = pageUri.getParam().get("uid");
        }
        if (TextUtils.isEmpty(contactId)) {
            return null;
        }
        // Person chat is the default for any non-group type whose entity is no special kind.
        Class<?> chatClass = ChatFragment_P2P.class;
        // Type is compared as text, so an absent or non-matching type takes the non-group branch.
        if (String.valueOf(ActivityUtil.CHAT_TYPE_GROUP).equals(pageUri.getParam().get("type"))) {
            // A group id must be numeric; otherwise there is no page.
            if (!TextUtils.isDigitsOnly(contactId)) {
                return null;
            }
            long gid = Long.parseLong(contactId);
            IGroupModel model = GroupModelManager.getInstance().getModel2(gid);
            // The burn check wins first, then the group model's own fragment, then plain group
            // chat. E.g. a burn group opens ChatFragment_BurnMsgGroup even if a model exists for
            // it.
            chatClass = GroupUtil.isBurnMsgGroup(gid) ? ChatFragment_BurnMsgGroup.class
                    : model != null ? model.getChatFragmentClass() : ChatFragment_Group.class;
        } else {
            // The entity kind is worked out from the contact id itself.
            MessageEntity entity = MessageEntity.getType(contactId);
            if (entity == MessageEntity.FILE_ASSISTANT) {
                chatClass = ChatFragment_FileAssistant.class;
            } else if (entity == MessageEntity.APP_AGENT || entity == MessageEntity.FRIEND_AGENT
                    || entity == MessageEntity.GROUP_AGENT || entity == MessageEntity.PSP_AGENT) {
                chatClass = ChatFragment_System.class;
            } else if (entity == MessageEntity.PUBLIC_NUMBER) {
                chatClass = ChatFragment_Psp.class;
            }
        }
        PageWrapper page = new PageWrapper(ChatActivity.class.getName(), pageUri);
        // The name comes from the URI and may be null; the second id argument is always null here.
        page.setIntent(ActivityUtil.getChatIntent(context, contactId, null, pageUri.getParam().get("name"), chatClass));
        return page;
    }
}
