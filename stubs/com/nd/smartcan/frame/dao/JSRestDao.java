// Stand-in for the maker's MAF REST access for JavaScript pages (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.dao;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * REST calls whose arguments come as text from JavaScript: the resource URI, an optional object
 * id appended as a path segment, a JSON object of parameters (filling "${name}" parts of the URI,
 * the rest appended as query parameters) and a JSON body. Answers are returned as text.
 */
public class JSRestDao {

    public String get(String uri, String id, String param) throws DaoException {
        try {
            return new ClientResource(buildUrl(uri, id, param)).get(String.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    public String post(String uri, String param, String data) throws DaoException {
        try {
            return new ClientResource(buildUrl(uri, null, param)).post(body(data), String.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    public String put(String uri, String id, String param, String data) throws DaoException {
        try {
            return new ClientResource(buildUrl(uri, id, param)).put(body(data), String.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    public String patch(String uri, String id, String param, String data) throws DaoException {
        try {
            return new ClientResource(buildUrl(uri, id, param)).patch(body(data), String.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    public String delete(String uri, String id, String param) throws DaoException {
        try {
            return new ClientResource(buildUrl(uri, id, param)).delete(String.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    private static String body(String data) {
        return data == null ? "" : data;
    }

    private static String buildUrl(String uri, String id, String param) throws DaoException {
        String result = uri;
        if (!TextUtils.isEmpty(id)) {
            int queryStart = result.indexOf('?');
            String base = queryStart < 0 ? result : result.substring(0, queryStart);
            String rest = queryStart < 0 ? "" : result.substring(queryStart);
            result = base + (base.endsWith("/") ? "" : "/") + id + rest;
        }
        if (TextUtils.isEmpty(param)) {
            return result;
        }
        StringBuilder query = new StringBuilder();
        try {
            JSONObject params = new JSONObject(param);
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8");
                String placeholder = "${" + key + "}";
                if (result.contains(placeholder)) {
                    result = result.replace(placeholder, value);
                } else {
                    query.append(query.length() == 0 && result.indexOf('?') < 0 ? '?' : '&')
                            .append(URLEncoder.encode(key, "UTF-8")).append('=').append(value);
                }
            }
        } catch (JSONException e) {
            throw new DaoException(400, "param is not a JSON object: " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw new DaoException(-1, e.getMessage());
        }
        return result + query;
    }
}
