/*
 * Base Runnable for downloads with a fixed three-step run: prepare, then the network check and
 * onDownload, then a final report. Failures never leave run; doInBackground stores them in mError,
 * and onPostExecute reads it to choose between onError and onComplete. cancel only sets
 * mInterrupt, so work stops when subclass code next calls checkInterrupt.
 */
package com.nd.hy.android.download.core.service.thread.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.download.core.exception.InterruptTaskException;
import com.nd.hy.android.download.core.exception.NetworkStateException;
import com.nd.hy.android.download.core.service.cache.ServicePrefCache;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 下载线程类
 */
public abstract class AbsDownloadThread implements Runnable, IDownloadThread {

    protected Context mContext;
    protected Throwable mError = null;
    /**
     * Set by cancel and read by checkInterrupt and onPostExecute; nothing here clears it once it
     * is set.
     */
    protected boolean mInterrupt = false;

    /**
     * 下载线程类
     *
     * @param context 上下文
     */
    public AbsDownloadThread(Context context) {
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        onPreExecute();
        doInBackground();
        onPostExecute();
    }

    /**
     * 数据准备
     */
    protected void onPreExecute() {
        onPrepare();
    }

    /**
     * 只负责下载逻辑,不负责订阅进度
     */
    protected void doInBackground() {
        try {
            checkNetworkTypeAvailable();
            onDownload();
        } catch (InterruptTaskException e) {
            // 中断任务不算错误
        } catch (RuntimeException e) {
        	ThrowableExtension.printStackTrace(e);
        	// 运行时异常 需要转换为下载错误
            mError = new DownloadException(Constants.EXCEPTION_UNKNOWN_ERROR);
        } catch (Exception e) {
        	// Checked exceptions, including NetworkStateException, are kept as thrown so onError
        	// can tell them apart.
        	mError = e;
        }
    }

    /**
     * 负责最后的状态处理
     */
    protected void onPostExecute() {
        // A cancelled thread sends neither an error nor completion, even if the download had
        // already failed or finished before cancel.
        if (!mInterrupt) { // 不是暂停状态
            if (mError != null) { // 下载有异常或错误
            	onError(mError);
            } else { // 下载完成
                onComplete();
            }
        }
    }

    @Override
    public void cancel() {
        mInterrupt = true;
    }

    /**
     * 检查是否暂停
     * @throws InterruptTaskException 取消异常
     */
    public void checkInterrupt() throws InterruptTaskException {
        if (mInterrupt) {
            throw new InterruptTaskException();
        }
    }
    
    /**
     * 检查网络
     * 
     */

    public void checkNetworkTypeAvailable() throws NetworkStateException {
       // No active network, or one that is not available, fails at once; a non-Wi-Fi network fails
       // only when the Wi-Fi-only preference is on.
       ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
       NetworkInfo ni =  cm.getActiveNetworkInfo();
       if(ni == null || !ni.isAvailable()){ //网络不可用
    	   throw new NetworkStateException();
       }
       if(ni.getType() != ConnectivityManager.TYPE_WIFI){ //网络为非WiFi
    	  if( new ServicePrefCache(mContext).isDownloadOnlyWifi()){ //只允许在WiFi环境下载
    		  throw new NetworkStateException();
    	  }
       }
    }
}
