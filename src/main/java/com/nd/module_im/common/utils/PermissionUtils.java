/*
 * Gates the camera and the photo picker on a runtime permission. Each public starter first calls
 * ensure, which either confirms the permission is already granted or fires the system request and
 * returns false. On false the starter returns without launching anything, so the user has to
 * trigger the action again after granting. No result of the permission request is handled here,
 * and cameraIsCanUse is the same check for the camera alone, without asking.
 */
package com.nd.module_im.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;

/**
 * Starts the camera and the photo picker once the app holds the permission they need; without it,
 * the user is asked for the permission and nothing starts this time.
 */
public final class PermissionUtils {

    /** The request code of the photo picker, as the chat screen expects its result. */
    private static final int REQUEST_PICK_PHOTO = 19;

    private PermissionUtils() {
    }

    public static boolean cameraIsCanUse(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when the permission is already granted. Otherwise it asks for it under request
     * code 0 and returns false at once, because the user's answer arrives later in the activity's
     * onRequestPermissionsResult.
     */
    private static boolean ensure(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        return false;
    }

    /** Takes a picture into outFileUri; the result comes back under requestCode. */
    public static void ensureCameraAndStart(Activity activity, Uri outFileUri, int requestCode) {
        if (activity == null || !ensure(activity, Manifest.permission.CAMERA)) {
            return;
        }
        // outFileUri goes in as EXTRA_OUTPUT, so the camera app writes the full picture to that
        // location.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outFileUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the photo picker for up to nine pictures. */
    public static void ensurePhotoAndStart(Activity activity) {
        if (activity == null || !ensure(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        // Pictures may be sent at original size, the grid offers a camera entry, and videos are
        // left out.
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(9)
                .setNeedOriginal(true)
                .setShowCamera(true)
                .setVideo(false)
                .build();
        PhotoPickerActivity.startWithConfig(activity, REQUEST_PICK_PHOTO, config);
    }
}
