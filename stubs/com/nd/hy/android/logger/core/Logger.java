// Stand-in for the maker's file logger (com.nd.hy.android.logger.core), not served by any registry.
package com.nd.hy.android.logger.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes log lines to logs/app.log in the app's files directory (and to logcat); before init only logcat.
 */
public class Logger {

    private static final String TAG = "Logger";
    private static File sLogFile;
    private static final Logger ROOT = new Logger();

    public static synchronized void init(Context context) {
        File dir = new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        sLogFile = new File(dir, "app.log");
    }

    public static Logger getRootLogger() {
        return ROOT;
    }

    public static synchronized File getLogFile() {
        return sLogFile;
    }

    public void debug(String message) {
        Log.d(TAG, message);
        write("DEBUG", message);
    }

    private static synchronized void write(String level, String message) {
        if (sLogFile == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(sLogFile, true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + level + " " + message + "\n");
        } catch (IOException e) {
            Log.w(TAG, "cannot write log", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
