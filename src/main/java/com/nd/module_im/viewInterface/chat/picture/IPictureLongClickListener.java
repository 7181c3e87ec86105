/*
 * Provides the long-click listener that a picture viewer attaches to its images.
 */
package com.nd.module_im.viewInterface.chat.picture;

import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;

public interface IPictureLongClickListener {
    PluginPictureLongClickListener getLongClickListener();
}
