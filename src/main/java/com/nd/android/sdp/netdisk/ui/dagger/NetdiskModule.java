/*
 * Supplies the objects the net disk shares; every binding is @Singleton, so within one component
 * each method's result is made once and then reused.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import android.content.Context;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * What the net disk screens share: the application context, the signed-in user's id and net disk
 * SDK, and the local file and transfer helpers.
 */
@Module
public class NetdiskModule {

    @Provides
    @Singleton
    Context context() {
        // The application context lives as long as the process, so singletons that hold it keep no
        // screen alive.
        return AppFactory.instance().getApplicationContext();
    }

    @Provides
    @Singleton
    Long uid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    @Provides
    @Singleton
    NetDiskSdk netDiskSdk() {
        // Calls uid() directly, not through the scoped binding, so the user id is read afresh when
        // the SDK is built.
        return new NetDiskSdk(uid());
    }

    @Provides
    @Singleton
    LocalFileUtil localFileUtil() {
        return new LocalFileUtil();
    }

    @Provides
    @Singleton
    DownloadUploadUtil downloadUploadUtil() {
        return new DownloadUploadUtil();
    }
}
