// Stand-in for the maker's measure problem SDK cmp helper (com.nd.ele.android.measure.problem.utils), not served by any registry.
package com.nd.ele.android.measure.problem.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds cmp:// page addresses.
 */
public class CmpUtils {

    /**
     * Appends the parameters to the page address as a query string, values URL-encoded
     * (UTF-8); a null value is left out.
     */
    public static String montageCmpParam(String cmpUrl, Map<String, String> params) {
        StringBuilder url = new StringBuilder(cmpUrl);
        if (params == null || params.isEmpty()) {
            return url.toString();
        }
        char separator = cmpUrl.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            url.append(separator).append(entry.getKey()).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
