/*
 * Checks that VideoCheckStrategy2 picks the playable address when given two same-quality
 * candidates, and reports the other one to the player's plugins. A loopback HTTP server returns
 * the same bytes at two paths, differing only in content type. A minimal Player host, whose plugin
 * manager holds a recording ErrorPlugin, is registered in the process-wide PluginServices under
 * the app id the strategy is given. The test blocks on the strategy's single result, then drains
 * the main looper so error reports posted there reach the plugin before the asserts. The
 * registration is removed at the end because the registry outlives the test.
 */
package com.nd.hy.android.video.strategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.model.Video;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The check strategy picks the first playable address and reports the failing ones to the player's plugins. */
@RunWith(RobolectricTestRunner.class)
public class VideoCheckStrategy2Test {

    /**
     * Created fresh for each test on a system-chosen port, and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * Scheme, host and port of the running server, prefixed to every candidate address.
     */
    private String base;

    /**
     * Host that the strategy finds through PluginServices by app id. Only getPluginManager does
     * real work, delegating to pluginApplication. That field must be set before the strategy runs,
     * or that call throws a NullPointerException.
     */
    static class Player extends IPluginApplication {
        /**
         * Assigned after construction because the PluginApplication constructor takes the player
         * itself.
         */
        PluginApplication<Player> pluginApplication;

        /**
         * Must equal the id passed to PluginServices.register and to the strategy, or the error
         * reports never reach this host.
         */
        @Override public String getAppId() { return "check-player"; }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public PluginManager getPluginManager() { return pluginApplication.getPluginManager(); }
        @Override public FragmentManager getFragmentManager() { return null; }
        @Override public void setFullScreen(boolean fullScreen) { }
        @Override public boolean isFullScreen() { return false; }
        @Override public void finish() { }
    }

    /**
     * Plugin that only records each error message it is handed, so the test can count and inspect
     * the reports.
     */
    static class ErrorPlugin extends VideoPlugin {
        final List<UploadErrorMessage> errors = new ArrayList<>();

        ErrorPlugin(PluginContext context) {
            // Registered under the entry id "err", with its own class name.
            super(context, new PluginEntry("err", ErrorPlugin.class.getName(), null, false, true));
        }

        @Override public void onVideoError(UploadErrorMessage message) { errors.add(message); }
    }

    /**
     * Every path answers status 200 with the same 16-byte body, so a candidate can only be told
     * apart by the Content-Type header given here.
     */
    private void serve(String path, final String type) {
        server.createContext(path, exchange -> {
            byte[] bytes = "0123456789abcdef".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", type);
            // The fixed length, 16, is sent up front so the client reads exactly the written
            // bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        });
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server off
        // the network. A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A .f4v path served as text/html: the candidate the strategy is expected to reject and
        // report.
        serve("/hd.f4v", "text/html");
        serve("/hd.mp4", "video/mp4");
        server.start();
        // Host and port are read back from the bound address because the port is only known after
        // binding.
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Both candidates get the same video id, so the report's resource id can be checked against
     * it.
     */
    private static Video video(String id, String url) {
        Video v = new Video();
        v.setVideoId(id);
        v.setTitle("Lesson");
        v.setVideoUrl(url);
        return v;
    }

    @Test
    public void picksThePlayableAddressAndReportsTheOther() {
        Player player = new Player();
        player.pluginApplication = new PluginApplication<>(player, "plugins.xml");
        ErrorPlugin plugin = new ErrorPlugin(player.pluginApplication.getPluginContext());
        player.pluginApplication.getPluginManager().add(plugin);
        // Registered only after the plugin is added, so the host already carries the error plugin
        // when the strategy looks it up.
        PluginServices.getInstance().register("check-player", player.pluginApplication);

        Video bad = video("v1", base + "/hd.f4v");
        Video good = video("v1", base + "/hd.mp4");
        // The failing candidate is listed first, so picking the second shows the strategy moved
        // past a rejected address. single() throws if the observable emits nothing or more than
        // one video.
        Video picked = new VideoCheckStrategy2(RuntimeEnvironment.getApplication(), "check-player")
                .getAvailableVideoInSameQuality(Arrays.asList(bad, good)).toBlocking().single();
        // Runs the tasks queued on the main looper; the error report is delivered through them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(good, picked);
        // Exactly one report: the accepted candidate must not be reported.
        assertEquals(1, plugin.errors.size());
        assertEquals(base + "/hd.f4v", plugin.errors.get(0).getRequestMessage().getUrl());
        assertEquals("v1", plugin.errors.get(0).getResourceMessage().getId());
        // Removes the host from the shared registry so later tests start without it.
        PluginServices.getInstance().unregister("check-player", player.pluginApplication);
    }
}
