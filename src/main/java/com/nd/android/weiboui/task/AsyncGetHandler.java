/*
 * Turns an ObjectExtOption's gathered ids into messages on this handler's looper. Each public
 * method converts its ids to strings, and the shared send drops empty requests. A false return
 * therefore means either nothing to fetch or that the message queue refused the message.
 */
package com.nd.android.weiboui.task;

import android.os.Handler;
import android.os.Message;

import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;

import java.util.ArrayList;

/**
 * The handler a post list hands its background look-ups (users, counters, favourites of the
 * loaded posts) to. Each request goes as a message: what tells the look-up, obj is the load's
 * token, and the data bundle holds the ids under "ids" (uids for users, post ids otherwise). A
 * request with no ids is not sent.
 */
public class AsyncGetHandler extends Handler {

    public static final int MSG_GET_USER = 1;
    public static final int MSG_GET_COUNTER_LIST = 2;
    public static final int MSG_GET_FAV_COUNTER_LIST = 3;

    private boolean send(int what, AsyncRequestToken token, ArrayList<String> ids) {
        if (ids.isEmpty()) {
            return false;
        }
        // obtainMessage sets this handler as target along with what and obj; getData creates the
        // bundle when the message has none.
        Message message = obtainMessage(what, token);
        message.getData().putStringArrayList("ids", ids);
        return sendMessage(message);
    }

    public boolean sendMessageToGetUser(AsyncRequestToken token, ObjectExtOption option) {
        ArrayList<String> ids = new ArrayList<String>();
        // Uids become strings so all three requests share one bundle key and type; for example,
        // [12, 7] becomes ["12", "7"].
        for (Long uid : option.getUserIdList()) {
            ids.add(String.valueOf(uid));
        }
        return send(MSG_GET_USER, token, ids);
    }

    public boolean sendMessageToGetCounterList(AsyncRequestToken token, ObjectExtOption option) {
        // Sends a copy, so later changes to the option's list do not alter the queued message.
        return send(MSG_GET_COUNTER_LIST, token, new ArrayList<String>(option.microblogIdList));
    }

    public boolean sendMessageToGetFavCounterList(AsyncRequestToken token, ObjectExtOption option) {
        return send(MSG_GET_FAV_COUNTER_LIST, token, new ArrayList<String>(option.microblogIdList));
    }
}
