/*
 * Stores the download service settings as booleans in the private SharedPreferences file
 * "DownloadServiceSettings", each under its own key. Every setter writes one key with a
 * synchronous commit(). Every getter reads its key back with a default of false, so a setting that
 * was never written reads as false.
 */
package com.nd.hy.android.download.core.service.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Save the download service settings to the preference
 *
 */
public class ServicePrefCache {


    private static final String SETTINGS = "DownloadServiceSettings";

    /**
     * 设置是否仅WiFi下下载的setting item
     */
    private static final String SETTING_ITEM_ONLY_WIFI = "onlyWifi";

    /**
     * 设置网络环境变换时是否暂停所有任务的设置项
     */
    private static final String SETTING_ITEM_PAUSE_NETWORK_CHANGE = "pauseOnNetworkChange";

    /**
     * 是否解析任务的域名
     */
    private static final String SETTING_ANALYZE_DNS = "analyzeDNS";

    /**
     * 标志下载服务是否已经结束
     */
    private static final String FLAG_FINISHED = "finished";

    /**
     * 设置是否插队模式
     */
    private static final String SETTING_CUT_IN_LINE_MODE = "cutInLineMode";

    private SharedPreferences mSharedPreferences;

    public ServicePrefCache(Context context) {
        // MODE_PRIVATE keeps the preference file readable only by this app.
        mSharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setDownloadOnlyWifi(boolean isDownloadOnlyWifi) {
        // commit() writes to disk on the calling thread and returns whether it succeeded; that
        // result is ignored here.
        mSharedPreferences.edit().putBoolean(SETTING_ITEM_ONLY_WIFI, isDownloadOnlyWifi).commit();
    }

    public boolean isDownloadOnlyWifi() {
        return mSharedPreferences.getBoolean(SETTING_ITEM_ONLY_WIFI, false);
    }

    public void setPauseOnNetworkChange(boolean pause) {
        mSharedPreferences.edit().putBoolean(SETTING_ITEM_PAUSE_NETWORK_CHANGE, pause).commit();
    }

    public boolean isPauseOnNetworkChange() {
        return mSharedPreferences.getBoolean(SETTING_ITEM_PAUSE_NETWORK_CHANGE, false);
    }

    public void setAnalyzeDNS(boolean isAnalyzeDNS) {
        mSharedPreferences.edit().putBoolean(SETTING_ANALYZE_DNS, isAnalyzeDNS).commit();
    }

    public boolean isAnalyzeDNS() {
        return mSharedPreferences.getBoolean(SETTING_ANALYZE_DNS, false);
    }

    public void setFinished(boolean finished) {
        // The flag is persisted, so it stays true across process restarts until setFinished(false)
        // is called.
        mSharedPreferences.edit().putBoolean(FLAG_FINISHED, finished).commit();
    }

    public boolean isFinished() {
        return mSharedPreferences.getBoolean(FLAG_FINISHED, false);
    }

    public void setDownloadCutInLine(boolean isCutInLine) {
        // The stored key is "cutInLineMode", which isCutInLineMode reads back.
        mSharedPreferences.edit().putBoolean(SETTING_CUT_IN_LINE_MODE, isCutInLine).commit();
    }

    public boolean isCutInLineMode() {
        return mSharedPreferences.getBoolean(SETTING_CUT_IN_LINE_MODE, false);
    }
}
