/*
 * Adds a friend on a background AsyncTask and reports the outcome to the view. addFriend starts a
 * task only when none is running. doInBackground turns a thrown or false add into an Exception,
 * and onPostExecute calls the view's success or failure method. release cancels the task and drops
 * the view, so a late result is not delivered.
 */
package com.nd.module_im.friend.presenter.impl;

import android.os.AsyncTask;

import com.nd.module_im.friend.presenter.IAddFriendPresenter;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

/**
 * Description:添加好友
 */
public class AddFriendPresenter implements IAddFriendPresenter {

    private View mIAddFriendView;

    private AddFriendTask mAddFriendTask;

    public AddFriendPresenter(View view) {
        mIAddFriendView = view;
    }

    @Override
    public void release() {
        if (mAddFriendTask != null) {
            mAddFriendTask.cancel(true);
        }
        mIAddFriendView = null;
    }

    @Override
    public void addFriend(FriendRequest friendRequest) {
        // A call made while a task is still running is ignored, not queued.
        if (mAddFriendTask == null || mAddFriendTask.getStatus() != AsyncTask.Status.RUNNING) {
            mAddFriendTask = new AddFriendTask();
            mAddFriendTask.execute(friendRequest);
        }
    }

    protected class AddFriendTask extends AsyncTask<FriendRequest, Void, Exception> {

        @Override
        protected void onPostExecute(Exception result) {
            if (mIAddFriendView != null) {
                if (result == null) {
                    mIAddFriendView.addFriendSuuccess();
                } else {
                    mIAddFriendView.addFriendFail(result);
                }
            }
        }

        @Override
        protected Exception doInBackground(FriendRequest... params) {
            Exception exception = null;
            try {
                boolean success = _IMManager.instance.getMyFriends().addFriend(params[0]);
                // A false return becomes an empty Exception, so the view's failure path covers
                // both ways an add can fail.
                if (!success) {
                    throw new Exception();
                }
            } catch (Exception e) {
                exception = e;
            }
            return exception;
        }
    }

}
