/*
 * Static helper, not meant to be instantiated, that adds shared request headers to a
 * ClientResource before it is sent.
 */
package com.nd.module_collections.sdk.util;

import com.nd.smartcan.core.restful.ClientResource;

import java.util.Locale;

/**
 * Headers every collections request carries.
 */
public final class CollectionsClientResourceTool {

    private CollectionsClientResourceTool() {
    }

    /** Tells the server the user's language, so its messages come back in it. */
    public static void addContactHeader(ClientResource client) {
        // The default locale is read on each call, so a change of language applies from the next
        // request, e.g. "zh-CN".
        client.addHeader("Accept-Language", Locale.getDefault().toLanguageTag());
    }
}
