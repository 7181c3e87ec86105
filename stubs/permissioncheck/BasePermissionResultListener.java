// Stand-in for a runtime-permission helper library (package permissioncheck), not served by any registry.
package permissioncheck;

import android.app.Activity;

/** What to do when the asked permissions are granted (and, if wanted, when they are not). */
public abstract class BasePermissionResultListener {

    public abstract void onSuccess(Activity activity);

    public void onFail(Activity activity, String[] deniedPermissions) {
    }
}
