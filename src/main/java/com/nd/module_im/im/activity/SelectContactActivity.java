/*
 * Lists the user's person and group conversations by display name, and turns a tap into a forward
 * confirmation for that conversation. The bundle of messages to forward arrives as an intent extra
 * and is passed unchanged to the dialog. Display names come from the local group list for groups
 * and from NameCache for people. The conversation list and the name list are built side by side,
 * so an adapter position indexes both.
 */
package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.util.MultiForwardMessageUtils;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * The pick of the conversation chosen messages are forwarded to: the user's person and group
 * conversations; a tap asks, through MultiForwardMessageUtils' confirm dialogs, to forward there.
 */
public class SelectContactActivity extends BaseIMCompatActivity {

    /**
     * The nested bundle of messages to forward, as given to start and handed on to the confirm
     * dialog.
     */
    private static final String KEY_FORWARD = "forward";

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
     */
    public static void start(Context context, Bundle forward) {
        Intent intent = new Intent(context, SelectContactActivity.class).putExtra(KEY_FORWARD, forward);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_multi_forward_select);
        final Bundle forward = getIntent().getBundleExtra(KEY_FORWARD);
        final List<IConversation> conversations = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Only P2P and GROUP conversations are kept; every other entity group type is left out, so
        // it can never be picked.
        for (IConversation conversation : IMSDKInstanceHolder.INSTANCE.getConversationManager().getAllConversations()) {
            EntityGroupType type = EntityGroupType.getType(conversation.getEntityGroupTypeValue());
            if (type == EntityGroupType.P2P || type == EntityGroupType.GROUP) {
                conversations.add(conversation);
                // The name is added in the same step as the conversation, which keeps both lists
                // the same length and order.
                names.add(nameOf(conversation, type));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // A final alias of the name list, so the click listener can read the name shown at the
        // tapped position.
        final List<String> shownNames = names;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly to the conversation because the adapter shows the
                // names list in the same order.
                IConversation conversation = conversations.get(position);
                String name = shownNames.get(position);
                // The type is read again from the conversation; only GROUP goes to the group
                // dialog, and every other kept conversation, which means P2P, goes to the person
                // dialog.
                if (EntityGroupType.getType(conversation.getEntityGroupTypeValue()) == EntityGroupType.GROUP) {
                    // The group result carries the chatter URI, the conversation id and the shown
                    // name; its last field is passed as null.
                    new MultiForwardMessageUtils.ForwardGroupConfirmDlg().onClick(view, GroupResult.newInstance(
                            conversation.getChatterURI(), conversation.getConversationId(), name, null), forward);
                } else {
                    new MultiForwardMessageUtils.ForwardPersonConfirmDlg().onClick(view, new PersonResult.Builder(
                            conversation.getChatterURI()).convId(conversation.getConversationId()).nickname(name)
                            .build(), forward);
                }
            }
        });
        setContentView(list);
    }

    /**
     * Gives the list label for a conversation. For a group, the chatter URI is parsed as a numeric
     * group id and looked up in the locally cached groups. For a person, the name comes from
     * NameCache.
     */
    private String nameOf(IConversation conversation, EntityGroupType type) {
        String uri = conversation.getChatterURI();
        if (type == EntityGroupType.GROUP) {
            try {
                // A URI that is not a number throws NumberFormatException. That case, a group not
                // found, and a group with an empty name all fall through to showing the raw URI.
                Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(uri));
                if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
                    return group.getGroupName();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return uri;
        }
        return NameCache.instance.getName(this, uri);
    }
}
