/*
 * Handler that answers only MSG_GET_USER messages. It reads uid strings from the message's "ids"
 * extra, fetches those users on a new thread, then posts the map back to itself, so the listener
 * runs on the handler's thread. Each message starts its own thread, and nothing is cached or
 * cancelled.
 */
package com.nd.android.weiboui;

import android.os.Message;

import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.task.AsyncGetHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs a list's user look-ups off the main thread and hands the users to the list as a
 * MicroblogEvent, back on the thread the handler was made on.
 */
public class RefreshHandler extends AsyncGetHandler {

    private final MicroblogEvent.Listener mListener;

    public RefreshHandler(MicroblogEvent.Listener listener) {
        mListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_GET_USER) {
            return;
        }
        ArrayList<String> ids = msg.getData().getStringArrayList("ids");
        final List<Long> uids = new ArrayList<Long>();
        for (String id : ids) {
            // Long.valueOf throws NumberFormatException on a non-numeric id, which ends the
            // handling of that message on the handler's thread before any fetch starts.
            uids.add(Long.valueOf(id));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<Long, MicroblogUser> users = UserExt.getMicroblogUserListFromNet(uids);
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onEventReceived(new MicroblogEvent(MicroblogEvent.TYPE_USERS, users, null));
                    }
                });
            }
        }, "weibo-users").start();
    }
}
