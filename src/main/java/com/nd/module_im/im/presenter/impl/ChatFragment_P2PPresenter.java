/*
 * Specializes the common chat presenter for a one-to-one chat. Attaching a view stores a typed
 * reference next to the base class's one; once the conversation exists, the user-info container is
 * shown and the display name is fetched. Fixed answers cover the bottom-bar module, burn, lift and
 * online-status support and the contact cache type. Typing broadcasts toggle the view's typing
 * indicator, and the detail action opens the friend detail screen with the conversation's
 * identifiers.
 */
package com.nd.module_im.im.presenter.impl;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Chat;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_P2PPresenter;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Presenter of a single chat: the contact's conversation, the contact's name in the title and
 * detail page, the contact's info under the title and the typing status.
 */
public class ChatFragment_P2PPresenter extends CommonChatFragmentPresenter implements IChatFragment_P2PPresenter {

    /**
     * Typed view reference, null until attached; this class never clears it on detach.
     */
    private IChatFragment_P2PPresenter.IView mView;

    @Override
    public void onViewAttached(IChatFragmentPresenter.IView view) {
        // super runs first so the base class's view is set; the check then fails at once, with the
        // given message, if a view of another type is bound.
        super.onViewAttached(view);
        ParamUtils.checkInstanceOf(view, IChatFragment_P2PPresenter.IView.class,
                "ChatFragment_P2PPresenter should bind IChatFragment_P2PPresenter.IView.");
        mView = (IChatFragment_P2PPresenter.IView) view;
    }

    @Override
    public void afterInitConversation() {
        // super loads the first page of messages; the info container and the name follow only once
        // the conversation lookup has run.
        super.afterInitConversation();
        setUserInfoConfig();
        // getChatName returns at once when a lookup subscription already exists, so repeated
        // conversation setups fetch the name only once.
        getChatName();
    }

    /** The contact's info shows under the title. */
    protected void setUserInfoConfig() {
        mView.getUserInfoContainer().setVisibility(View.VISIBLE);
    }

    @Override
    protected int getBottomFunctionType() {
        // Not -1, so the bottom bar offers this module's dynamic functions.
        return 1;
    }

    @Override
    protected DynamicFunction.DynamicClickListener getDynButtonClick() {
        return null;
    }

    @Override
    public boolean isBurnEnabled() {
        return CompPage_Chat.isSupportMsgBurn();
    }

    @Override
    public boolean showOnlineStatus() {
        return true;
    }

    /** The chatter's typing state comes as "typing" ("1" while typing). */
    @Override
    public void doOnReceiveBroadcast(Map<String, String> data) {
        // Broadcasts without the key, or arriving while the fragment is not added, are ignored;
        // any value other than "1", e.g. "0" or null, shows the contact as not typing.
        if (data != null && data.containsKey("typing") && mView.isFragmentAdded()) {
            mView.changeTypingStatus("1".equals(data.get("typing")));
        }
    }

    /** The online-status service is not here: no status is shown. */
    @Override
    public void notifyOnlineStatus() {
    }

    /** The quick-phone plugin is not here. */
    @Override
    public void getQuickPhone() {
    }

    /** The red-envelope plugin is not here. */
    @Override
    public void goRedEvenlope() {
    }

    @Override
    public void showForbiddenString() {
        Toast.makeText(mView.getHostActivity(), R.string.im_chat_forbidden_p2p, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isSupportLift() {
        return true;
    }

    @Override
    public ContactCacheType getContactCacheType() {
        return ContactCacheType.USER;
    }

    @Override
    public IChatBottomFactory getBottomMenusFactory() {
        // A new factory on each call; its menus ignore the conversation and always give the same
        // three entries: small video, photo and file.
        return new IChatBottomFactory() {
            @NonNull
            @Override
            public List<IBottomFunction> getMenus(@NonNull IConversation conversation) {
                return new BottomMenuBuilder()
                        .enableSmallVideo()
                        .enablePhoto()
                        .enableFile()
                        .build();
            }
        };
    }

    @Override
    public void gotoDetail() {
        Intent intent = new Intent(mView.getHostActivity(), FriendDetailActivity.class);
        // The conversation can still be null before initConversation has run; the extra is then
        // null and the detail screen has only the contact id and name.
        intent.putExtra("CONVERSATION_ID", mConversation == null ? null : mConversation.getConversationId());
        intent.putExtra("FRIEND_ID", mContactId);
        // Holds the cached display name once getChatName has succeeded, otherwise the name from
        // the fragment arguments, which may be null.
        intent.putExtra("CONVERSATION_NAME", toChatUsername);
        mView.jumpActivity(intent);
    }
}
