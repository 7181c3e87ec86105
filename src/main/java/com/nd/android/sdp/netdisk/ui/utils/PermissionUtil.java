/*
 * Gates a user action on one runtime permission through the support library checks.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runs an action that needs a permission: at once when it is granted, else it asks for it (the
 * user taps again once granted).
 */
public final class PermissionUtil {

    public interface DealEvent {
        void deal();
    }

    private PermissionUtil() {
    }

    public static void clickWithPermission(Activity activity, String permission, DealEvent event) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            // Runs on the calling thread before this method returns.
            event.deal();
        } else {
            // The action is neither run nor stored; the answer reaches the activity's
            // onRequestPermissionsResult with request code 0.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        }
    }
}
