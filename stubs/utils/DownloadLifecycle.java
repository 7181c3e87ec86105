// Stand-in for the outside "utils" library's page opener that the settings screen calls (not served by any registry).
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class DownloadLifecycle {

    private DownloadLifecycle() {
    }

    /** Opens the about-us page's url in a browser. */
    public static void openAboutUsPage(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
