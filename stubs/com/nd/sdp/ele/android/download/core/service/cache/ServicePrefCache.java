// Stand-in for the maker's DBFlow-based download SDK (com.nd.sdp.ele.android.download.core), whose
// service.cache package the first commit holds no file of and no registry serves.
package com.nd.sdp.ele.android.download.core.service.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The download service's settings, kept in shared preferences.
 */
public class ServicePrefCache {

    private static final String SETTINGS = "EleDownloadServiceSettings";
    private static final String SETTING_ITEM_ONLY_WIFI = "onlyWifi";
    private static final String SETTING_ANALYZE_DNS = "analyzeDNS";

    private final SharedPreferences mSharedPreferences;

    public ServicePrefCache(Context context) {
        mSharedPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    public void setDownloadOnlyWifi(boolean onlyWifi) {
        mSharedPreferences.edit().putBoolean(SETTING_ITEM_ONLY_WIFI, onlyWifi).commit();
    }

    public boolean isDownloadOnlyWifi() {
        return mSharedPreferences.getBoolean(SETTING_ITEM_ONLY_WIFI, false);
    }

    public boolean isAnalyzeDNS() {
        return mSharedPreferences.getBoolean(SETTING_ANALYZE_DNS, false);
    }
}
