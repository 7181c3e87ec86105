// Stand-in for the maker's data-layer SDK manager (com.nd.smartcan.datalayer.manager), not served by any
// registry: hands out the running application.
package com.nd.smartcan.datalayer.manager;

import android.app.Application;
import android.content.Context;

import com.nd.smartcan.frame.util.AppContextUtils;

public final class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private SdkManager() {
    }

    public static SdkManager sharedManager() {
        return INSTANCE;
    }

    public Application getApp() {
        Context context = AppContextUtils.getContext();
        return context == null ? null : (Application) context.getApplicationContext();
    }
}
