/*
 * Builds a video favourite to post: content_type is "VIDEO", and a fresh Content gets the dentry
 * id, mime type, pixel size, byte size, capture, dura and md5.
 */
package com.nd.module_collections.sdk.bean;

/**
 * A video favorite: content.video holds the dentry id of the uploaded video, capture its picture.
 */
public class VideoFavorite extends Favorite {

    public VideoFavorite(String video, String title, String mime, int width, int height, long size,
                         Capture capture, int dura, String md5) {
        content_type = ContentType.VIDEO.name();
        content = new Content();
        content.video = video;
        content.title = title;
        content.mime = mime;
        content.width = width;
        content.height = height;
        content.size = size;
        content.capture = capture;
        content.dura = dura;
        content.md5 = md5;
    }
}
