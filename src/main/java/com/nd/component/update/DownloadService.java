package com.nd.component.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service of the update download; ToolsUtil.sendExitApplicationBroadcast stops it when the app
 * exits. It offers no binding.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
