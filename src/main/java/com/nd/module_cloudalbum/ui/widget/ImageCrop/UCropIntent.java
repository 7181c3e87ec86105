/*
 * Builds a crop intent whose data is a file URI made from the local path of the photo's image, and
 * starts it for a result. The photo must have an image.
 */
package com.nd.module_cloudalbum.ui.widget.ImageCrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nd.module_cloudalbum.sdk.bean.Photo;

/**
 * Asks for a square crop of a photo's local image (the portrait): the system's crop action on
 * the file, with the photo in the extra "photo"; the result comes back to the activity under
 * requestCode.
 */
public final class UCropIntent {

    private UCropIntent() {
    }

    public static void startActivityForResult(Activity activity, Photo photo, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.parse("file://" + photo.getImage().getSrc()), "image/*");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The cast selects the Parcelable overload of putExtra, so Photo must be Parcelable or
        // this line throws ClassCastException.
        intent.putExtra("photo", (android.os.Parcelable) photo);
        activity.startActivityForResult(intent, requestCode);
    }
}
