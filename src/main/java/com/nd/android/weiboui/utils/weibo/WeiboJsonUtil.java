/*
 * Converts microblog beans into a JSON array string for outside callers and keeps a static cache
 * of those beans keyed by microblog id. Beans passed through the list conversion or addToCache are
 * cached, so getMicExtBean returns that same object instead of parsing JSON. updateMicWithUser
 * edits the cached bean in place. The LruCache holds at most 100 beans, so older ids drop out and
 * must be parsed again.
 */
package com.nd.android.weiboui.utils.weibo;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExtMapId;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import org.json.JSONArray;

public class WeiboJsonUtil {

    private static LruCache<String/*microblog id*/, MicroblogInfoExt> sMicLruCache = new LruCache<String, MicroblogInfoExt>(100);

    public static String getMicArrayJsonForExternal(List<MicroblogInfoExt> microblogInfoExts) {
        if (microblogInfoExts == null || microblogInfoExts.isEmpty()) return "";
        JSONArray ret = new JSONArray();
        for (MicroblogInfoExt item : microblogInfoExts) {
            MicroblogInfoExtMapId microblogInfoExtMapId = new MicroblogInfoExtMapId();
            microblogInfoExtMapId.setMicId(item.getId());
            microblogInfoExtMapId.setMicExtData(item);
            try {
                // Each array element is the wrapper's JSON text added as a string, not as a nested
                // object; an item whose conversion throws or yields empty text is left out.
                String jsonStr = ClientResourceUtils.turnObjectToJsonParams(microblogInfoExtMapId);
                if (!TextUtils.isEmpty(jsonStr)) {
                    ret.put(jsonStr);
                }
            } catch (ResourceException e) {
                e.printStackTrace();
            }
            // Caching sits after the try block, so an item is cached even when its JSON conversion
            // failed.
            sMicLruCache.put(item.getId(), item);
        }
        return ret.toString();
    }

    public static String getMicArrayJsonForExternal(MicroblogInfoExtList microblogInfoExtList) {
        if (microblogInfoExtList == null) return "";
        List<MicroblogInfoExt> microblogInfoExts = microblogInfoExtList.getItems();
        return getMicArrayJsonForExternal(microblogInfoExts);
    }

    public static void addToCache(MicroblogInfoExt microblogInfoExt) {
        if (microblogInfoExt != null) {
            sMicLruCache.put(microblogInfoExt.getId(), microblogInfoExt);
        }
    }

    public static MicroblogInfoExt getMicExtBean(String microblogId, String micJson) throws ResourceException {
        MicroblogInfoExt micInfoExt = sMicLruCache.get(microblogId);
        if (micInfoExt == null) {
            // micJson is parsed only on a cache miss, and the parsed bean is cached so the next
            // call with this id skips parsing.
            micInfoExt = ClientResourceUtils.stringToObj(micJson, MicroblogInfoExt.class);
            addToCache(micInfoExt);
        }
        return micInfoExt;
    }

    public static void updateMicWithUser(String microblogId, MicroblogUser microblogUser) {
        if (!TextUtils.isEmpty(microblogId) && microblogUser != null) {
            MicroblogInfoExt microblogInfoExt = sMicLruCache.get(microblogId);
            if (microblogInfoExt != null) {
                microblogInfoExt.setUser(microblogUser);
            }
        }
    }
}
