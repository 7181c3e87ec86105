/*
 * Static helpers over the account manager and the app factory: who is signed in, whether the user
 * is a guest, and page navigation that ignores empty addresses.
 */
package com.nd.pbl.pblcomponent.command;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The signed-in user and page addresses of the life component.
 */
public final class URLParam {

    /**
     * Private so the class is never instantiated.
     */
    private URLParam() {
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    public static long getUserId() {
        return UCManager.getInstance().getCurrentUserId();
    }

    public static boolean isGuest() {
        return UCManager.getInstance().isGuest();
    }

    /** Opens a page address (cmp://... or a web address) through the host. */
    public static void goPage(Context context, String url) {
        // A null or empty address does nothing instead of reaching goPage.
        if (url != null && url.length() > 0) {
            AppFactory.instance().goPage(context, url);
        }
    }
}
