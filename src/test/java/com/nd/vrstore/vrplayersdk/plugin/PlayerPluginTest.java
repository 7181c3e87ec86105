/*
 * Two checks on the player plugin flow under Robolectric. In the first, a fake player package at
 * version 7 is installed and the plugin manager is put into INSTALLING_APK. A PACKAGE_ADDED
 * broadcast for that package then goes to the receiver. Afterwards the manager reports version 7
 * and its install state is back to NONE. In the second, the player plugin manager and the
 * DroidPlugin PluginManager are set up without installing the plugin, and the player activity
 * finishes itself during create.
 */
package com.nd.vrstore.vrplayersdk.plugin;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.morgoo.droidplugin.pm.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerPluginTest {
    private static final String PLAYER = "com.nd.vr.player.test";

    @Test
    public void installedPlayerApkIsRecordedAndEndsTheInstall() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PLAYER;
        info.versionCode = 7;
        shadowOf(app.getPackageManager()).installPackage(info);
        PlayerPluginManager manager = PlayerPluginManager.getInstance();
        manager.init(app, PLAYER);
        // The state starts at INSTALLING_APK, so when it reads NONE afterwards, the broadcast
        // handling must have reset it.
        manager.setInstallState(PlayerPluginManager.InstallState.INSTALLING_APK);

        new PlayerInstalledReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PLAYER)));

        assertEquals(7, manager.getApkVersion(app));
        assertEquals(PlayerPluginManager.InstallState.NONE, manager.getInstallState());
    }

    @Test
    public void playerActivityClosesWhenThePluginIsNotInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        PlayerPluginManager.getInstance().init(app, PLAYER);
        PluginManager.getInstance().init(app);

        PluginPlayerActivity activity = Robolectric.buildActivity(PluginPlayerActivity.class).create().get();

        assertTrue(activity.isFinishing());
    }
}
