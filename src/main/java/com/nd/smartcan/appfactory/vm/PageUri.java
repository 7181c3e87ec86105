/*
 * Splits a page url once, in the constructor, into scheme, plugin, page name and a mutable
 * parameter map, and keeps the raw string for getPageUrl and toString. Parameter values stay
 * encoded as written; only getParamHaveURLDecoder decodes them, into a fresh map on each call.
 * setParam merges into the same map that getParam returns.
 */
package com.nd.smartcan.appfactory.vm;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A page url such as cmp://com.nd.social.im/chat?uid=1: protocol "cmp", plugin (component id)
 * "com.nd.social.im", page name "chat" and the query parameters.
 */
public class PageUri {

    private final String mPageUrl;
    private String mProtocol;
    private String mPlugin;
    private String mPageName;
    private final Map<String, String> mParam = new HashMap<String, String>();

    public PageUri(String pageUrl) {
        mPageUrl = pageUrl;
        // A null url, or one without a scheme, leaves protocol, plugin and page name null with no
        // parameters, so isValid is false.
        if (pageUrl == null) {
            return;
        }
        int schemeEnd = pageUrl.indexOf("://");
        // Zero also rejects a url that starts with "://", which would give an empty protocol.
        if (schemeEnd <= 0) {
            return;
        }
        mProtocol = pageUrl.substring(0, schemeEnd);
        String rest = pageUrl.substring(schemeEnd + 3);
        int query = rest.indexOf('?');
        String path = query < 0 ? rest : rest.substring(0, query);
        int slash = path.indexOf('/');
        mPlugin = slash < 0 ? path : path.substring(0, slash);
        mPageName = slash < 0 ? "" : path.substring(slash + 1);
        if (query >= 0) {
            // Each pair splits at its first '=': "x=1=2" stores "1=2", while "flag" and "=v" are
            // stored as keys with value "". The empty pair between "&&" is dropped, and a repeated
            // key keeps its last value.
            for (String pair : rest.substring(query + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    mParam.put(pair.substring(0, eq), pair.substring(eq + 1));
                } else if (pair.length() > 0) {
                    mParam.put(pair, "");
                }
            }
        }
    }

    public boolean isValid() {
        // Needs a non-empty scheme and plugin; the page name may be empty.
        return mProtocol != null && mProtocol.length() > 0 && mPlugin != null && mPlugin.length() > 0;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public String getPlugin() {
        return mPlugin;
    }

    public String getPageName() {
        return mPageName;
    }

    public Map<String, String> getParam() {
        // Returns the internal map itself, so a caller's changes to it show up in this PageUri.
        return mParam;
    }

    /**
     * Adds the given parameters; a key already present takes the new value.
     */
    public void setParam(Map<String, String> param) {
        if (param != null) {
            mParam.putAll(param);
        }
    }

    /**
     * The parameters with their values URL-decoded.
     */
    public Map<String, String> getParamHaveURLDecoder() {
        Map<String, String> decoded = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : mParam.entrySet()) {
            String value = entry.getValue();
            // A malformed escape such as "%zz" makes decode throw IllegalArgumentException, and
            // the raw value is kept; a '+' decodes to a space.
            try {
                value = value == null ? null : URLDecoder.decode(value, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // keeps the raw value
            }
            decoded.put(entry.getKey(), value);
        }
        return decoded;
    }

    @Override
    public String toString() {
        return mPageUrl;
    }

    /**
     * The URL-decoded value of one parameter (null when absent).
     */
    public String getParamHaveURLDecoder(String key) {
        return getParamHaveURLDecoder().get(key);
    }
}
