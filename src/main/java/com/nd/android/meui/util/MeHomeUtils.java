/*
 * A thin facade over MeUtils and the account client: each method forwards to exactly one call.
 * Several methods exist under a second name (getCurrentUid, showToastMessage) that gives the same
 * result, so callers of either name share one behaviour and a change belongs in the method
 * forwarded to.
 */
package com.nd.android.meui.util;

import com.nd.smartcan.accountclient.UCManager;

/**
 * Helpers of the me screens.
 */
public final class MeHomeUtils {

    private MeHomeUtils() {
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    public static long getCurrentUserId() {
        // Reads the id on each call rather than keeping it, so the result follows sign-in and
        // sign-out.
        return UCManager.getInstance().getCurrentUserId();
    }

    public static long getCurrentUid() {
        return getCurrentUserId();
    }

    public static void sendMessage(android.os.Message msg, android.os.Handler handler) {
        MeUtils.sendMessageDelayClearOld(msg, handler);
    }

    public static boolean isNetworkAvailable(android.content.Context context) {
        return MeUtils.isNetWorkAvailable(context);
    }

    public static void showToast(android.content.Context context, int strId) {
        MeUtils.showToast(context, strId);
    }

    public static void showToast(android.content.Context context, String msg) {
        MeUtils.showToast(context, msg);
    }

    public static void showToastMessage(android.content.Context context, String msg) {
        MeUtils.showToast(context, msg);
    }

    public static java.util.List<com.nd.android.pagesdk.bean.PageCategoryItem> getCategoryItems(
            com.nd.android.pagesdk.bean.PageInfo pageInfo) {
        // Takes the category item list out of the given page data through MeUtils.
        return MeUtils.getItemInfoList(pageInfo);
    }

    public static java.util.List<com.nd.android.pagesdk.bean.PageCategoryItem> getDefaultItems(
            android.content.Context context) {
        // The fallback items for one's own page, built by MeUtils from the context.
        return MeUtils.getMyDefaultItemInfoList(context);
    }

    public static com.nd.smartcan.accountclient.core.User getUser(long uid, String realm, boolean isForce) {
        // realm and isForce are passed unchanged; their effect is decided inside MeUtils.getUser.
        return MeUtils.getUser(uid, realm, isForce);
    }

    public static int dpToPx(android.content.Context context, int dp) {
        // The conversion and its rounding are done by MeUtils.convertDipToPx.
        return MeUtils.convertDipToPx(context, dp);
    }
}
