/*
 * Builds page addresses and hands them to AppFactory.goPage. route adds the uid and userId that
 * are set as query parameters to any address. goPage goes through route without using the target
 * type. goLogin and toLogin open the fixed sign-in address.
 */
package com.nd.android.meui.util;

import android.content.Context;
import android.net.Uri;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Opens the page an item of the me screens points at.
 */
public final class JumpHelper {

    private JumpHelper() {
    }

    /**
     * Values handed to the page opened; a value of 0 is not passed.
     */
    public static class RouteParams {
        /** The user whose page is viewed. */
        public long uid;
        /** The user the header shows. */
        public long userId;
    }

    /** Opens the address with the set params added as query parameters. */
    public static void route(Context context, String address, RouteParams params) {
        Uri.Builder builder = Uri.parse(address).buildUpon();
        if (params != null) {
            if (params.uid != 0) {
                builder.appendQueryParameter("uid", String.valueOf(params.uid));
            }
            if (params.userId != 0) {
                builder.appendQueryParameter("userId", String.valueOf(params.userId));
            }
        }
        AppFactory.instance().goPage(context, builder.build().toString());
    }

    /** The sign-in page of the UC component. */
    public static final String CMP_LOGIN = "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false";

    public static void goLogin(Context context) {
        AppFactory.instance().goPage(context, CMP_LOGIN);
    }

    public static void toLogin(Context context) {
        goLogin(context);
    }

    /** An http(s) address. */
    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Opens an item's target (a cmp:// page or a web address) with the params added. */
    public static void goPage(Context context, String address,
                              com.nd.android.pagesdk.bean.PageCategoryItem.TargetType targetType, RouteParams params) {
        // The target type is not used; cmp and web addresses go through the same routing.
        route(context, address, params);
    }
}
