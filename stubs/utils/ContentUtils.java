// Stand-in for the outside "utils" library's ContentUtils (obfuscated names kept; not served by any registry).
package utils;

import android.content.Context;

/**
 * Resolves mentions, hashtags and links in a post's text; a_2 is told which one was tapped.
 */
public class ContentUtils {

    /** Told of a tap on a mention (the user's id), a hashtag (its text) or a link (its address). */
    public interface a_2 {
        void clickAt(Context context, long id);

        void clickTag(Context context, String content);

        void clickUrl(Context context, String url);
    }
}
