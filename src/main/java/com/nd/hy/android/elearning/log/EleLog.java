/*
 * Reads the debug-log settings from a JSON file on external storage and starts LogUtil with the
 * configured output type. LogConfigParser turns the file into a LogConfig. That config is kept in
 * a static field, and only its output type is passed on.
 */
package com.nd.hy.android.elearning.log;

import android.app.Application;
import android.os.Environment;

import com.nd.hy.android.video.tools.LogUtil;

/**
 * 本地调试日志对外接口
 * <p>
 *
 */
public class EleLog {

    /**
     * Appended to the absolute path of the external storage root to form the full config file
     * path.
     */
    private static final String LOG_CONFIG_PATH = "/elearning-log/config/log.config";

    /**
     * Set only by init; it stays null until init has run.
     */
    private static LogConfig mLogConfig;

    public static void init(Application app) {
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        final String logConfigPath = path + LOG_CONFIG_PATH;
        mLogConfig = new LogConfigParser().parse(logConfigPath);
        if (mLogConfig != null) {
            final boolean isLogEnable = false;
            LogUtil.init(app, isLogEnable, mLogConfig.getLogOutputType());
        }
    }
}
