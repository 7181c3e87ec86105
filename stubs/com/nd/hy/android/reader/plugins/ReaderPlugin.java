// Stand-in for the maker's document reader SDK (com.nd.hy.android.reader), not served by any registry.
package com.nd.hy.android.reader.plugins;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;

/**
 * A plugin of the reader: told of document loading and page changes (any plugin may refuse a page
 * change in onBeforePageChanged).
 */
public class ReaderPlugin extends Plugin implements OnDocLoadingListener {

    public ReaderPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    public ReaderPlayer getReaderPlayer() {
        return (ReaderPlayer) getPluginContext().get();
    }

    public int getPageCount() {
        return getReaderPlayer().getPageCount();
    }

    @Override
    public void onDocLoadingStart() {
    }

    @Override
    public void onDocLoading(int percent) {
    }

    @Override
    public void onDocLoadingComplete(Document document) {
    }

    @Override
    public void onDocLoadingFailed(Exception e) {
    }

    public boolean onBeforePageChanged(int fromPage, int toPage) {
        return true;
    }

    public void onAfterPageChanged(int toPage) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** The arguments the reader was opened with. */
    public android.os.Bundle getArguments() {
        return getReaderPlayer().getArguments();
    }
}
