/*
 * Checks that the download manager combines the installed player with the server's player list
 * into one update state. The player is installed at version 3 in Robolectric's package manager.
 * Jackson parses a list holding an entry at version 5 and an entry at the installed version 3. The
 * assertions show three things: the plugin still needs installing, the APK needs an update, and
 * the entry picked for the update is the one with version 5.
 */
package com.nd.vrstore.vrplayersdk.download;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.vrstore.vrplayersdk.bean.VrPlayerDataList;
import com.nd.vrstore.vrplayersdk.consts.PlayerSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerSdkDownloadManagerTest {
    private static final String PLAYER = "com.nd.vr.player.download";

    @Test
    public void serverPlayerListGivesTheUpdateState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = PLAYER;
        installed.versionCode = 3;
        // The installed version 3 matches the second list entry and is below the first. That gap
        // is the case the APK_UPDATE assertion covers.
        shadowOf(app.getPackageManager()).installPackage(installed);
        PlayerSdkConfig config = new PlayerSdkConfig();
        config.setPlayerPackageName(PLAYER);
        VrPlayerDataList list = new ObjectMapper().readValue(
                "{\"items\":[{\"id\":1,\"package_id\":\"" + PLAYER + "\",\"version_id\":5},"
                        + "{\"id\":2,\"package_id\":\"" + PLAYER + "\",\"version_id\":3}]}",
                VrPlayerDataList.class);

        UpdateParam state = PlayerSdkDownloadManager.getInstance().getDownloadStatus(app, config, list);

        assertEquals(PlayerSdkDownloadManager.PLUGIN_NEED_INSTALLED, state.pluginState);
        assertEquals(PlayerSdkDownloadManager.APK_UPDATE, state.apkState);
        assertEquals(5, state.playerToUpdate.getVersion());
    }
}
