/*
 * Fills in the inherited content type and a new Content from the constructor's arguments; the type
 * is the enum constant's name, AUDIO.
 */
package com.nd.module_collections.sdk.bean;

/**
 * An audio favorite: content.audio holds the dentry id of the uploaded sound, dura its length.
 */
public class AudioFavorite extends Favorite {

    public AudioFavorite(String audio, String title, String mime, int dura, long size, String md5) {
        content_type = ContentType.AUDIO.name();
        content = new Content();
        content.audio = audio;
        content.title = title;
        content.mime = mime;
        content.dura = dura;
        content.size = size;
        content.md5 = md5;
    }
}
