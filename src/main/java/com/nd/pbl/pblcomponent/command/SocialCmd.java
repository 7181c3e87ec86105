/*
 * Sends a friend request through the IM SDK, which is reached only through reflection, as a
 * command that waits on the register lock. addFriend builds a FriendRequest from uid and note,
 * takes the enum constant "instance" of the manager class, fetches its friends object and calls
 * addFriend on it. The call's result counts as success when its string form is "true".
 */
package com.nd.pbl.pblcomponent.command;

import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class SocialCmd extends BaseCmd {

    public static void addFriend(StarCallBack<Boolean> callback, final String uid, final String note) {
        doHttpCommand(new StarRequest<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                // The IM SDK is reached through reflection
                Class<?> cls = Class.forName("nd.sdp.android.im.contact.friend.model.FriendRequest");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("uri", uid);
                map.put("message", note);
                map.put("tag_id", 0);
                String json = JsonUtils.obj2json(map);
                // Going through JSON fills an object whose class is known only by name at runtime,
                // using the map keys as its field names.
                Object request = JsonUtils.json2pojo(json, cls);
                Object factory = Enum.valueOf((Class<Enum>)(Class.forName("nd.sdp.android.im.sdk._IMManager")), "instance");
                Object friends = factory.getClass().getMethod("getMyFriends").invoke(factory);
                Object ret = friends.getClass().getMethod("addFriend", cls).invoke(friends, request);
                // A null result becomes "null" here and so yields false.
                return String.valueOf(ret).equalsIgnoreCase("true");
            }
        }, callback);
    }
}
