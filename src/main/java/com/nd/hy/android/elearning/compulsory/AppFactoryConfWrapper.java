/*
 * Keeps one lazily created instance that reads and writes a host string in a named preferences
 * file. It holds an in-memory copy, so reads skip the file once a non-blank value is loaded.
 */
package com.nd.hy.android.elearning.compulsory;

import android.content.Context;

import com.nd.hy.android.elearning.compulsory.view.utils.SharedPreferencesTool;

public class AppFactoryConfWrapper {

    private SharedPreferencesTool spTool;
    private static AppFactoryConfWrapper wrapper;

    private static final String PRE_FILE_NAME_APP_FACTORY_CONFIG = "ele_f_app_factory_config";

    public static final String PRE_KEY_HOST = "eforcelearn_host";



    private String host = null; //缓存的host

    private AppFactoryConfWrapper(Context context) {
        spTool = new SharedPreferencesTool(context, PRE_FILE_NAME_APP_FACTORY_CONFIG);
    }

    public static AppFactoryConfWrapper getInstance(Context context) {
        if (wrapper == null) {
            wrapper = new AppFactoryConfWrapper(context);
        }
        return wrapper;
    }

    public String getHost() {
        // A null or whitespace-only cached value triggers a reload from the file; an empty stored
        // value stays empty and is reread on every call.
        if (host == null || host.trim().length() == 0) {
            host = spTool.getString(PRE_KEY_HOST, "");
        }
        return host;
    }

    public void cacheHost(String host) {
        this.host = host;
        spTool.putString(PRE_KEY_HOST, host);
    }

}
