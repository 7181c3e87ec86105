/*
 * Transmit listener for the file detail screen that writes transferred and total sizes into
 * sizeView. DownloadTransmiter calls it through the main handler, so it runs on the UI thread.
 */
package com.nd.module_collections.ui.activity;

import com.nd.module_collections.sdk.util.Transmit.DownloadTransmiter;
import com.nd.module_collections.ui.utils.CommonUtils;

/**
 * Shows how much of the file has arrived, e.g. "1.5KB/3.0KB".
 */
class FileTransmitProgressListener implements DownloadTransmiter.TransmitListener {

    final CollectionsFileDetailActivity activity;

    FileTransmitProgressListener(CollectionsFileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransmit(long transmitted, long total) {
        // The views are left alone when the screen reports it can no longer update them.
        if (activity.canUpdateViews()) {
            activity.sizeView.setText(CommonUtils.formatFileSize(transmitted) + "/" + CommonUtils.formatFileSize(total));
        }
    }
}
