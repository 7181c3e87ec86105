// Stand-in for the maker's document reader SDK (com.nd.hy.android.reader), not served by any registry.
package com.nd.hy.android.reader;

/** Reader settings: the plugin configuration asset that the reader loads. */
public class ReaderConfiguration {

    private final String mPluginPath;

    private ReaderConfiguration(Builder builder) {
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

        public ReaderConfiguration build() {
            return new ReaderConfiguration(this);
        }
    }
}
