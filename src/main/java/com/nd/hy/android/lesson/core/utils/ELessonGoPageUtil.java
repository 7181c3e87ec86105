/*
 * A thin static wrapper that passes a page URL and a context straight to the app factory's goPage.
 */
package com.nd.hy.android.lesson.core.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

public class ELessonGoPageUtil {

    /** Opens a page of the app (cmp://namespace.name/page?...). */
    public static void goPage(Context context, String pageUrl) {
        AppFactory.instance().goPage(context, pageUrl);
    }
}
