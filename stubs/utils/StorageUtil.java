// Stand-in for the maker's storage helper (utils.StorageUtil), not served by any registry.
package utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where a module saves files the user keeps (pictures), on the external storage.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The save folder, ending with a separator; made when missing. */
    public static String getSaveDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
