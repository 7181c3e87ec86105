/*
 * Keeps a process-wide tracking-address format in a volatile static field. setGoodsTrackingUrl
 * replaces the format, and getUrl reads it.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

/**
 * The web pages the certificate screens open by type (key_html_type): GOODS_TYPE, the tracking of
 * a parcel by its express number (the address is the setting setGoodsTrackingUrl, a format with the
 * number as %s; none by default, and then there is no page).
 */
public class HtmlAddressVo {

    public static final int GOODS_TYPE = 1;

    private static volatile String sGoodsTrackingUrl;

    public static void setGoodsTrackingUrl(String format) {
        sGoodsTrackingUrl = format;
    }

    /** The address of the page of the type, for the express number; null for an unknown type. */
    public static String getUrl(int type, String expressNumber) {
        // Read once into a local, so a concurrent change cannot fall between the null check and
        // the format call.
        String format = sGoodsTrackingUrl;
        // The number replaces %s, and a format without %s ignores it. A format with another
        // conversion, such as %d, throws IllegalFormatConversionException.
        return type == GOODS_TYPE && format != null ? String.format(format, expressNumber) : null;
    }
}
