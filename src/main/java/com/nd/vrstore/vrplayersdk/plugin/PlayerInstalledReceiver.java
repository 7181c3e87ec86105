/*
 * Listens for package added or replaced broadcasts. When the package is the player named in
 * PlayerPluginManager, it saves the player's installed versionCode and clears the manager's
 * install state. It then always reposts the package name on the event bus.
 */
package com.nd.vrstore.vrplayersdk.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.vrstore.vrplayersdk.util.PlayerUtils;

/**
 * 播放器apk安装广播，以监听播放器插件是否需要更新
 */
public class PlayerInstalledReceiver extends BroadcastReceiver {
    private static final String TAG = PlayerInstalledReceiver.class.getSimpleName();

    public PlayerInstalledReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())|| Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            // For these broadcasts the data URI has the form package:name, so the scheme-specific
            // part is the bare package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            Log.d(TAG, "安装了:" + packageName + "包名的程序");
            String playerPackageName = PlayerPluginManager.getInstance().getPlayerPackageName();
            if(!TextUtils.isEmpty(playerPackageName) && playerPackageName.equalsIgnoreCase(packageName)) {
                // The reset ends an apk install started by PlayerPluginManager, which leaves its
                // state set after signing succeeds.
                PlayerPluginManager.getInstance().saveVersionApk(context, PlayerUtils.getAppVeriosnCode(context, playerPackageName));
                // 重置安装状态
                PlayerPluginManager.getInstance().resetInstallState();
            }

            EventBus.postEvent("EVENT_PLAYER_PLUGIN_MANAGER_PACKAGE_ADDED", packageName);
        }
    }
}
