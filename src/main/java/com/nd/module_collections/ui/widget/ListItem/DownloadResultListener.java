/*
 * Forwards a file row's download callbacks to the row. Progress is kept in favorite.progress and
 * shown on the bar, success calls loadedHandle, and failure calls failedLoadHandle with the
 * exception.
 */
package com.nd.module_collections.ui.widget.ListItem;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

/**
 * The row follows its download: the progress bar moves, and at the end the file can be opened,
 * or the failure is shown with a reload button. A paused download's end is not shown.
 */
class DownloadResultListener implements IDataProcessListener {

    final ListItemFile view;
    final Favorite favorite;

    DownloadResultListener(ListItemFile view, Favorite favorite) {
        this.view = view;
        this.favorite = favorite;
    }

    @Override
    public void onNotifyBeginExecute(String key, String path, boolean isUseAutoProgress) {
    }

    @Override
    public void onNotifyProgress(String key, String path, boolean isUseAutoProgress, long current, long total) {
        // A zero or unknown total is skipped to avoid dividing by zero. Otherwise the percent is
        // current*100/total; for example, 250 of 1000 gives 25.
        if (total > 0) {
            favorite.progress = (int) (current * 100 / total);
            view.pbDownloading.setProgress(favorite.progress);
        }
    }

    @Override
    public void onNotifyPostExecute(String key, String path, boolean isUseAutoProgress, Object result) {
        // When favorite.state is 3 the success handling is skipped, so the row keeps its current
        // look.
        if (favorite.state != 3) {
            view.loadedHandle(favorite);
        }
    }

    @Override
    public void onNotifyPostFail(String key, String path, boolean isUseAutoProgress, Exception e) {
        view.failedLoadHandle(favorite, e);
    }
}
