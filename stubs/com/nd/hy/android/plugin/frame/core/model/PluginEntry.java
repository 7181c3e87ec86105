// Stand-in for the maker's plugin framework (com.nd.hy.android.plugin.frame), not served by any registry.
package com.nd.hy.android.plugin.frame.core.model;

/**
 * One <plugin> element of a plugin configuration file (an asset):
 * {@code <plugin id="@+id/x" class="a.b.C" layout="@layout/l" container="main|dialog" visible="true"/>}.
 */
public class PluginEntry {

    private final String mId;
    private final String mClassName;
    private final String mLayout;
    private final boolean mDialog;
    private final boolean mVisible;

    public PluginEntry(String id, String className, String layout, boolean dialog, boolean visible) {
        mId = id;
        mClassName = className;
        mLayout = layout;
        mDialog = dialog;
        mVisible = visible;
    }

    public String getId() {
        return mId;
    }

    public String getClassName() {
        return mClassName;
    }

    /** Layout resource name without the "@layout/" prefix, or null when the plugin has no view. */
    public String getLayout() {
        return mLayout;
    }

    public boolean isDialog() {
        return mDialog;
    }

    public boolean isVisible() {
        return mVisible;
    }
}
