// Stand-in for the maker's photo picker (com.nd.android.sdp.common.photopicker), not served by any registry.
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks pictures (or videos) through the system's document picker, several when the config allows.
 */
public class PhotoPickerActivity extends Activity {

    public static void startWithConfig(Activity activity, int requestCode, PickerConfig config) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(config.isVideo() ? "*/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.getMaxCount() > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
