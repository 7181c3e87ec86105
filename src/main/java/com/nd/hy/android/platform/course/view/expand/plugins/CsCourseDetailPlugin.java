/*
 * A plugin that only hands its plugin context and entry to AbsCsPlugin, so it behaves exactly as
 * the base does: resource actions are allowed, data callbacks do nothing, and a back press
 * finishes the host.
 */
package com.nd.hy.android.platform.course.view.expand.plugins;

import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

public class CsCourseDetailPlugin extends AbsCsPlugin {

    public CsCourseDetailPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
