/*
 * Stateless static helpers used across the IM screens. Each works on its own arguments: toasts,
 * the locale tag, routing links to in-app pages or the browser, classifying contact uris, styling
 * links in message text, and locating downloaded files.
 */
package com.nd.module_im.common.utils;

import android.content.Context;

/**
 * Helpers shared by the IM screens.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static void displayToast(Context context, int resId) {
        ToastUtils.display(context, resId);
    }

    /** The system language with its country, e.g. "zh-CN". */
    public static String getCurrSysLanguage() {
        java.util.Locale locale = java.util.Locale.getDefault();
        String country = locale.getCountry();
        // For example, English with country US gives "en-US", and a locale with no country gives
        // just "en".
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /**
     * Opens a url: a cmp:// page through the app factory, an http(s) page in the browser; other
     * urls are ignored.
     */
    public static void handleUrlEventCMPAndHttp(Context context, String url) {
        if (context == null || android.text.TextUtils.isEmpty(url)) {
            return;
        }
        // Only the scheme test ignores case. The url opened is the original, not the lowercased
        // copy.
        String lower = url.toLowerCase(java.util.Locale.ENGLISH);
        if (lower.startsWith("cmp://")) {
            com.nd.smartcan.appfactory.AppFactory.instance().goPage(context, url);
        } else if (lower.startsWith("http://") || lower.startsWith("https://")) {
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse(url));
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * The contact cache a uri's names are in: agents (file assistant, app, friend, group and psp
     * agents) and public accounts have their own, everyone else is a user.
     */
    public static com.nd.im.contactscache.ContactCacheType getContactCacheTypeFromUri(String uri) {
        nd.sdp.android.im.sdk.im.enumConst.MessageEntity entity = nd.sdp.android.im.sdk.im.enumConst.MessageEntity.getType(uri);
        // A uri that MessageEntity cannot classify counts as a user.
        if (entity == null) {
            return com.nd.im.contactscache.ContactCacheType.USER;
        }
        switch (entity) {
            case PUBLIC_NUMBER:
                return com.nd.im.contactscache.ContactCacheType.PSP;
            case APP_AGENT:
            case FILE_ASSISTANT:
            case FRIEND_AGENT:
            case GROUP_AGENT:
            case PSP_AGENT:
                return com.nd.im.contactscache.ContactCacheType.AGENT;
            default:
                return com.nd.im.contactscache.ContactCacheType.USER;
        }
    }

    /**
     * Marks the web links in a message text: each becomes clickable and takes the link colour.
     * The text size is that of the emotions a text may carry, which keep their own spans.
     */
    public static <T extends android.text.Spannable> T appendSpan(Context context, T text, int textSize, int linkColor) {
        // addLinks first removes any URLSpans already in the text, then adds spans for the web
        // addresses it finds. The loop gives each of those spans a colour span over the same
        // range.
        android.text.util.Linkify.addLinks(text, android.text.util.Linkify.WEB_URLS);
        for (android.text.style.URLSpan span : text.getSpans(0, text.length(), android.text.style.URLSpan.class)) {
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a link from taking the
            // colour.
            text.setSpan(new android.text.style.ForegroundColorSpan(linkColor), text.getSpanStart(span),
                    text.getSpanEnd(span), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** Where the chat keeps a file downloaded from the url (it need not exist). */
    public static java.io.File getDownloadFile(Context context, String url) {
        // The path is chosen by ChatExtraDownloader.cached.
        return new com.nd.module_im.im.util.ChatExtraDownloader(context).cached(url);
    }
}
