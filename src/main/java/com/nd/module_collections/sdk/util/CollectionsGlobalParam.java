/*
 * Keeps process-wide static values for the favorites module: a Context set through setContext and
 * a user id string.
 */
package com.nd.module_collections.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

/**
 * 收藏的一些全局参数
 */
public class CollectionsGlobalParam {

    private static Context mContext;
    /**
     * 用户ID
     */
    private static String mUri;

    public CollectionsGlobalParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void setUri(String uri) {
        mUri = uri;
    }

    /**
     * A null or empty mUri is replaced on read with the current user's uid from UCManager, then
     * cached. Calling setUri with an empty string therefore makes the next read fetch it again.
     */
    public static String getUri() {
        if (TextUtils.isEmpty(mUri)) {
            mUri = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        }
        return mUri;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }
}
