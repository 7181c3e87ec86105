/*
 * Collects the image sizes the IM screens request, most taken from IMConst. All are fixed except
 * thumbnailSize, a mutable static any code can change at runtime.
 */
package com.nd.module_im;

/**
 * Sizes (px edge, 0 = the original file) asked from the content service for pictures and avatars.
 */
public final class AvatarSizeConfig {
    /** The original picture. */
    public static final int ORIGIN_PICTURE_SIZE = 0;
    /** The compressed copy shown in the chat list. */
    public static final int COMPRESSED_PICTURE_SIZE = IMConst.DEFAULT_BIG_SIZE;
    /** What a picture is shared at: the original. */
    public static final int DEFAULT_SIZE = ORIGIN_PICTURE_SIZE;
    /** Images inside box (card) messages. */
    public static final int IMAGE_SIZE = 240;
    /** Thumbnails of pictures in multi-forward previews. */
    public static int thumbnailSize = IMConst.DEFAULT_THUMB_SIZE;

    private AvatarSizeConfig() {
    }
}
