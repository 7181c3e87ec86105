// Stand-in for the maker's content-service helper (com.nd.contentService), not served by any registry.
package com.nd.contentService;

import android.widget.ImageView;

import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows users' avatars from the content service (their address from CsManager.getRealAvatar).
 */
public final class ContentServiceAvatarManager {

    private ContentServiceAvatarManager() {
    }

    /** The address of a user's avatar at size (null: the original). */
    public static String getDisplayUri(long uid, CsManager.CS_FILE_SIZE size) {
        return CsManager.getRealAvatar(uid, null, size == null ? 0 : size.getSize());
    }

    /**
     * @param cache whether the avatar may come from the image cache
     */
    public static void displayAvatar(long uid, ImageView view, boolean cache, CsManager.CS_FILE_SIZE size) {
        if (view == null || !ImageLoader.getInstance().isInited()) {
            return;
        }
        String url = CsManager.getRealAvatar(uid, null, size == null ? 0 : size.getSize());
        ImageLoader.getInstance().displayImage(url, view);
    }
}
