package com.nd.android.meui.util;

import android.widget.ImageView;

import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows users' avatars from the content service.
 */
public final class AvatarLoader {

    private AvatarLoader() {
    }

    public static void displayAvatar(long uid, ImageView view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        loader.displayImage(CsManager.getRealAvatar(uid, "", 0), view);
    }
}
