/*
 * Turns the group chat screen into the burn-after-reading variant by swapping in its own presenter
 * and by showing or hiding one empty-conversation tip view when asked.
 */
package com.nd.module_im.im.fragment;

import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_BurnMsgGroupPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragment_BurnMsgGroupPresenter;

/**
 * The chat screen of a group whose messages are burnt after reading, driven by
 * ChatFragment_BurnMsgGroupPresenter; a tip shows while it has no messages.
 */
public class ChatFragment_BurnMsgGroup extends ChatFragment_Group implements IChatFragment_BurnMsgGroupPresenter.IView {

    @Override
    protected IChatFragmentPresenter createPresenter() {
        return new ChatFragment_BurnMsgGroupPresenter();
    }

    @Override
    public void addEmptyMessageTip() {
        // Uses VISIBLE and GONE rather than INVISIBLE, so the hidden tip takes no layout space;
        // both methods look the tip up in the root view on every call, so they only work once that
        // view exists.
        getRootView().findViewById(R.id.tv_chat_empty_tip).setVisibility(View.VISIBLE);
    }

    @Override
    public void removeEmptyMessageTip() {
        getRootView().findViewById(R.id.tv_chat_empty_tip).setVisibility(View.GONE);
    }
}
