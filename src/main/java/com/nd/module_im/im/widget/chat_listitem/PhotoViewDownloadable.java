/*
 * Lets the list hand a picture-viewer downloader to any chat row that takes one, without knowing
 * the row's class.
 */
package com.nd.module_im.im.widget.chat_listitem;

import com.nd.module_im.im.util.PhotoViewExtraDownloader;

/**
 * A chat item that opens pictures in the viewer and is given the downloader the viewer uses.
 */
public interface PhotoViewDownloadable {
    void setPhotoViewExtraDownloader(PhotoViewExtraDownloader photoViewExtraDownloader);
}
