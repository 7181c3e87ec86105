/*
 * Builds an image favourite to post: content_type is "IMAGE", and a new Content carries the dentry
 * id, title, mime type, pixel size, md5 and byte size.
 */
package com.nd.module_collections.sdk.bean;

/**
 * An image favorite: content.image holds the dentry id of the uploaded picture.
 */
public class ImageFavorite extends Favorite {

    public ImageFavorite(String image, String title, String mime, int width, int height, String md5, long size) {
        content_type = ContentType.IMAGE.name();
        content = new Content();
        content.image = image;
        content.title = title;
        content.mime = mime;
        content.width = width;
        content.height = height;
        content.md5 = md5;
        content.size = size;
    }
}
