// Stand-in for the maker's photo picker (com.nd.android.sdp.common.photopicker), not served by any registry.
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shows a picture before it is sent; the stand-in hands the picture to the system's viewer and
 * the caller gets the result under its request code.
 */
public class PreviewActivity extends Activity {
    public static final String PARAM_PATH = "path";

    public static void start(Activity activity, String path, int requestCode) {
        if (activity == null || path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra(PARAM_PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }
}
