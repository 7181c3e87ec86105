/*
 * Backs the per-field caches with one private preferences file, prefixing each key with the
 * current user's id and "_" so users sharing a device keep separate values.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * The application form's remembered values, in the app's preferences of the signed-in user.
 */
class ApplyCache {

    private static SharedPreferences preferences() {
        return AppContextUtils.getContext().getSharedPreferences("ele_ctf_apply_cache", Context.MODE_PRIVATE);
    }

    static String get(String key) {
        // Null when nothing was stored for this user.
        return preferences().getString(com.nd.sdp.android.uc.client.util.UCManagerUtil.getUserId() + "_" + key, null);
    }

    static void put(String key, String value) {
        preferences().edit().putString(com.nd.sdp.android.uc.client.util.UCManagerUtil.getUserId() + "_" + key, value).apply();
    }
}
