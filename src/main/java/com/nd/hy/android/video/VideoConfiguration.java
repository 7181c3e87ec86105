/*
 * Immutable player settings made by a builder; the only setting is the plugin configuration path,
 * which stays null when setPluginPath is not called.
 */
package com.nd.hy.android.video;

/**
 * Settings of a {@link VideoPlayer}: the plugin configuration asset it loads over the video.
 */
public class VideoConfiguration {

    private final String mPluginPath;

    private VideoConfiguration(Builder builder) {
        mPluginPath = builder.mPluginPath;
    }

    public String getPluginPath() {
        return mPluginPath;
    }

    public static class Builder {

        private String mPluginPath;

        public Builder setPluginPath(String pluginPath) {
            mPluginPath = pluginPath;
            return this;
        }

        public VideoConfiguration build() {
            // The path is copied at build time, so later builder calls do not change a built
            // configuration.
            return new VideoConfiguration(this);
        }
    }
}
