/*
 * Base Runnable that fixes the lifecycle of a download thread: prepare, then background work
 * guarded by a network check, then one completion or error report. Failures are not thrown out of
 * run(); they are stored in mError and reported in onPostExecute. cancel() only sets a flag, which
 * checkInterrupt turns into an InterruptTaskException at the next check, and after that neither
 * completion nor error is reported.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;
import com.nd.sdp.ele.android.download.core.exception.NetworkStateException;
import com.nd.sdp.ele.android.download.core.service.cache.ServicePrefCache;

/**
 * 异步任务中线程中心抽象类
 */
public abstract class AbsDownloadThread implements DownloadLifecycle, Runnable {

    protected Context mContext;

    protected Throwable mError = null;
    protected boolean mInterrupt = false;

    public AbsDownloadThread(Context context) {
        this.mContext = context;
    }

    //实现线程的生命周期
    @Override
    public void run() {
        onPreExecute();
        doInBackground();
        onPostExecute();
    }

    protected void onPreExecute() {
        onPrepare();
    }

    /**
     * The network is checked before onDownload starts. InterruptTaskException leaves mError null,
     * runtime exceptions are replaced by a generic unknown-error DownloadException, and checked
     * exceptions are kept as they are, so their specific type reaches the listener.
     */
    protected void doInBackground() {
        try {
            checkNetworkTypeAvailable();
            onDownload();
        } catch (InterruptTaskException exp) {
            //取消操作
        } catch (RuntimeException exp) {
            exp.printStackTrace();
            mError = new DownloadException(Constants.EXCEPTION_UNKNOWN_ERROR);
        } catch (Exception exp) {
            mError = exp;
        }
    }

    protected void onPostExecute() {
        // When cancelled, neither onError nor onComplete runs, even if the work finished.
        if (!mInterrupt) {
            if (mError != null) {
                onError(mError);
            } else {
                onComplete();
            }
        }
    }

    public void cancel() {
        mInterrupt = true;
    }

    public void checkInterrupt() throws InterruptTaskException {
        if (mInterrupt) {
            throw new InterruptTaskException();
        }
    }

    /**
     * Throws when there is no active network or it is not available, or when the active network is
     * not WiFi and the stored preference limits downloads to WiFi; otherwise mobile networks are
     * allowed.
     */
    public void checkNetworkTypeAvailable() throws NetworkStateException {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo == null || !activeInfo.isAvailable()) {   //判断网络是否可用
            throw new NetworkStateException();
        }
        if (activeInfo.getType() != ConnectivityManager.TYPE_WIFI) {    //判断下载中网络是否是wifi
            ServicePrefCache cache = new ServicePrefCache(mContext);
            if (cache.isDownloadOnlyWifi()) {
                throw new NetworkStateException();
            }
        }
    }
}
