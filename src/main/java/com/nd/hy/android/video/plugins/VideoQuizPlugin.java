/*
 * Video plugin adding nothing to VideoPlugin; the constructor simply passes its context and entry
 * upward.
 */
package com.nd.hy.android.video.plugins;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;

public class VideoQuizPlugin extends VideoPlugin {

    public VideoQuizPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }
}
