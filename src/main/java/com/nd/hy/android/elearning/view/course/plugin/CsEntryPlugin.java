/*
 * Registers with the shared DownloadManager while the plugin is loaded and shows a toast with the
 * error's message when a download fails. Removing the listener on unload stops the singleton
 * manager from calling a plugin that is gone. Every other download callback is left empty.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import com.nd.hy.android.download.core.DownloadListener;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.ErrorType;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 监听下载，下载出错时提示错误信息
 */
public class CsEntryPlugin extends AbsCsPlugin implements DownloadListener {

    public CsEntryPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        DownloadManager.getInstance().addDownloadListener(this);
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
        DownloadManager.getInstance().removeDownloadListener(this);
    }

    @Override
    public void onAdd(long taskId) {

    }

    @Override
    public void onStart(long taskId, int startPosition) {

    }

    @Override
    public void onPrepared(long taskId) {

    }

    @Override
    public void onPause(long taskId, DownloadStatus downloadStatus) {


    }

    @Override
    public void onProgress(long taskId, int progress) {

    }

    @Override
    public void onComplete(long taskId) {


    }

    @Override
    public void onError(long taskId, ErrorType errorType) {
        // Only errors reach the user; progress, pause, completion and the other events are
        // ignored.
        ToastUtil.toast(errorType.getMessage());

    }

    @Override
    public void onWait(long taskId) {

    }

    @Override
    public void onSpeed(long taskId, long speed) {

    }

    @Override
    public void onDeleted(long taskId) {

    }

    @Override
    public void onReDownload(long taskId) {

    }

}
