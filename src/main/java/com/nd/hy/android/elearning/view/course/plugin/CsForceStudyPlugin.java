/*
 * Turns off the base plugin's resource-action handling and its study back-press handling, because
 * both overrides skip the super call.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

public class CsForceStudyPlugin extends AbsCsPlugin {


    public CsForceStudyPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * The body is empty and super is not called, so none of the base class's reaction to resource
     * actions runs.
     */
    @Override
    public void onResourceAction(OnResourceListener.Action action, PlatformResource platformResource) {

    }

    /**
     * Returns false without calling super, so the base class's study back-press logic never runs.
     */
    @Override
    public boolean onStudyBackPressed() {
        return false;
    }


}
