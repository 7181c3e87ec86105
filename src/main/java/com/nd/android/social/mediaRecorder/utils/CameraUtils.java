/*
 * Static camera helpers that keep no state. One picks a preview size by aspect ratio, then by
 * height. The other sets the preview rotation from the screen rotation, the camera's mounting
 * orientation and its facing.
 */
package com.nd.android.social.mediaRecorder.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Camera helpers for the recorder: preview size choice and display orientation.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /**
     * The supported size whose aspect ratio is closest to width/height, the nearer height
     * breaking ties; null when there are no sizes.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        // A zero height would divide by zero in the ratio below, so it gives null, as an empty
        // list does.
        if (sizes == null || sizes.isEmpty() || height == 0) {
            return null;
        }
        double targetRatio = (double) width / height;
        Camera.Size optimal = null;
        double bestRatioDiff = Double.MAX_VALUE;
        int bestHeightDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratioDiff = Math.abs((double) size.width / size.height - targetRatio);
            int heightDiff = Math.abs(size.height - height);
            // Ratios within 0.01 count as equal, so a size wins if its ratio is clearly closer, or
            // about as close with a nearer height. Example, target 480x320 (1.5): 640x480 (1.33)
            // is taken first, then beaten by 720x480 (exact ratio), then by 480x320 (exact ratio,
            // height difference 0).
            if (ratioDiff < bestRatioDiff - 0.01
                    || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && heightDiff < bestHeightDiff)) {
                optimal = size;
                bestRatioDiff = ratioDiff;
                bestHeightDiff = heightDiff;
            }
        }
        return optimal;
    }

    /**
     * Turns the preview to match the screen rotation, mirrored for the front camera.
     */
    public static void setCameraDisplayOrientation(Activity activity, Camera.CameraInfo info, Camera camera) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera the sum is then negated because its preview is mirrored. With
            // orientation 270 at ROTATION_90, (270+90)%360 gives 0 and stays 0. A back camera at
            // orientation 90 and ROTATION_0 gives 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
