/*
 * Checks that NotificationService, looked up by app id, passes player events to the video plugins
 * of the plugin application registered under that id. Player is a minimal application that returns
 * the fixed id "player-1" and takes its plugin manager from the PluginApplication assigned after
 * construction; RecordingPlugin logs each event it receives. The application is registered in
 * PluginServices before the service is used, and it is unregistered at the end so the shared
 * singleton keeps no leftover entry.
 */
package com.nd.hy.android.video.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Player events reach the video plugins loaded into the player application of the same app id. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    static class Player extends IPluginApplication {
        /**
         * Assigned after construction, because PluginApplication is built from the Player itself;
         * it must be set before getPluginManager is called.
         */
        PluginApplication<Player> pluginApplication;

        @Override public String getAppId() { return "player-1"; }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public PluginManager getPluginManager() { return pluginApplication.getPluginManager(); }
        @Override public FragmentManager getFragmentManager() { return null; }
        @Override public void setFullScreen(boolean fullScreen) { }
        @Override public boolean isFullScreen() { return false; }
        @Override public void finish() { }
    }

    static class RecordingPlugin extends VideoPlugin {
        final List<String> events = new ArrayList<>();

        RecordingPlugin(PluginContext context) {
            super(context, new PluginEntry("rec", RecordingPlugin.class.getName(), null, false, true));
        }

        @Override public void onVideoSeek(long position) { events.add("seek " + position); }
        @Override public void onReload(List<Video> videos) { events.add("reload " + videos.size()); }
        @Override public void onVolumeChange(int volume) { events.add("volume " + volume); }
    }

    @Test
    public void eventsReachTheAppsVideoPlugins() throws Exception {
        Player player = new Player();
        player.pluginApplication = new PluginApplication<>(player, "plugins.xml");
        RecordingPlugin plugin = new RecordingPlugin(player.pluginApplication.getPluginContext());
        player.pluginApplication.getPluginManager().add(plugin);
        PluginServices.getInstance().register("player-1", player.pluginApplication);

        NotificationService service = NotificationService.get("player-1");
        // Events raised on the main thread are recorded at once, in call order.
        service.onVideoSeek(1200);
        service.onReload(Collections.singletonList(new Video()));

        // The volume event is raised on a worker thread and is not recorded until the main looper
        // runs, as the size check of 2 shows.
        Thread worker = new Thread(() -> service.onVolumeChange(7));
        worker.start();
        worker.join();
        assertEquals(2, plugin.events.size());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("seek 1200", plugin.events.get(0));
        assertEquals("reload 1", plugin.events.get(1));
        assertEquals("volume 7", plugin.events.get(2));

        // An app id with no registered application reaches no plugin, so the count stays at 3.
        NotificationService.get("other-app").onVideoSeek(5);
        assertEquals(3, plugin.events.size());
        PluginServices.getInstance().unregister("player-1", player.pluginApplication);
    }
}
