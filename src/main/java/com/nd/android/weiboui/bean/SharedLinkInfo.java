/*
 * Parses a post's addition text as JSON on each call and looks for a "share" object. Both public
 * checks go through the same private parser. That parser turns a null post, an empty addition,
 * unparsable JSON, or a "share" that is missing or not an object into null.
 */
package com.nd.android.weiboui.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A link shared as a post: the post's addition JSON carries it as a "share" object whose
 * "input_content" is what the sharer wrote.
 */
public final class SharedLinkInfo {

    private SharedLinkInfo() {
    }

    private static JSONObject share(MicroblogInfoExt microblog) {
        if (microblog == null || TextUtils.isEmpty(microblog.getAddition())) {
            return null;
        }
        try {
            // optJSONObject returns null when "share" is absent or is not an object; for example,
            // {"share":"x"} counts as no link.
            return new JSONObject(microblog.getAddition()).optJSONObject("share");
        } catch (JSONException e) {
            return null;
        }
    }

    /** Whether the post is a shared link. */
    public static boolean isShareLink(MicroblogInfoExt microblog) {
        return share(microblog) != null;
    }

    /** What the sharer wrote with the link ("" when the post is no shared link). */
    public static String getInputContent(MicroblogInfoExt microblog) {
        JSONObject share = share(microblog);
        // optString returns "" when "input_content" is missing, so callers never get null from
        // here.
        return share == null ? "" : share.optString("input_content");
    }
}
