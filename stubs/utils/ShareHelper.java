// Stand-in for the outside "utils" library's ShareHelper (not served by any registry), which hands a share to
// the host's share component: here the share goes to the system's share sheet.
package utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public final class ShareHelper {

    private ShareHelper() {
    }

    /** Whether the device can share text. */
    public static boolean isAvailable(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        return activity != null && !activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Shares a post: its title and words with the web link (the picture and the in-app link are for the
     * host's share component and are not sent to other apps).
     */
    public static void share(Activity activity, String title, String content, String imageUrl, String imageDentryId,
                             String webUrl, String cmpUrl) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        if (!TextUtils.isEmpty(webUrl)) {
            text.append(text.length() > 0 ? "\n" : "").append(webUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
