/*
 * Static access to app-wide IM state. The context and the current user are looked up on every call
 * rather than kept, so they track the framework and account client. chatDisplayOptions is one
 * shared image-loader option set that all chat screens reuse.
 */
package com.nd.module_im;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * What the IM module keeps for the whole app: its context and the signed-in user.
 */
public final class IMGlobalVariable {

    /** How the chat screens show pictures: cached in memory and on disc. */
    public static final com.nostra13.universalimageloader.core.DisplayImageOptions chatDisplayOptions =
            new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();

    private IMGlobalVariable() {
    }

    public static Context getContext() {
        return AppFactory.instance().getApplicationContext();
    }

    public static long getCurrentUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    /** The signed-in user's IM uri: the user id as text. */
    public static String getCurrentUri() {
        // Example: uid 10086 gives "10086".
        return String.valueOf(getCurrentUid());
    }
}
