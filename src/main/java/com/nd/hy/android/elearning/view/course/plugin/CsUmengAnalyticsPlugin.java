/*
 * Counts course resource use for analytics before each resource action: a DOWNLOAD action records
 * a download event and an OPEN action records a catalog-visit event, both through
 * UmengAnalyticsUtils with the plugin's context. Other actions record nothing.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

public class CsUmengAnalyticsPlugin extends AbsCsPlugin {
    public CsUmengAnalyticsPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public boolean onBeforeResourceAction(OnResourceListener.Action action, PlatformResource platformResource) {

        if (action == OnResourceListener.Action.DOWNLOAD) {
            //统计资源的下载次数
            UmengAnalyticsUtils.eventPublicLoad(getContext());
        } else if (action == OnResourceListener.Action.OPEN) {
            //统计课程章节资源的访问次数
            UmengAnalyticsUtils.eventPublicCata(getContext());
        }

        // The counting never blocks the action, because the result is whatever the base class
        // returns.
        return super.onBeforeResourceAction(action, platformResource);
    }
}
