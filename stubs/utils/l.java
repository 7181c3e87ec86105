// Stand-in for the outside "utils" library's URL helper (obfuscated name utils.l, not served by any
// registry): appends query parameters to an address; names the user's organisation.
package utils;

import android.net.Uri;

import java.util.Map;

public final class l {

    private l() {
    }

    /** The organisation name of the signed-in user ("" when there is none). */
    public static String a() {
        return OrgUtils.getOrgName();
    }

    /** url with each pair of params added to its query (url as it is when it is empty). */
    public static String a(String url, Map<String, String> params) {
        if (url == null || url.length() == 0 || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
