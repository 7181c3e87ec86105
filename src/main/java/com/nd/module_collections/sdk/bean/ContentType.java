/*
 * Maps between the content_type text the server uses and the row type each favourite kind gets.
 * Lookups compare against the type text, not the constant name. That matters only for URL: its
 * text is "LINK", so getTypeByString("link") gives URL, while getTypeByString("URL") falls back to
 * TEXT. isSupportedType uses the same case-insensitive match, but it answers false for null or
 * unknown text instead of falling back.
 */
package com.nd.module_collections.sdk.bean;

/**
 * The kinds of favorite content; the value is the list row type, and the name is what the
 * server sends as content_type (URL is sent as "LINK").
 */
public enum ContentType {
    TEXT(0, "TEXT"),
    URL(1, "LINK"),
    IMAGE(2, "IMAGE"),
    AUDIO(3, "AUDIO"),
    FILE(4, "FILE"),
    VIDEO(5, "VIDEO");

    /**
     * content_type text of a link favorite.
     */
    public static final String LINK = "LINK";

    private final int value;
    private final String type;

    ContentType(int value, String type) {
        this.value = value;
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    /**
     * Type for a content_type text, case-insensitive; unknown or null text is TEXT.
     */
    public static ContentType getTypeByString(String contentType) {
        if (contentType != null) {
            for (ContentType t : values()) {
                if (t.type.equalsIgnoreCase(contentType)) {
                    return t;
                }
            }
        }
        return TEXT;
    }

    public static boolean isSupportedType(String contentType) {
        if (contentType == null) {
            return false;
        }
        for (ContentType t : values()) {
            if (t.type.equalsIgnoreCase(contentType)) {
                return true;
            }
        }
        return false;
    }
}
