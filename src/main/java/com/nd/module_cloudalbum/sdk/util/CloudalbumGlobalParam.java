/*
 * Process-wide static holder for the environment string and the portrait flag, plus lookups of the
 * logged-in uid. The setters overwrite values that every caller sees.
 */
package com.nd.module_cloudalbum.sdk.util;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;

public final class CloudalbumGlobalParam {
   private static String mEnv;
   private static boolean mIsPortraitEnable;

    /**
     * Compares case-insensitively against the current uid; null or empty input returns false
     * without querying the account manager.
     */
    public static boolean isCurrentUser(String pUid)
    {
        return !TextUtils.isEmpty(pUid) && pUid.equalsIgnoreCase(getCurrentUid());
    }

    /**
     * 获取当前处于登录状态的uid
     */
    public static String getCurrentUid() {
        return String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
    }

    public static void setEnv(String pEnv)
    {
        mEnv = pEnv;
    }

    public static String getEnv()
    {
        return mEnv;
    }

    public static boolean ismIsPortraitEnable() {
        return mIsPortraitEnable;
    }

    public static void setmIsPortraitEnable(boolean mIsPortraitEnable) {
        CloudalbumGlobalParam.mIsPortraitEnable = mIsPortraitEnable;
    }

}
