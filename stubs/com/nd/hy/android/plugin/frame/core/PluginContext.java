// Stand-in for the maker's plugin framework (com.nd.hy.android.plugin.frame), not served by any registry.
package com.nd.hy.android.plugin.frame.core;

import com.nd.hy.android.plugin.frame.IPluginApplication;

/**
 * What a plugin is given of its host: the host application itself.
 */
public class PluginContext<T extends IPluginApplication> {

    private final T mApplication;

    public PluginContext(T application) {
        mApplication = application;
    }

    public T get() {
        return mApplication;
    }

    /** The host's context. */
    public android.content.Context getContext() {
        return mApplication.getContext();
    }
}
