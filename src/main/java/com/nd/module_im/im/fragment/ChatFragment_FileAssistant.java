/*
 * Configures the base chat screen for the file assistant: a P2P conversation with the
 * FILE_ASSISTANT entity, its own presenter, and an always-shown menu item whose click asks the
 * presenter to open the detail. The presenter reaches the screen through the IView getters, which
 * look views up in the root view on each call. It also calls refreshDetailMenu, which rebuilds the
 * options menu and so recreates mDetailMenu.
 */
package com.nd.module_im.im.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_FileAssistantPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragment_FileAssistantPresenter;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The chat screen of the file assistant, the user's conversation with the own other devices,
 * driven by ChatFragment_FileAssistantPresenter; its menu opens the assistant's detail.
 */
public class ChatFragment_FileAssistant extends ChatFragment implements IChatFragment_FileAssistantPresenter.IView {

    /**
     * Set only in onCreateOptionsMenu, so it is null until the menu is first built and is replaced
     * each time the menu is rebuilt.
     */
    private MenuItem mDetailMenu;

    @Override
    protected EntityGroupType getEntityGroupType() {
        return EntityGroupType.P2P;
    }

    @Override
    protected MessageEntity getChatterEntity() {
        return MessageEntity.FILE_ASSISTANT;
    }

    @Override
    protected IChatFragmentPresenter createPresenter() {
        return new ChatFragment_FileAssistantPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the detail item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group, item id and order are all 0; the click is handled by the listener below, not by
        // onOptionsItemSelected.
        mDetailMenu = menu.add(0, 0, 0, R.string.im_chat_file_assistant);
        mDetailMenu.setIcon(getGotoDetailIconRes());
        mDetailMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mDetailMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the click as consumed.
                mPresenter.gotoDetail();
                return true;
            }
        });
    }

    @Override
    public ImageView getChatLevelIcon() {
        return (ImageView) getRootView().findViewById(R.id.iv_chat_level);
    }

    @Override
    public RelativeLayout getBtnSendFlower() {
        return (RelativeLayout) getRootView().findViewById(R.id.rl_chat_send_flower);
    }

    @Override
    public LinearLayout getUserInfoContainer() {
        return (LinearLayout) getRootView().findViewById(R.id.ll_chat_user_info);
    }

    @Override
    public TextView getTvSubTitle() {
        return (TextView) getRootView().findViewById(R.id.tv_chat_sub_title);
    }

    @Override
    public MenuItem getDetailMenu() {
        return mDetailMenu;
    }

    /** The flower button's view goes into its place on the screen. */
    @Override
    public void initSendFlowerView(View view) {
        // Clearing first keeps repeated calls from stacking several flower views in the container.
        getBtnSendFlower().removeAllViews();
        getBtnSendFlower().addView(view);
    }

    @Override
    public void refreshDetailMenu() {
        // getActivity() is null while the fragment is detached, so the refresh is then skipped.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void changeTypingStatus(boolean online) {
        // When false is passed, a null text clears the subtitle.
        getTvSubTitle().setText(online ? getString(R.string.im_chat_typing) : null);
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }
}
