/*
 * Single-method callback that pushes a list of download tasks to a view; receivers must check for
 * null before iterating.
 */
package com.nd.hy.android.download.ui.views;

import com.nd.hy.android.download.core.data.model.DownloadTask;

import java.util.List;

/**
 * 下载任务列表更新回调; 游标失效时收到 null
 */
public interface IUpdateListener {

    void onUpdate(List<DownloadTask> tasks);
}
