/*
 * Receives data-transfer callbacks for one favorite's file download on the file detail screen.
 * Progress is throttled and written both to the favorite and to the activity's progress layout,
 * with the last reported byte count kept in the activity's shared downloadProgress. On success it
 * looks up the local file and asks the activity to open it when the file exists. On failure it
 * lets the activity show the error and passes the exception to ErrorHandler2.
 */
package com.nd.module_collections.ui.activity;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.ui.utils.ErrorHandler2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.io.IOException;

class FileDownloadListener implements IDataProcessListener {

    final CollectionsFileDetailActivity activity;
    final Favorite favorite;

    FileDownloadListener(CollectionsFileDetailActivity activity, Favorite favorite) {
        this.activity = activity;
        this.favorite = favorite;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onNotifyProgress(String key, String tag, boolean isUseAutoProgress, long currentProgress, long total) {
        // 减少更新进度的频率
        if (total <= 0 || (currentProgress - activity.downloadProgress) < total / 40) {
            return;
        }
        activity.downloadProgress = currentProgress;
        // Integer percentage, for example 2500 of 4000 gives 62.
        int progress = (int) (currentProgress * 100 / total);
        favorite.progress = progress;
        activity.progressLayout.setProgress(progress);
    }

    @Override
    public void onNotifyBeginExecute(String key, String tag, boolean isUseAutoProgress) {

    }

    @Override
    public void onNotifyPostExecute(String key, String tag, boolean isUseAutoProgress, Object results) {
        // When favorite.state is 3, completion is ignored and no file is opened.
        if (favorite.state == 3) {
            return;
        }
        File file = null;
        try {
            file = new LocalFileUtil(AppFactory.instance().getApplicationContext()).getPath(favorite);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file != null && file.exists()) {
            activity.openFileAfterDownload(favorite);
        }

    }

    @Override
    public void onNotifyPostFail(String key, String tag, boolean isUseAutoProgress, Exception e) {
        activity.showDownloadError(favorite, e);
        ErrorHandler2.handle(AppFactory.instance().getApplicationContext(), e);
    }
}
