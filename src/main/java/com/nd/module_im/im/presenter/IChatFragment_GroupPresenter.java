/*
 * Declares the group chat presenter on top of the common chat contract. The view gets the bottom
 * functions for a conversation, the list of messages that mention the user, and group level
 * changes. The presenter loads the members and the user's role, adds a group-zone menu entry and
 * fetches upgrade level info.
 */
package com.nd.module_im.im.presenter;

import android.view.Menu;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * The presenter of a group chat screen.
 */
public interface IChatFragment_GroupPresenter extends ICommonChatFragmentPresenter {

    /**
     * The group chat view adds the bottom functions of the group, the tip of the messages that
     * mention the user and the group's level.
     */
    interface IView extends ICommonChatFragmentPresenter.IView {

        void refreshBottomFunction(IConversation conversation);

        void initTipOperator(List<AtMeInfo> atMsgList);

        void onGroupLevelChange(Group group, GroupLevelInfo levelInfo);
    }

    void loadGroupMember();

    void initGroupRole();

    void addGroupZoneMenuItem(Menu menu);

    void setGetNameSubNull();

    void getUpgradeLevelInfo();
}
