/*
 * Receives transmit callbacks for a file row and writes the transferred and total sizes into its
 * size text, throttled through the row's mLastUpdateProgressTransmitSize.
 */
package com.nd.module_collections.ui.widget.ListItem;

import com.nd.module_collections.sdk.util.Transmit.DownloadTransmiter;
import com.nd.module_collections.ui.utils.CommonUtils;

/**
 * Shows in the row how much of the file has arrived, at most once per fortieth of the file.
 */
class DownloadProgressListener implements DownloadTransmiter.TransmitListener {

    final ListItemFile view;

    DownloadProgressListener(ListItemFile view) {
        this.view = view;
    }

    @Override
    public void onTransmit(long transmitted, long total) {
        // Skips an update until a further total/40 bytes have arrived; for example, with a total
        // of 4000 the text changes at most every 100 bytes. The final call, where transmitted
        // reaches total, always shows.
        if (transmitted < total && transmitted - view.mLastUpdateProgressTransmitSize < total / 40) {
            return;
        }
        view.mLastUpdateProgressTransmitSize = transmitted;
        view.tvSize.setText(CommonUtils.formatFileSize(transmitted) + "/" + CommonUtils.formatFileSize(total));
    }
}
