/*
 * A static helper that resolves a file in an audio subfolder of the cache and can create it on
 * demand.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import nd.sdp.android.im.core.utils.SdCardUtils;

/**
 * Where the IM SDK keeps its files.
 */
public final class FilePathManager {

    private FilePathManager() {
    }

    /**
     * The file of a voice in the audio cache (the app's external cache, else its cache); create:
     * the file is made when it is not there.
     */
    public static File getAudioCacheFile(Context context, String name, boolean create) {
        String cache = SdCardUtils.getSDCardCacheDir(context);
        // An empty SD card cache path falls back to the app's internal cache directory.
        File dir = new File(TextUtils.isEmpty(cache) ? context.getCacheDir() : new File(cache), "audio");
        File file = new File(dir, name);
        // Creates the folder first when needed; if that or the file creation fails, the File is
        // still returned but does not exist.
        if (create && !file.exists() && (dir.isDirectory() || dir.mkdirs())) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
