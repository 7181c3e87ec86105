// Stand-in for the maker's image viewer SDK screen (com.nd.hy.android.image.viewer), not served by any
// registry: the picture the config names is shown by the system's viewer.
package com.nd.hy.android.image.viewer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;

public class ImageViewerActivity {

    public static void launch(Fragment fragment, ImageConfig config) {
        int index = config.getCurrentIndex() - 1;
        if (index < 0 || index >= config.getImages().size()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getImages().get(index).getUrl()));
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ImageViewerActivity", "no viewer for " + intent.getData());
        }
    }
}
