// Stand-in for the outside "utils" library's StorageUtils (not served by any registry).
package utils;

import android.os.Environment;

public final class StorageUtils {

    private StorageUtils() {
    }

    /** Whether the shared (external) storage is mounted for writing. */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
