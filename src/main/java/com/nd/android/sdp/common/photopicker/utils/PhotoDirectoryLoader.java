/*
 * Cursor loader over the external Files provider. It returns id, path, date added and media type
 * for images, plus videos when showVideo is set, newest first.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class PhotoDirectoryLoader extends CursorLoader {

    final String[] IMAGE_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MEDIA_TYPE};

    public PhotoDirectoryLoader(Context context, boolean showVideo) {
        super(context);

        setProjection(IMAGE_PROJECTION);
        setUri(MediaStore.Files.getContentUri("external"));
        // Indexes 2 and 3 are DATE_ADDED and MEDIA_TYPE, so reordering the projection changes the
        // sort and the filter.
        setSortOrder(IMAGE_PROJECTION[2] + " DESC");

        String selection = "";
        selection += (MediaStore.Files.FileColumns.SIZE + ">0 AND ");
        selection += (IMAGE_PROJECTION[3] + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);

        if(showVideo){
            selection += (" OR " + IMAGE_PROJECTION[3] + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        }

        setSelection(selection);

        // The selection has no placeholders, so no arguments are given.
        setSelectionArgs(null);
    }
}
