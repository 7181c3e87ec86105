/*
 * Answers a synchronous script call with the uid and nickname of a user found in UserCache, using
 * the context the bridge was built with.
 */
package com.nd.social3.org.internal.js;

import android.content.Context;

import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.cache.UserCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The org module's JS calls: a page reads a cached user by uid.
 */
public class OrgJsBridge {

    private final Context mContext;

    OrgJsBridge(Context context) {
        mContext = context;
    }

    @JsMethod(sync = true)
    public JSONObject getUserInfo(INativeContext context, JSONObject param) throws JSONException {
        // A missing uid reads as 0. A user absent from the cache leaves the result as an empty
        // object rather than null.
        UserInfoInternal user = UserCache.getInstance(mContext).get(param.optLong("uid"));
        JSONObject result = new JSONObject();
        if (user != null) {
            result.put("uid", user.getUid());
            result.put("nick_name", user.getNickName());
        }
        return result;
    }
}
