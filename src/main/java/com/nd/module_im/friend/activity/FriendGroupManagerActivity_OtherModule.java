/*
 * Reuses the group picker to send a friend request. It takes the friend id from the intent, forces
 * select mode, and sends a request into the confirmed group through AddFriendPresenter, showing a
 * progress dialog until it reports back. Without a friend id the screen finishes at once.
 */
package com.nd.module_im.friend.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils2;
import com.nd.module_im.friend.presenter.AddFriendPresenter;
import com.nd.module_im.friend.presenter.impl.AddFriendPresenterImpl;
import com.nd.module_im.im.util.ImErrorUtils;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;

public class FriendGroupManagerActivity_OtherModule extends FriendGroupManagerActivity implements AddFriendPresenter.AddFriendView{

    private String friendId;
    private ProgressDialog progressDialog;
    private AddFriendPresenter addFriendPresenter;
    
    @Override
    protected void initData() {
        
        // initData runs in onCreate before bindListeners, so setting selectMode here enables row
        // selection. On a missing id, onCreate still goes on to load groups, but the callbacks
        // return early because the activity is finishing.
        friendId = getIntent().getStringExtra("friend_id");
        if (TextUtils.isEmpty(friendId)) {
            finish();
        }else {
            selectMode = true;
            super.initData();
        }
    }

    @Override
    protected void onGroupSelected(FriendGroup friendGroup) {
        // Adding the current user as a friend is refused before any request is made.
        if (friendId != null && friendId.equals(IMComponent.getCurrentUid())) {
            ToastUtils2.show(this, R.string.im_chat_friend_canot_add_self);
            return;
        }
        // Created lazily on the first confirm and reused for later requests.
        if (addFriendPresenter == null) {
            addFriendPresenter = new AddFriendPresenterImpl(this);
        }
        progressDialog = ProgressDialog.show(this, "", getString(R.string.im_chat_adding_friend),
                true);
        progressDialog.setCancelable(true);
        FriendRequest friendRequest = new FriendRequest();
        friendRequest.friendGroupId = friendGroup.getFriendGroupId();
        friendRequest.uri = friendId;
        friendRequest.note = "";
        addFriendPresenter.addFriend(friendRequest);
    }

    @Override
    public void onAddFriendSuccess() {
        // The progress dialog is dismissed before the isFinishing check. On success the screen
        // stays open, so the user can send again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        ToastUtils2.show(this, R.string.im_chat_add_friend_sucs_wait_for_confirm);
    }

    @Override
    public void onAddFriendFailed(Throwable t) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (isFinishing() || t == null) {
            return;
        }
        String err = ImErrorUtils.getErrorMessage(this, t);
        if (TextUtils.isEmpty(err)) {
            err = getString(R.string.im_chat_add_friend_faild);
        }
        ToastUtils2.show(this, err);
    }

}
