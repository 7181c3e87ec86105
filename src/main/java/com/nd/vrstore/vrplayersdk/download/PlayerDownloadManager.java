/*
 * Singleton that runs player APK downloads on background threads and sends their events to one
 * listener per dentry id. startDownload registers the caller's listener, then either replays the
 * begin event for a download already under way or starts a thread that runs Dentry.download with
 * an internal listener. The internal listener routes each event through the private onNotify
 * methods, which look up the current caller listener by id, so a later caller can take over a
 * running download. mDownloadingItems holds a download from its begin event until it finishes or
 * fails, and both maps are then cleared for that id.
 */
package com.nd.vrstore.vrplayersdk.download;

import android.content.Context;
import android.os.Environment;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.vrstore.vrplayersdk.bean.VrPlayerInfo;
import com.nd.vrstore.vrplayersdk.consts.PlayerSdkConfig;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerDownloadManager {

    private static volatile PlayerDownloadManager instance = null;
    /**
     * One caller listener per dentry id; put replaces the old one, so only the latest caller for
     * an id gets events.
     */
    private ConcurrentHashMap<String, IDataProcessListener> mListeners = new ConcurrentHashMap<>();
    /**
     * Downloads that have reported begin but not yet finished or failed, keyed by dentry id,
     * holding the begin arguments for replay.
     */
    private ConcurrentHashMap<String, PlayerDownloadManager.DownloadParam> mDownloadingItems
            = new ConcurrentHashMap<>();

    private PlayerDownloadManager() {
    }


    /**
     * 单例模式
     */
    public static PlayerDownloadManager getInstance() {
        // 针对单例模式的线程安全，进行了双重校验
        if (instance == null) {
            synchronized (PlayerSdkDownloadManager.class) {
                if (instance == null) {
                    instance = new PlayerDownloadManager();
                }
            }
        }
        return instance;
    }

    public void startDownload(final Context context, final PlayerSdkConfig config,
                              final UpdateParam updateParam, final IDataProcessListener oriListener) {

        final VrPlayerInfo playerToUpdate = updateParam.playerToUpdate;
        if (playerToUpdate == null) {
            return;
        }

        // Download already running: the new listener replaces the old one, gets the stored begin
        // arguments at once, then gets later progress and the result.
        if (mDownloadingItems.containsKey(playerToUpdate.getDentryId())) {
            DownloadParam downloadParam = mDownloadingItems.get(playerToUpdate.getDentryId());
            addDownloadListener(playerToUpdate.getDentryId(), oriListener);
            IDataProcessListener listener = mListeners.get(playerToUpdate.getDentryId());
            if (listener != null) {
                listener.onNotifyBeginExecute(downloadParam.remoteUrl, downloadParam.localFilePath, downloadParam.isDownFile);
            }
        } else {
            addDownloadListener(playerToUpdate.getDentryId(), oriListener);
            // Captures playerToUpdate, not a caller listener, so each event is looked up in
            // mListeners when it arrives and reaches whoever is registered then.
            final IDataProcessListener listener = new IDataProcessListener()
            {
                @Override
                public void onNotifyProgress(String sUrl, String sLocalPath, boolean isDown, long length, long total) {
                    PlayerDownloadManager.getInstance().onNotifyProgress(playerToUpdate, sUrl, sLocalPath, isDown, length, total);
                }

                @Override
                public void onNotifyPostFail(String sUrl, String sLocalPath, boolean isDown, Exception ex) {
                    PlayerDownloadManager.getInstance().onNotifyPostFail(playerToUpdate, sUrl, sLocalPath, isDown, ex);
                }

                @Override
                public void onNotifyBeginExecute(String sUrl, String sLocalPath, boolean isDown) {
                    PlayerDownloadManager.getInstance().onNotifyBeginExecute(playerToUpdate, sUrl, sLocalPath, isDown);
                }

                @Override
                public void onNotifyPostExecute(String sUrl, String sLocalPath, boolean isDown, Object result) {
                    PlayerDownloadManager.getInstance().onNotifyPostExecute(playerToUpdate, sUrl, sLocalPath, isDown, result);
                }
            };
            Thread downThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    if (updateParam == null || playerToUpdate == null) {
                        listener.onNotifyPostFail(null, null, false,
                                new IllegalArgumentException("updateParam 为空或者updateParam.playerToUpdate 为空"));
                        return;
                    }
                    String dentryIdStr = playerToUpdate.getDentryId();
                    // The dentry id string must be UUID text to build the Dentry.
                    Dentry dentry = new Dentry.DentryBuilder().setDentryId(UUID.fromString(dentryIdStr)).build();
                    int version = playerToUpdate.getVersion();
                    // Writes to the same path the presenter checks for an existing file.
                    String signedApkFilePath = getDownloadPath(version, context, config);
                    try {
                        Dentry.download(signedApkFilePath, dentry, 0, false, null, listener);
                    } catch (DaoException e1) {
                        e1.printStackTrace();
                        // Sent through the internal listener, so it also clears both maps for this
                        // id and reaches the registered caller with the target path.
                        listener.onNotifyPostFail(null, signedApkFilePath, true, e1);
                    }
                }


            });
            downThread.start();
        }
    }

    /*
     * 要下载的文件路径，这些文件可能用来安装也可能需要先验证签名以后再用
     */
    public String getDownloadPath(int version, Context context, PlayerSdkConfig config) {
        // Falls back to the external storage root when the app's external cache dir is
        // unavailable; for package "p" and version 12 the result is "<dir>/p_v12.apk".
        File cacheDir = context.getExternalCacheDir();
        // External storage is not mounted or is absent.

        if (cacheDir == null) {
            cacheDir = Environment.getExternalStorageDirectory();
        }
        return cacheDir.getAbsolutePath()
                + "/" + config.getPlayerPackageName()
                + "_v" + version + ".apk";
    }

    /**
     * 签名后的apk路径
     */
    public String getSignedPath(int version, Context context,
                                PlayerSdkConfig config) {
        // Same directory choice as getDownloadPath with "signed_" prefixed, e.g.
        // "<dir>/signed_p_v12.apk".
        File cacheDir = context.getExternalCacheDir();
        // External storage is not mounted or is absent.

        if (cacheDir == null) {
            cacheDir = Environment.getExternalStorageDirectory();
        }
        return cacheDir.getAbsolutePath()
                + "/signed_" + config.getPlayerPackageName()
                + "_v" + version + ".apk";
    }

    public void addDownloadListener(String dentryId, IDataProcessListener listener) {
        mListeners.put(dentryId, listener);
    }

    /**
     * Only detaches the caller; the download keeps running and later events are dropped for lack
     * of a listener.
     */
    public void removeDownloadListener(String dentryId) {
        mListeners.remove(dentryId);
    }

    private void onNotifyProgress(VrPlayerInfo playerToUpdate, String sUrl, String sLocalPath,
                                  boolean isDown, long length, long total) {

        IDataProcessListener listener = mListeners.get(playerToUpdate.getDentryId());
        if (listener != null) {
            listener.onNotifyProgress(sUrl, sLocalPath, isDown, length, total);
        }
    }

    private void onNotifyPostFail(VrPlayerInfo playerToUpdate, String sUrl, String sLocalPath,
                                  boolean isDown, Exception ex) {
        String id = playerToUpdate.getDentryId();
        // Removed before notifying, so a later startDownload for this id starts a new transfer
        // instead of replaying begin.
        mDownloadingItems.remove(id);
        IDataProcessListener listener = mListeners.get(id);
        if (listener != null) {
            listener.onNotifyPostFail(sUrl, sLocalPath, isDown, ex);
        }
        mListeners.remove(id);
    }

    private void onNotifyBeginExecute(VrPlayerInfo playerToUpdate, String sUrl, String sLocalPath, boolean isDown) {

        // The entry is made here, not when the thread starts, so a replay uses the URL and path
        // the download itself reported.
        mDownloadingItems.put(playerToUpdate.getDentryId(), new DownloadParam(sUrl, sLocalPath, isDown));

        IDataProcessListener listener = mListeners.get(playerToUpdate.getDentryId());
        if (listener != null) {
            listener.onNotifyBeginExecute(sUrl, sLocalPath, isDown);
        }
    }

    private void onNotifyPostExecute(VrPlayerInfo playerToUpdate, String sUrl, String sLocalPath, boolean isDown, Object result) {

        String id = playerToUpdate.getDentryId();
        // Same order as onNotifyPostFail: tracking ends, the caller is told, then its listener is
        // removed.
        mDownloadingItems.remove(id);
        IDataProcessListener listener = mListeners.get(id);
        if (listener != null) {
            listener.onNotifyPostExecute(sUrl, sLocalPath, isDown, result);
        }
        mListeners.remove(id);
    }

    /**
     * Copy of the begin-event arguments, replayed to listeners that join mid-download.
     */
    public static class DownloadParam {
        public String remoteUrl;
        public String localFilePath;
        public boolean isDownFile;

        public DownloadParam(String remoteUrl, String localFilePath, boolean isDownFile) {
            this.remoteUrl = remoteUrl;
            this.localFilePath = localFilePath;
            this.isDownFile = isDownFile;
        }
    }
}
