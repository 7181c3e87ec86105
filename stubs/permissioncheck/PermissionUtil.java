// Stand-in for a runtime-permission helper library (package permissioncheck), not served by any registry.
package permissioncheck;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the listener's success at once when the app holds all the permissions; otherwise asks the
 * system for the missing ones and tells the listener they are denied for now.
 */
public class PermissionUtil {

    public static void request(Activity activity, BasePermissionResultListener listener, String... permissions) {
        if (activity == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onSuccess(activity);
            return;
        }
        String[] missing = denied.toArray(new String[0]);
        ActivityCompat.requestPermissions(activity, missing, 0);
        listener.onFail(activity, missing);
    }
}
