/*
 * Fixed pixel sizes for message pictures; AvatarSizeConfig builds its sizes from them.
 */
package com.nd.module_im;

/**
 * Constants shared by the IM screens.
 */
public final class IMConst {
    /** Edge, in px, of the thumbnail asked from the content service for a message picture. */
    public static final int DEFAULT_THUMB_SIZE = 160;
    /** Edge, in px, of the large preview of a message picture. */
    public static final int DEFAULT_BIG_SIZE = 960;

    private IMConst() {
    }
}
