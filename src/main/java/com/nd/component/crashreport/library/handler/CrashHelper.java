/*
 * Eager singleton whose exitApp kills the current process by its own pid and then calls
 * System.exit with status 1.
 */
package com.nd.component.crashreport.library.handler;

import android.os.Process;

/**
 * Ends the app after a crash has been dealt with.
 */
public class CrashHelper {

    private static final CrashHelper INSTANCE = new CrashHelper();

    private CrashHelper() {
    }

    public static CrashHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Kills the app's process.
     */
    public void exitApp() {
        Process.killProcess(Process.myPid());
        System.exit(1);
    }
}
