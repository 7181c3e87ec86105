// Stand-in for the maker's common avatar loader (com.nd.sdp.android.common.ui.avatar), not served by any registry.
package com.nd.sdp.android.common.ui.avatar.loader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

/**
 * Shows a user's avatar: here a plain placeholder, with the user id as the view's description.
 */
public final class NDAvatarLoader {

    private long mUid;

    private NDAvatarLoader() {
    }

    public static NDAvatarLoader with(Context context) {
        return new NDAvatarLoader();
    }

    public NDAvatarLoader uid(long uid) {
        mUid = uid;
        return this;
    }

    public NDAvatarLoader invalidateCache() {
        return this;
    }

    public void into(ImageView view) {
        view.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        view.setContentDescription("avatar " + mUid);
    }
}
