/*
 * Builds a favourite ready to post: content_type is "FILE", and the file's name, mime type, size
 * and md5 go into a fresh Content.
 */
package com.nd.module_collections.sdk.bean;

/**
 * A file favorite: content.file holds the dentry id of the uploaded file.
 */
public class FileFavorite extends Favorite {

    public FileFavorite(String file, String title, String mime, long size, String md5) {
        content_type = ContentType.FILE.name();
        content = new Content();
        content.file = file;
        content.title = title;
        content.mime = mime;
        content.size = size;
        content.md5 = md5;
    }
}
