// Stand-in for the maker's plugin framework (com.nd.hy.android.plugin.frame), not served by any registry.
package com.nd.hy.android.plugin.frame;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.core.PluginManager;

/**
 * A host that plugins are loaded into (a course study screen, a player): it names itself, gives the
 * context and fragment manager, and answers full-screen and finish requests.
 */
public abstract class IPluginApplication {

    public abstract String getAppId();

    public abstract Context getContext();

    public abstract PluginManager getPluginManager();

    public abstract FragmentManager getFragmentManager();

    public abstract void setFullScreen(boolean fullScreen);

    public abstract boolean isFullScreen();

    public abstract void finish();
}
