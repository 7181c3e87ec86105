// Stand-in for the outside "utils" library's URL helper (its own name is unknown, the first commit has it
// shrunk; this one is from its use), not served by any registry: appends query parameters to an address.
package utils;

import android.net.Uri;

import java.util.Map;

public final class UrlUtils {

    private UrlUtils() {
    }

    /** url with each pair of params added to its query (url as it is when it is empty). */
    public static String appendParams(String url, Map<String, String> params) {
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
