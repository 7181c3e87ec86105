// Stand-in for the maker's plugin framework (com.nd.hy.android.plugin.frame), not served by any registry.
package com.nd.hy.android.plugin.frame.core;

import android.content.Context;
import android.view.View;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * A part of a host screen described by a {@link PluginEntry}. The host's PluginApplication
 * creates it, binds its view (if the entry has a layout) and calls the lifecycle in order:
 * onLoad, onBindView, onCreated, onAppStart ... onAppDestroy, onUnLoad.
 */
public abstract class Plugin {

    private final PluginContext mPluginContext;
    private final PluginEntry mPluginEntry;
    private View mPluginView;

    public Plugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        mPluginContext = pluginContext;
        mPluginEntry = pluginEntry;
    }

    public PluginContext getPluginContext() {
        return mPluginContext;
    }

    public PluginEntry getPluginEntry() {
        return mPluginEntry;
    }

    public String getId() {
        return mPluginEntry.getId();
    }

    public String getAppId() {
        return mPluginContext.get().getAppId();
    }

    public Context getContext() {
        return mPluginContext.get().getContext();
    }

    public void onLoad() {
    }

    public void onBindView(View view) {
    }

    public void onCreated() {
    }

    public void onAppStart() {
    }

    public void onAppDestroy() {
    }

    public void onUnLoad() {
    }

    public void onBackPressed() {
    }

    public int getAppWidth() {
        PluginApplication<?> application = PluginServices.getInstance().getPluginApplication(getAppId());
        return application != null ? application.getWidth() : 0;
    }

    public int getAppHeight() {
        PluginApplication<?> application = PluginServices.getInstance().getPluginApplication(getAppId());
        return application != null ? application.getHeight() : 0;
    }

    public int[] getLocationOnScreen() {
        PluginApplication<?> application = PluginServices.getInstance().getPluginApplication(getAppId());
        return application != null ? application.getLocationOnScreen() : new int[2];
    }

    /** Shows the plugin's view; a plugin that started hidden is created first (its view, then onCreated). */
    public void show() {
        PluginApplication<?> application = PluginServices.getInstance().getPluginApplication(getAppId());
        if (mPluginView == null && application != null) {
            application.createView(this, true);
        }
        if (mPluginView != null) {
            mPluginView.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the plugin's view; the flag (animated) makes no difference here. */
    public void show(boolean animate) {
        show();
    }

    public void hide() {
        if (mPluginView != null) {
            mPluginView.setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return mPluginView != null && mPluginView.getVisibility() == View.VISIBLE;
    }

    /** Called by the PluginApplication with the view inflated from the entry's layout. */
    public final void attachView(View view) {
        mPluginView = view;
        onBindView(view);
    }

    /** A view of this plugin's layout (of the caller's type), null when it has none. */
    @SuppressWarnings("unchecked")
    public <T> T findViewById(int id) {
        return mPluginView != null ? (T) mPluginView.findViewById(id) : null;
    }

    /** Called when the host stops, between onAppDestroy and onUnLoad. */
    public void onDestroy() {
    }
}
