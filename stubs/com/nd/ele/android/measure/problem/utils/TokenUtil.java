// Stand-in for the maker's measure problem SDK token helper (com.nd.ele.android.measure.problem.utils), not served by any registry.
package com.nd.ele.android.measure.problem.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.core.security.SecurityDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Gives web pages the signed-in user's MAC authorization.
 */
public class TokenUtil {

    /**
     * Answers "auth=&lt;url-encoded MAC header&gt;" for a GET of the given web host; the value is
     * empty when nobody is signed in.
     */
    public static String getWebAuth(String host) {
        String header = "";
        Uri uri = Uri.parse(host == null ? "" : host);
        String hostName = uri.getHost() == null ? "" : uri.getHost();
        String path = TextUtils.isEmpty(uri.getPath()) ? "/" : uri.getPath();
        String content = SecurityDelegate.getInstance().calculateMACContent(0, hostName, path, false);
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                header = "MAC id=\"" + json.optString("access_token") + "\",nonce=\""
                        + json.optString("nonce") + "\",mac=\"" + json.optString("mac") + "\"";
            } catch (JSONException e) {
                header = "";
            }
        }
        try {
            return "auth=" + URLEncoder.encode(header, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "auth=";
        }
    }
}
