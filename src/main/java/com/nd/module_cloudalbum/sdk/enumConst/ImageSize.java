/*
 * Lists the image sizes a download may ask for, each carrying the text sent with the request; for
 * example, SIZE_240 carries 240.
 */
package com.nd.module_cloudalbum.sdk.enumConst;

/**
 * Sizes of a downloaded image; the first means the original and sends no size parameter.
 */
public enum ImageSize {
    ORIGINAL(""),
    SIZE_80("80"),
    SIZE_120("120"),
    SIZE_240("240"),
    SIZE_480("480"),
    SIZE_960("960");

    private final String typeString;

    ImageSize(String typeString) {
        this.typeString = typeString;
    }

    public String getTypeString() {
        return typeString;
    }
}
