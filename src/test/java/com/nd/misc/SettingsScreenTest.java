/*
 * Drives the settings page as a signed-in user against a local HTTP server on a free port. setUp
 * starts the server, points the config's update_host at it, logs in, and opens the page through
 * AppFactory.goPage; tearDown undoes each of these. The server answers paths under /v0.5/manage/
 * with version JSON and every other path with the APK bytes, and logs each path in asked. The
 * update tests click the update row and use waitFor to poll while background work and the main
 * looper catch up.
 */
package com.nd.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.component.update.DownloadService;
import com.nd.module_im.common.activity.SettingActivity;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.update.AppUpdateHandler;
import com.nd.ui.activity.SettingsActivity;
import com.sdp.nd.social.settingui.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The settings page, signed in: its rows, its version, its update check against a local update server, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * The package body the server sends for any path outside the manage prefix. The install test
     * compares the downloaded file with it byte for byte, and its MD5 is the checksum in the
     * version JSON.
     */
    private static final byte[] APK = "the new package's bytes".getBytes();

    private HttpServer server;
    /**
     * Copy-on-write because the server thread appends while the test thread reads.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that a value set by a test is seen on the server thread. 2 leads to the update
     * dialog, and sameVersionShowsNoDialog sets 1, for which no dialog is expected.
     */
    private volatile String serverVersionCode = "2";
    private ActivityController<SettingsActivity> page;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which host() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            // A version query gets JSON; anything else, such as the download path /party.apk, gets
            // APK.
            byte[] body = path.startsWith("/v0.5/manage/") ? versionJson() : APK;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // update_host sends the app's update checks to this server.
        AppFactory.instance().setConfigJsonObject(new JSONObject().put("environment",
                new JSONObject().put("update_host", host())));
        UCManager.getInstance().login("setting-user", "secret", null, "org", null, null, null, new LoginCallback() {
            @Override public void onSuccess(CurrentUser currentUser) { }
            @Override public void onFailed(AccountException e) { }
            @Override public void onCanceled() { }
        });
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Going through goPage gives the page the intent the component config builds, and the page
        // is then built from that intent.
        AppFactory.instance().goPage(from, "cmp://com.nd.social.appsetting/appsetting");
        page = Robolectric.buildActivity(SettingsActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    @After
    public void tearDown() {
        // Undoes setUp step by step: page, login, config, stored version info and server, so no
        // state leaks into the next test.
        page.pause().stop().destroy();
        UCManager.getInstance().logoutForce();
        AppFactory.instance().setConfigJsonObject(null);
        AppUpdateHandler.getInstance().setVersionInfo(null);
        server.stop(0);
    }

    /** The update server's answer: version 2.0.0 (or the same version), its package and its MD5 sum. */
    private byte[] versionJson() {
        try {
            // BigInteger with signum 1 reads the digest as non-negative, and %032x pads its hex
            // back to 32 digits, because leading zero bytes would otherwise be dropped.
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(APK)));
            return new JSONObject().put("version_name", "2.0.0").put("version_code", serverVersionCode)
                    .put("download_url", host() + "/party.apk").put("checksum", md5).toString().getBytes();
        } catch (Exception e) {
            // JSON or digest failures surface as an unchecked exception from the server handler.
            throw new IllegalStateException(e);
        }
    }

    private String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper each round so
        // posted callbacks run. On timeout it returns quietly and leaves the caller's assertion to
        // fail.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String label(View row) {
        // A row is either a TextView itself or a group whose first child is its label.
        return row instanceof TextView ? ((TextView) row).getText().toString()
                : ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
    }

    @Test
    public void everyShownRowReadsItsWords() {
        SettingsActivity activity = page.get();
        assertEquals("Settings", activity.getSupportActionBar().getTitle().toString());
        List<String> shown = new ArrayList<>();
        // Only visible rows count, in layout order across the two groups.
        for (int group : new int[]{R.id.setting_ll_userSetting, R.id.setting_ll_more}) {
            ViewGroup rows = (ViewGroup) activity.findViewById(group);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i).getVisibility() == View.VISIBLE) {
                    shown.add(label(rows.getChildAt(i)));
                }
            }
        }
        assertEquals(List.of("Home page", "Common settings", "Account and security", "Language", "Clear cache",
                "More apps", "Check for updates", "Version history"), shown);
        assertEquals("App settings", label(activity.findViewById(R.id.setting_group_title_appsetting)));
        assertEquals("More", label(activity.findViewById(R.id.setting_group_title_more)));
        assertEquals("Log out", label(activity.findViewById(R.id.login_out)));
    }

    @Test
    public void commonSettingsRowOpensTheIMSettings() throws Exception {
        SettingsActivity activity = page.get();
        activity.findViewById(R.id.commonsettings_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity im = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        TextView userId = (TextView) im.findViewById(com.nd.module_im.R.id.tv_user_id);
        String uid = String.valueOf(UCManager.getInstance().getCurrentUserId());
        // The user id text is filled in later, so the test waits until it ends with the current
        // user's id.
        waitFor(() -> userId.getText().toString().endsWith(uid));
        assertTrue(userId.getText().toString().endsWith(uid));
    }

    @Test
    public void versionRowShowsTheAppsVersion() {
        assertEquals("1.0.0", label(page.get().findViewById(R.id.newver_tx)));
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // Mounted storage gives the download somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingsActivity activity = page.get();
        activity.findViewById(R.id.helpupdate_layout).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version 2.0.0", shadowOf(dialog).getTitle().toString());

        // Accepting should start DownloadService rather than download inside the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the test builds it from the
        // recorded intent and delivers the start command.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // peek leaves the install intent in place for the next line to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the install intent points at must hold exactly APK, the bytes whose MD5 the
        // server sent.
        assertArrayEquals(APK, Files.readAllBytes(new java.io.File(install.getData().getPath()).toPath()));
        assertTrue(asked.contains("/party.apk"));
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        serverVersionCode = "1";
        page.get().findViewById(R.id.helpupdate_layout).performClick();
        waitFor(() -> !asked.isEmpty());
        // Nothing marks the end of a check that finds no newer version, so the test waits a fixed
        // 300 ms and idles the looper before asserting no dialog.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // The first request must be the version query, not a download.
        assertTrue(asked.get(0).startsWith("/v0.5/manage/"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void networkOffShowsTheNetworkToast() throws Exception {
        SettingsActivity activity = page.get();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.helpupdate_layout).performClick();
        // The toast is checked with no waiting, so the click handler must show it directly.
        assertEquals("The network is unavailable", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        // After a short wait the server has still seen no request.
        assertTrue(asked.isEmpty());
    }
}
