/*
 * Runs downloads as an Android bound service whose binder hands clients the service instance
 * itself. On creation it sets up constants and ActiveAndroid, shuts down tasks left downloading by
 * a run that was not marked finished, builds the DownloadThreadManager and listens for
 * connectivity changes. Each control call first runs beforeAction, which recreates the manager if
 * needed and starts it, then passes a list of task IDs to the manager; single-ID overloads wrap
 * the ID in a list. Repository handlers and the thread factory are forwarded to RepositoryManager
 * and DownloadThreadConfig. On a switch to a non-Wi-Fi network the preferences decide whether
 * active downloads are paused or flagged.
 */
package com.nd.hy.android.download.core.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.service.cache.ServicePrefCache;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.repository.RepositoryManager;
import com.nd.hy.android.download.core.service.thread.DownloadThreadConfig;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadService extends Service implements IDownloadService {

    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * One binder instance is returned to every client that binds.
     */
    private final IBinder mBinder = new DownloadServiceBinder();
    /**
     * Created in onCreate, closed and set to null in onDestroy, and recreated by beforeAction on
     * the next control call.
     */
    private DownloadThreadManager mDownloadThreadManager;
    /**
     * Set by registerNetworkChangedReceiver and unregistered in onDestroy.
     */
    private NetworkChangeReceiver mNetworkChangeReceiver;

    public DownloadService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        Constants.initConstants(this);

        // ActiveAndroid is initialized with the application context before the DownloadTaskDao
        // call below.
        ActiveAndroid.initialize(this.getApplicationContext());
        ServicePrefCache servicePrefCache = new ServicePrefCache(this);
        // A false finished flag means the previous run never recorded completion, so tasks still
        // stored as downloading are shut down; any exception is printed and swallowed so startup
        // continues.
        if (!servicePrefCache.isFinished()) {
            Log.i(TAG, "history is not finished, pauseAllDownloadingTask");
            try {
                DownloadTaskDao.shutdownAllDownloadingTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Marks this run as unfinished; the next onCreate reads this flag.
        servicePrefCache.setFinished(false);
        // The manager is only built here; it is started later by beforeAction.
        mDownloadThreadManager = new DownloadThreadManager(this);

        registerNetworkChangedReceiver();
    }

    private void registerNetworkChangedReceiver() {
        // Unregisters any earlier receiver first so the service never holds two registrations.
        if (mNetworkChangeReceiver != null) {
            unregisterReceiver(mNetworkChangeReceiver);
        }
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkChangeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Nulling the manager makes beforeAction build a fresh one if a control call arrives
        // afterwards.
        if (mDownloadThreadManager != null) {
            mDownloadThreadManager.close();
            mDownloadThreadManager = null;
        }

        // Registered handlers are cleared only when RepositoryManager reports itself ready.
        if (RepositoryManager.getInstance().isReady()) {
            RepositoryManager.getInstance().removeAll();
        }

        if (mNetworkChangeReceiver != null) {
            unregisterReceiver(mNetworkChangeReceiver);
        }

    }

    //*********************************************************
    // Service
    //*********************************************************

    private void beforeAction() {
        // onDestroy releases the thread manager, so recreate it when needed
        if (mDownloadThreadManager == null) {
            mDownloadThreadManager = new DownloadThreadManager(DownloadService.this);
        }

        // The manager is started on the first control call rather than in onCreate, and again
        // after it stops running.
        if (!mDownloadThreadManager.isRunning()) {
            mDownloadThreadManager.startManager();
        }
    }

    /**
     * Inner class, so it reads the service's current thread manager on each broadcast.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                Log.d(TAG, "network state changed");

                // Connectivity changes are ignored while no thread is downloading or waiting.
                if (mDownloadThreadManager.getDownloadingThreadCount() > 0
                        || mDownloadThreadManager.getWaitingThreadCount() > 0) {

                    ConnectivityManager connectivityManager = (ConnectivityManager)
                            getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

                    // Only an available non-Wi-Fi network reaches the preference checks; losing
                    // the network or switching to Wi-Fi does nothing here. Pause-on-change takes
                    // precedence: with both preferences set, only callOnNetworkChange runs.
                    if (activeNetInfo != null && activeNetInfo.isAvailable()
                            && activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        //更改网络设置，暂停下载
                        if (new ServicePrefCache(context).isPauseOnNetworkChange()) {
                            mDownloadThreadManager.callOnNetworkChange();
                        }
                        //仅wifi下载
                        else if (new ServicePrefCache(context).isDownloadOnlyWifi()) {
                            mDownloadThreadManager.callOnNetworkTypeError();
                        }
                    }
                }
            }
        }
    }

    //*************************************************************************
    // IDownloadService
    //*************************************************************************

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler repositoryHandler) {
        RepositoryManager.getInstance().setDefaultHandler(repositoryHandler);
    }

    @Override
    public void setRepositoryHandler(String repositoryName, AbsRepositoryHandler repositoryHandler) {
        RepositoryManager.getInstance().setHandler(repositoryName, repositoryHandler);
    }

    @Override
    public boolean hasRepositoryHandler(String repositoryName) {
        return RepositoryManager.getInstance().hasHandler(repositoryName);
    }

    @Override
    public void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        DownloadThreadConfig.setDownloadThreadFactory(downloadThreadFactory);
    }

    //*************************************************************************
    // 消息控制
    //*************************************************************************


    @Override
    public void start(long taskId) {
        // Copies into an ArrayList so the list passed on can be resized, which the fixed-size list
        // from Arrays.asList cannot.
        start(new ArrayList<Long>(Arrays.asList(taskId)));
    }

    @Override
    public void start(@NonNull List<Long> taskId) {
        beforeAction();
        // In cut-in-line mode start behaves exactly like startRightNow; otherwise the tasks go
        // through continueDownloadThread.
        if (new ServicePrefCache(getApplicationContext()).isCutInLineMode()) {
            mDownloadThreadManager.immediateDownloadThread(taskId);
        } else {
            mDownloadThreadManager.continueDownloadThread(taskId);
        }
    }

    @Override
    public void startRightNow(long taskId) {
        startRightNow(new ArrayList<Long>(Arrays.asList(taskId)));
    }

    @Override
    public void startRightNow(@NonNull List<Long> taskId) {
        beforeAction();
        mDownloadThreadManager.immediateDownloadThread(taskId);
    }

    @Override
    public void pause(long taskId) {
        pause(new ArrayList<Long>(Arrays.asList(taskId)));
    }

    @Override
    public void pause(@NonNull List<Long> taskId) {
        beforeAction();
        mDownloadThreadManager.pauseThread(taskId);
    }

    @Override
    public void pauseAll() {
        beforeAction();
        mDownloadThreadManager.pauseAllThread();
    }

    @Override
    public void reDownload(long taskId) {
        reDownload(new ArrayList<Long>(Arrays.asList(taskId)));
    }

    @Override
    public void reDownload(@NonNull List<Long> taskId) {
        beforeAction();
        mDownloadThreadManager.reDownloadThread(taskId);
    }

    @Override
    public void delete(long taskId, boolean deleteFile) {
        delete(new ArrayList<Long>(Arrays.asList(taskId)), deleteFile);
    }

    @Override
    public void delete(@NonNull List<Long> taskId, boolean deleteFile) {
        beforeAction();
        mDownloadThreadManager.deleteDownloadThread(taskId, deleteFile);
    }

    @Override
    public void setDownloadOnlyWifi(boolean downloadOnlyWifi) {
        beforeAction();
        // Only enabling Wi-Fi-only triggers an immediate check; the check reads the stored
        // preference rather than this argument.
        if (downloadOnlyWifi) {
            checkNetworkTypeAvailable();
        }
    }

    @Override
    public void setPauseOnNetworkChange(boolean pauseOnNetworkChange) {
        beforeAction();

    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
        beforeAction();
    }

    @Override
    public int getDownloadingCount() {
        // Reads the manager directly without beforeAction, so it relies on the manager already
        // existing.
        return mDownloadThreadManager.getDownloadingThreadCount();
    }

    @Override
    public int getWaitingCount() {
        return mDownloadThreadManager.getWaitingThreadCount();
    }

    /**
     * Same test as the network receiver without the pause-on-change branch: with threads active on
     * an available non-Wi-Fi network and Wi-Fi-only stored, the manager reports a network type
     * error.
     */
    private void checkNetworkTypeAvailable() {
        if (mDownloadThreadManager.getDownloadingThreadCount() > 0 || mDownloadThreadManager.getWaitingThreadCount() > 0) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.getType() != ConnectivityManager.TYPE_WIFI) {
                if (new ServicePrefCache(this).isDownloadOnlyWifi()) {
                    mDownloadThreadManager.callOnNetworkTypeError();
                }
            }
        }
    }

    @Override
    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        // Forwarded without beforeAction, so the manager must already exist.
        mDownloadThreadManager.setMaxDownloadThreadCount(maxDownloadThreadCount);
    }

    /**
     * Local binder; getService returns the running service object, so callers invoke it directly
     * within the same process.
     */
    public class DownloadServiceBinder extends Binder {
        public DownloadServiceBinder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public DownloadService getService() {
            return DownloadService.this;
        }
    }


}
