/*
 * Builds and sends the REST calls of the collections service. Each method joins
 * CollectionsConfig's base address with a resource path and query string, wraps it in a
 * ClientResource, adds the shared headers via CollectionsClientResourceTool, and maps the response
 * to a result type. Failures surface to the caller as ResourceException. One shared instance is
 * created lazily by getInstance, though the public constructor also allows separate ones, and
 * instances keep no state.
 */
package com.nd.module_collections.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.model.ResultGetFavoriteList;
import com.nd.module_collections.sdk.model.ResultGetUsersBySourceId;
import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.module_collections.sdk.model.ResultTagList;
import com.nd.module_collections.sdk.util.CollectionsClientResourceTool;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionsHttpCom {

    private static final String TAG = "CollectionsHttpCom";
    private static CollectionsHttpCom INSTANCE = null;

    public CollectionsHttpCom() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot create two shared instances.
     */
    public static synchronized CollectionsHttpCom getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CollectionsHttpCom();
        }
        return INSTANCE;
    }

    /**
     * 获取收藏列表
     */
    public ResultGetFavoriteList getFavoriteList(String type, String keyword, int offSet, int limit) throws ResourceException {
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/favorites?");
        try {
            // Only the keyword is URL-encoded; type is appended as given. If encoding fails, the
            // raw keyword is used.
            if (!TextUtils.isEmpty(keyword)) {
                keyword = URLEncoder.encode(keyword, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "getFavoriteList " + e.getMessage().toString());
        }
        if (!TextUtils.isEmpty(type)) {
            url.append("&type=").append(type);
        }
        if (!TextUtils.isEmpty(keyword)) {
            url.append("&keyword=").append(keyword);
        }
        // Every parameter starts with "&" right after "?". For example, type "article", no
        // keyword, offset 0 and limit 20 give "/favorites?&type=article&$offset=0&$limit=20".
        url.append("&$offset=").append(String.valueOf(offSet));
        url.append("&$limit=").append(String.valueOf(limit));
        ClientResource client = new ClientResource(url.toString());
        CollectionsClientResourceTool.addContactHeader(client);
        return client.get(ResultGetFavoriteList.class);
    }

    /**
     * 按标签获取收藏列表
     */
    public ResultGetFavoriteList getFavoriteListByTag(String tags, int offSet, int limit) throws ResourceException {

        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/favorites?");
        try {
            if (!TextUtils.isEmpty(tags)) {
                tags = URLEncoder.encode(tags, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "getFavoriteListByTag " + e.getMessage().toString());
        }
        if (!TextUtils.isEmpty(tags)) {
            // Unlike getFavoriteList, the tag is appended without a leading "&". For example, tags
            // "a", offset 0 and limit 10 give "/favorites?tag=a&$offset=0&$limit=10"; with no tag
            // the query starts "?&$offset".
            url.append("tag=").append(tags);
        }
        url.append("&$offset=").append(offSet);
        url.append("&$limit=").append(limit);
        ClientResource client = new ClientResource(url.toString());
        CollectionsClientResourceTool.addContactHeader(client);
        return client.get(ResultGetFavoriteList.class);
    }

    /**
     * 添加收藏
     */
    public Favorite postAddFavorite(Favorite favorite) throws ResourceException {
        String url = CollectionsConfig.INSTANCE.getBaseUrl() + "/favorites";
        ClientResource client = new ClientResource(url);
        CollectionsClientResourceTool.addContactHeader(client);
        // Returns the Favorite mapped from the server's response body, not the argument that was
        // sent.
        return client.post(favorite, Favorite.class);
    }

    /**
     * 删除收藏
     */
    public void deleteFavorite(String favId) throws ResourceException {
        // The id replaces the _favId_ placeholder, so "42" yields "/favorites/42"; no response
        // body is read.
        String url = CollectionsConfig.INSTANCE.getBaseUrl() + "/favorites/_favId_".replaceAll("_favId_", String.valueOf(favId));
        ClientResource client = new ClientResource(url);
        CollectionsClientResourceTool.addContactHeader(client);
        client.delete();
    }

    /**
     * 移除收藏标签
     */
    public Favorite removeFavoriteTag(Long favId, String tag) throws ResourceException {
        // favId must be non-null, since toString is called on it directly.
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/favorites/_favId_".replaceAll("_favId_", favId.toString()));
        // With an empty tag, the DELETE targets the favorite itself, e.g. "/favorites/42". A tag
        // "x y" gives "/favorites/42/tags/x+y", since URLEncoder encodes spaces as plus.
        if (!TextUtils.isEmpty(tag)) {
            String str = null;
            try {
                str = URLEncoder.encode(tag, "utf-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "removeFavoriteTag " + e.getMessage().toString());
            }
            url.append("/tags/").append(str);

        }
        ClientResource client = new ClientResource(url.toString());
        CollectionsClientResourceTool.addContactHeader(client);
        return client.delete(Favorite.class);
    }

    /**
     * 获取标签列表
     */
    public ResultTagList getTagList() throws ResourceException {
        String url = CollectionsConfig.INSTANCE.getBaseUrl() + "/tags";
        ClientResource client = new ClientResource(url);
        CollectionsClientResourceTool.addContactHeader(client);
        return client.get(ResultTagList.class);
    }

    /**
     * 批量获取资源点的状态
     */
    public ResultPostSources postSources(List<String> list) throws ResourceException {
        String url = CollectionsConfig.INSTANCE.getBaseUrl() + "/sources";
        // The request body is a map with a single "source_ids" key holding the given list.
        Map map = new HashMap();
        map.put("source_ids", list);
        ClientResource client = new ClientResource(url);
        CollectionsClientResourceTool.addContactHeader(client);
        return client.post(map, ResultPostSources.class);
    }

    /**
     * 按资源 ID 获取用户列表
     */
    public ResultGetUsersBySourceId getUsersBySourceId(String id, int offSet, int limit, String time) throws ResourceException {
        // A null id makes replaceAll throw NullPointerException before any request is built.
        StringBuffer url = new StringBuffer(CollectionsConfig.INSTANCE.getBaseUrl() + "/sources/_sourceId_/users?".replaceAll("_sourceId_", id));
        if (!TextUtils.isEmpty(time)) {
            // The time argument is sent unencoded as the "uri" parameter. For example, id "s1",
            // time "t", offset 0 and limit 20 give "/sources/s1/users?uri=t&$offset=0&$limit=20".
            url.append("uri=").append(time);
        }
        url.append("&$offset=").append(offSet);
        url.append("&$limit=").append(limit);
        ClientResource client = new ClientResource(url.toString());
        CollectionsClientResourceTool.addContactHeader(client);
        return client.get(ResultGetUsersBySourceId.class);
    }


}
