/*
 * Decides whether the player plugin and the player APK must be installed or updated by comparing
 * their installed version codes with the versions the server lists. getDownloadStatus reads both
 * installed versions and passes the list to getUpdateState. getUpdateState sorts the list, takes
 * the first and last entries as the version range, classifies each part and returns an UpdateParam
 * whose playerToUpdate is the last entry. Each plugin and apk constant uses its own bits, so no
 * plugin value shares a bit with an apk value.
 */
package com.nd.vrstore.vrplayersdk.download;

import android.content.Context;
import android.util.Log;

import com.nd.vrstore.vrplayersdk.bean.VrPlayerDataList;
import com.nd.vrstore.vrplayersdk.bean.VrPlayerInfo;
import com.nd.vrstore.vrplayersdk.consts.PlayerSdkConfig;
import com.nd.vrstore.vrplayersdk.plugin.PlayerPluginManager;
import com.nd.vrstore.vrplayersdk.util.PlayerUtils;

import java.util.Arrays;
import java.util.List;

public class PlayerSdkDownloadManager {

	public static final String TAG = PlayerSdkDownloadManager.class.getSimpleName();

	/**
	 * volatile so the double-checked getInstance publishes a fully built instance to other
	 * threads.
	 */
	private static volatile PlayerSdkDownloadManager instance = null;

	// 插件是最新的，无需更新
	public static final int PLUGIN_NEWEST = 1;
	// 插件需要安装
	public static final int PLUGIN_NEED_INSTALLED = 1 << 1;
	// 插件不是最新的，可以继续使用，但是有更新
	public static final int PLUGIN_UPDATE = 1 << 3;
    // 插件不是最新的，必须要更新（目前最小版本的player都比插件要新）
    public static final int PLUGIN_FORCE_UPDATE = 1 << 2;

    // apk是最新的，无需更新
    public static final int APK_NEWEST = 1 << 4;
    // apk需要安装
    public static final int APK_NEED_INSTALLED = (1 << 20) | (1 << 5);
    // apk不是最新的，可以继续使用，但是有更新
    public static final int APK_UPDATE = (1 << 28) | (1 << 7);
    // apk不是最新的，必须要更新（目前最小版本的player都比apk要新）
    public static final int APK_FORCE_UPDATE = (1 << 24) | (1 << 6);

    private PlayerSdkDownloadManager() {
	}

	/**
	 * 单例模式
	 */
	public static PlayerSdkDownloadManager getInstance() {
		// 针对单例模式的线程安全，进行了双重校验
		if (instance == null) {
			synchronized (PlayerSdkDownloadManager.class) {
				if (instance == null) {
					instance = new PlayerSdkDownloadManager();
				}
			}
		}
		return instance;
	}

	/*
	 * 根据已安装的插件和apk版本以及可用的player列表计算更新状态
	 */
	public UpdateParam getDownloadStatus(Context context,
			PlayerSdkConfig config,
			VrPlayerDataList playerDataList) {
		int pluginVersion = PlayerPluginManager.getInstance().getPluginVersion(
				context);

        String playerPackageName = config.getPlayerPackageName();
        int apkVersion = PlayerUtils.getAppVeriosnCode(context, playerPackageName);

        List<VrPlayerInfo> playerInfos = null;
		if (playerDataList != null) {
			playerInfos = playerDataList.getItems();
		}

        UpdateParam result;
		// A null or empty list marks both parts newest with no player, which makes the presenter's
		// startDownload do nothing.
		if (playerInfos == null || playerInfos.size() <= 0) {
			result = new UpdateParam(PLUGIN_NEWEST, APK_NEWEST, null);
		} else {
            result = getUpdateState(pluginVersion, apkVersion, playerInfos);
            Log.d(TAG, "getUpdateState:" + result.toString());

        }
        return result;
	}

	/**
	 * 参考getDownloadStatus
     *
     * 如果有多个符合条件的player，那么选择最新的那个
	 */
	private UpdateParam getUpdateState(int pluginVersion, int apkVersion, List<VrPlayerInfo> playerInfos) {

		int pluginState = -1;
        int apkState = -1;

        VrPlayerInfo[] players = new VrPlayerInfo[playerInfos.size()];
        for (int i = 0; i < players.length; i++) {
            players[i] = playerInfos.get(i);
        }

        // Uses VrPlayerInfo's own ordering; the first and last elements then serve as minimum and
        // maximum versions, and the last is the one offered.
        Arrays.sort(players);

        int playerSize = players.length;
        VrPlayerInfo lastPlayer = players[playerSize - 1];


		int minPlayerVersion = players[0].getVersion();
		int maxPlayerVersion = lastPlayer.getVersion();

        // Any version of 0 or less takes the not-installed state.
        if (pluginVersion <= 0) {
            pluginState = PlayerSdkDownloadManager.PLUGIN_NEED_INSTALLED;
        } else {
            if (pluginVersion < minPlayerVersion) {
                pluginState = PlayerSdkDownloadManager.PLUGIN_FORCE_UPDATE;
            } else if (pluginVersion >= maxPlayerVersion) {
                pluginState = PlayerSdkDownloadManager.PLUGIN_NEWEST;
            }
        }

        if (apkVersion <= 0) {
            apkState = PlayerSdkDownloadManager.APK_NEED_INSTALLED;
        } else {
            if (apkVersion < minPlayerVersion) {
                apkState = PlayerSdkDownloadManager.APK_FORCE_UPDATE;
            } else if (apkVersion >= maxPlayerVersion) {
                apkState = PlayerSdkDownloadManager.APK_NEWEST;
            }
        }

        boolean isPluginInList = false;
        boolean isApkInList = false;
        // Versions strictly inside the range stay -1 and are settled by list membership. For
        // listed 3, 5, 7: plugin 5 gets PLUGIN_UPDATE, 6 gets PLUGIN_FORCE_UPDATE, 2 already had
        // PLUGIN_FORCE_UPDATE, and 7 or 9 gets PLUGIN_NEWEST.
        if (pluginState == -1 || apkState == -1) {
            for (VrPlayerInfo current : players) {
                if (pluginVersion == current.getVersion()) {
                    isPluginInList = true;
                }
                if (apkVersion == current.getVersion()) {
                    isApkInList = true;
                }
            }

        }

        if (pluginState == -1) {
            if (isPluginInList) {
                pluginState = PlayerSdkDownloadManager.PLUGIN_UPDATE;
            } else {
                pluginState = PlayerSdkDownloadManager.PLUGIN_FORCE_UPDATE;
            }
        }

        if (apkState == -1) {
            if (isApkInList) {
                apkState = PlayerSdkDownloadManager.APK_UPDATE;
            } else {
                apkState = PlayerSdkDownloadManager.APK_FORCE_UPDATE;
            }
        }

		return new UpdateParam(pluginState, apkState, lastPlayer);
	}

}
