/*
 * One static helper that adds the shared headers to a smartcan ClientResource before it is sent.
 */
package com.nd.module_cloudalbum.sdk.util;

import com.nd.smartcan.core.restful.ClientResource;

import java.util.Locale;

/**
 * Headers every cloud album request carries.
 */
public final class CloudalbumClientResourceTool {

    private CloudalbumClientResourceTool() {
    }

    /** Tells the server the user's language, so its messages come back in it. */
    public static void addContactHeader(ClientResource client) {
        // toLanguageTag gives a tag in BCP 47 form. For example, Locale.CHINA gives "zh-CN".
        client.addHeader("Accept-Language", Locale.getDefault().toLanguageTag());
    }
}
