// Stand-in for the maker's net disk SDK (com.nd.android.sdp.netdisk.sdk), a package the first commit holds no file of; not served by any registry.
package com.nd.android.sdp.netdisk.sdk;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.sdp.netdisk.sdk.model.NetDiskDentry;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The net disk SDK of a user; the net disk screens are given one by the module. Its server calls
 * go over REST to the host of the "netdisk.base_url" setting ({@link #setBaseUrl}); the paths and
 * JSON names (a list is {"items": [...]}, a share is {"link": ...}) are guesses.
 */
public class NetDiskSdk {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static volatile String sBaseUrl;

    private final long mUid;

    public NetDiskSdk(long uid) {
        mUid = uid;
    }

    public long getUid() {
        return mUid;
    }

    /** The setting "netdisk.base_url": the net disk service's address. */
    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    private String url(String path) throws ResourceException {
        String base = sBaseUrl;
        if (base == null || base.isEmpty()) {
            throw new ResourceException(new com.nd.smartcan.core.restful.Status(-1, "netdisk.base_url is not set"), null, null);
        }
        return (base.endsWith("/") ? base : base + "/") + "users/" + mUid + "/" + path;
    }

    /** Entries whose name holds the keyword, from offset on. */
    public List<NetDiskDentry> search(String keyword, int offset, int limit) throws ResourceException {
        try {
            return list(url("dentries/actions/search?keyword=" + URLEncoder.encode(keyword, "UTF-8")
                    + "&offset=" + offset + "&limit=" + limit));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Entries of a category (100 files, 101 voice, 102 video, 103 pictures, 104 others), from offset on. */
    public List<NetDiskDentry> searchByType(int type, int offset, int limit) throws ResourceException {
        return list(url("dentries/actions/search?type=" + type + "&offset=" + offset + "&limit=" + limit));
    }

    public void delete(long id) throws ResourceException {
        new ClientResource(url("dentries/" + id)).delete();
    }

    public NetDiskDentry rename(long id, String name) throws ResourceException {
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        return new ClientResource(url("dentries/" + id)).patch(body, NetDiskDentry.class);
    }

    public NetDiskDentry move(long id, long parentId) throws ResourceException {
        Map<String, Object> body = new HashMap<>();
        body.put("parent_id", parentId);
        return new ClientResource(url("dentries/" + id)).patch(body, NetDiskDentry.class);
    }

    /** A link to the entry that can be downloaded maxDownloads times (0: no limit). */
    public String createShareLink(long id, long maxDownloads) throws ResourceException {
        Map<String, Object> body = new HashMap<>();
        body.put("dentry_id", id);
        body.put("max_downloads", maxDownloads);
        JsonNode share = new ClientResource(url("shares")).post(body, JsonNode.class);
        return share == null || share.get("link") == null ? null : share.get("link").asText();
    }

    public String getDownloadUrl(NetDiskDentry dentry) throws ResourceException {
        return url("dentries/" + dentry.getId() + "/content");
    }

    private static List<NetDiskDentry> list(String url) throws ResourceException {
        List<NetDiskDentry> dentries = new ArrayList<>();
        JsonNode items = new ClientResource(url).get(JsonNode.class).get("items");
        if (items != null) {
            for (JsonNode item : items) {
                try {
                    dentries.add(MAPPER.treeToValue(item, NetDiskDentry.class));
                } catch (IOException e) {
                    throw new ResourceException(new com.nd.smartcan.core.restful.Status(-2, "bad entry"), null, e);
                }
            }
        }
        return dentries;
    }
}
