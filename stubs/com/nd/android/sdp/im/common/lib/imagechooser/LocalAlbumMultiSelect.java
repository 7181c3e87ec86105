// Stand-in for the IM common library's image chooser (com.nd.android.sdp.im.common.lib.imagechooser), not
// served by any registry: the device's own image picker stands in for the library's multi-select screen.
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.Activity;
import android.content.Intent;

public final class LocalAlbumMultiSelect {

    private LocalAlbumMultiSelect() {
    }

    /**
     * Opens an image picker for the config's request code; several images may be picked.
     */
    public static void startLocalAlbumMultiSelect(Activity activity, ActivityConfig config) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.getLimitCount() > 1);
        activity.startActivityForResult(intent, config.getRequestCode());
    }
}
