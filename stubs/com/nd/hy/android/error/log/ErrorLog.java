// Stand-in for the maker's error-log SDK (com.nd.hy.android.error.log), not served by any registry.
package com.nd.hy.android.error.log;

/**
 * Holds the settings error reports are uploaded with: the app (client) id, the upload URL, the
 * upload mode and the signed-in user. init may be called again to take a new user.
 */
public final class ErrorLog {

    private static final ErrorLog INSTANCE = new ErrorLog();

    private String appId;
    private String uploadUrl;
    private int mode;
    private String userId;
    private String userName;

    private ErrorLog() {
    }

    public static ErrorLog getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String appId, String uploadUrl, int mode, String userId, String userName) {
        this.appId = appId;
        this.uploadUrl = uploadUrl;
        this.mode = mode;
        this.userId = userId;
        this.userName = userName;
        android.util.Log.d("ErrorLog", "error reports of app " + appId + " go to " + uploadUrl + " (mode " + mode + ")");
    }
}
