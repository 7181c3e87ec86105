/*
 * Configures the base chat screen for a group conversation and adds the group-only calls its
 * presenter needs. Once the view is built, it has the presenter load members, role and level data.
 * It lets the presenter add the group-space menu item and rebuilds the bottom bar and the mention
 * tip when told to. AtTipOperator owns the mention tip: it keeps the list of unread mentions and
 * shows the tip while that list is non-empty.
 */
package com.nd.module_im.im.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_GroupPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragment_GroupPresenter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The chat screen of a group: its conversation is the group's, and ChatFragment_GroupPresenter
 * drives it (the group's role, receipts, the tip of the messages that mention the user, the
 * group's space in the menu, the group settings from the title).
 */
public class ChatFragment_Group extends ChatFragment implements IChatFragment_GroupPresenter.IView {

    /**
     * Starts empty, so it is never null before refreshBottomFunction first fills it.
     */
    private List<IBottomFunction> mBottomFunctions = new ArrayList<>();

    @Override
    protected EntityGroupType getEntityGroupType() {
        return EntityGroupType.GROUP;
    }

    @Override
    protected MessageEntity getChatterEntity() {
        return MessageEntity.GROUP;
    }

    @Override
    protected IChatFragmentPresenter createPresenter() {
        return new ChatFragment_GroupPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter calls follow super.onCreateView, so the base view is built first. The cast
        // requires every presenter returned by createPresenter, including a subclass's, to
        // implement IChatFragment_GroupPresenter, or it throws ClassCastException.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        IChatFragment_GroupPresenter presenter = (IChatFragment_GroupPresenter) mPresenter;
        presenter.loadGroupMember();
        presenter.initGroupRole();
        presenter.getUpgradeLevelInfo();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The base items go in first; then the presenter adds the group-space item to the same
        // menu.
        super.onCreateOptionsMenu(menu, inflater);
        ((IChatFragment_GroupPresenter) mPresenter).addGroupZoneMenuItem(menu);
    }

    /** The functions the group's bottom bar offers. */
    @Override
    public void refreshBottomFunction(IConversation conversation) {
        // The list is replaced, not merged, on each refresh.
        mBottomFunctions = mPresenter.getBottomMenusFactory().getMenus(conversation);
        getBottomView().setFunctions(mBottomFunctions);
    }

    @Override
    public void initTipOperator(List<AtMeInfo> atMsgList) {
        // Each call builds a new operator over the same tip view, which re-registers the click
        // listener and shows or hides the tip for the given list.
        mTipOperator = new AtTipOperator((TextView) getRootView().findViewById(R.id.tv_chat_tip), atMsgList);
    }

    /** The group's title follows its name when its level changes. */
    @Override
    public void onGroupLevelChange(Group group, GroupLevelInfo levelInfo) {
        getTvTitle().setText(group.getGroupName());
    }

    /**
     * The tip of the unread messages that mention the user; a tap on it dismisses it.
     */
    public static class AtTipOperator implements TipOperator {
        private final TextView mTvTip;
        private List<AtMeInfo> mAtMsgList;

        public AtTipOperator(TextView tvTip, List<AtMeInfo> atMsgList) {
            mTvTip = tvTip;
            // A tap stores null, so the tip hides and a later checkTip keeps it hidden.
            mTvTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTvTip(null);
                }
            });
            setTvTip(atMsgList);
        }

        public List<AtMeInfo> getAtMsgList() {
            return mAtMsgList;
        }

        public void setTvTip(List<AtMeInfo> atMsgList) {
            mAtMsgList = atMsgList;
            if (atMsgList == null || atMsgList.isEmpty()) {
                mTvTip.setVisibility(View.GONE);
                return;
            }
            // The mask drops the alpha byte and %06X pads to six hex digits, so 0xFF3399CC becomes
            // "#3399CC", which the HTML string resource takes as a format argument.
            String color = String.format("#%06X", 0xFFFFFF & mTvTip.getResources().getColor(R.color.im_chat_someone_at_you));
            mTvTip.setText(Html.fromHtml(mTvTip.getResources().getString(R.string.im_chat_someone_at_you, color)));
            mTvTip.setVisibility(View.VISIBLE);
        }

        @Override
        public void checkTip() {
            // Reapplies the stored list, so a dismissed or emptied list keeps the tip gone.
            setTvTip(mAtMsgList);
        }
    }
}
