/*
 * Reads the numeric user id from an IM uri: the text before the first '@', or the whole uri,
 * parsed as a long.
 */
package nd.sdp.android.im.core.utils;

/**
 * Reads the parts of an IM uri ("uid" or "uid@realm").
 */
public final class UriUtil {

    private UriUtil() {
    }

    /** The user id of the uri; 0 when it holds none. */
    public static long getUid(String uri) {
        if (uri == null) {
            return 0;
        }
        int at = uri.indexOf('@');
        // "123@realm" gives "123" and so 123; "abc@realm" fails to parse and gives 0.
        String uid = at < 0 ? uri : uri.substring(0, at);
        try {
            return Long.parseLong(uid.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
