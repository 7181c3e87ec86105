/*
 * Tests the offline path of CoursePlayerLauncher. A video is first downloaded through
 * DownloadHelperTest.downloaded from a loopback server, then the launcher is started with the
 * completed task and the offline flag set. One test plays the local file in CoursePlayerActivity,
 * one deletes the task before that activity is created and expects it to finish, and one uses an
 * .f4v name to check that a re-download dialog comes first. Confirming that dialog fetches the
 * file again before the player opens. The fetches counter, shared by the server handler and the
 * tests, is how that new request is detected.
 */
package com.nd.hy.android.platform.course.view.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.download.DownloadHelperTest;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.CoursePlayerActivity;
import com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.view.player.ReDownloadDialogFragment;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/** A downloaded course video plays offline in the player screen; a file the engine can't play is offered again. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerOfflineTest {

    private HttpServer server;
    /**
     * Atomic because the server handler increments it on the server's thread while the test thread
     * reads it.
     */
    private final AtomicInteger fetches = new AtomicInteger();
    private final PlatformCourseInfo course = new PlatformCourseInfo();
    private final PlatformResource video = new PlatformResource();

    @Before
    public void setUp() throws Exception {
        // Uses the download test's reflective reset, so both classes clear the same static field.
        DownloadHelperTest.clearDownloadManager();
        // the user's download filter, as the study screen sets it; not one an earlier test left
        com.nd.hy.android.platform.course.view.download.DownloadHelper.setTaskFilter("user7_c1");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The "/video/" prefix answers any file name beneath it, so "11.mp4" and "11.f4v" get the
        // same bytes and only the extension differs.
        server.createContext("/video/", exchange -> {
            // Counted before responding, so a request is counted even if writing the body later
            // fails.
            fetches.incrementAndGet();
            byte[] body = "video-bytes".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // The study module's base URL points at this server, although the offline tests only fetch
        // the video file from it.
        final String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        CourseStudyModule.initBase(RuntimeEnvironment.getApplication(), new IClientConfig() {
            @Override public String getBaseUrl() { return baseUrl; }
            @Override public Client onCreateClient() { return null; }
            @Override public ObjectMapper onCreateObjectMapper() { return null; }
            @Override public RequestInterceptor onCreateRequestInterceptor() { return RequestInterceptor.NONE; }
        });
        course.setCourseId("c1");
        course.setTitle("Course one");
        course.setImageUrl("http://127.0.0.1/cover.png");
        video.setResourceId("11");
        video.setTitle("Intro video");
        video.setType(ResourceType.VIDEO);
    }

    @After
    public void tearDown() throws Exception {
        CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        server.stop(0);
        DownloadHelperTest.clearDownloadManager();
    }

    /** Starts the downloaded video offline, as a caller of the launcher does, from a plain screen. */
    private FragmentActivity startOffline(String file) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/video/" + file;
        // The "video" kind tags the downloaded resource the way the study module's handlers tag
        // theirs.
        DownloadTask task = DownloadHelperTest.downloaded(course, video, url, "video");
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new CoursePlayerLauncher(from).start(new CoursePlayerLauncher.ConfigBuilder().setPlatformCourseInfo(course)
                .setPlatformResource(video).setDownloadTask(task).setOffline(true).build());
        shadowOf(Looper.getMainLooper()).idle();
        return from;
    }

    @Test
    public void downloadedVideoPlaysItsLocalFileInThePlayerScreen() throws Exception {
        FragmentActivity from = startOffline("11.mp4");
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CoursePlayerActivity.class.getName(), started.getComponent().getClassName());
        DownloadTask task = com.nd.hy.android.platform.course.view.download.DownloadHelper.getDownloadTask(ResourceType.VIDEO, "11");
        // The single downloaded resource's local path; it is registered with the shadow media
        // player as 90000 ms long with a preparation delay of 0, because the shadow player rejects
        // data sources it has no info for.
        String local = task.getResources().get(0).getLocalPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(local)),
                new ShadowMediaPlayer.MediaInfo(90000, 0));

        CoursePlayerActivity activity = Robolectric.buildActivity(CoursePlayerActivity.class, started).setup().get();
        // The offline player screen asks for sensor landscape as soon as it is set up.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        SimpleVideoPlayer player = (SimpleVideoPlayer) ((CoursePlayer) activity.findViewById(R.id.cp_course_player)).getPlayer();
        // The video reaches the player asynchronously, so this polls for up to about 5 seconds
        // while idling the looper.
        for (int i = 0; i < 100 && player.mVideoPlayer.getVideo() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Playing offline means the player is given the local path, not the server URL.
        assertEquals(local, player.mVideoPlayer.getVideo().getVideoUrl());
        assertEquals("Intro video", player.mVideoPlayer.getVideo().getTitle());
    }

    @Test
    public void aDownloadDeletedBeforeThePlayerOpensClosesThePlayerScreen() throws Exception {
        FragmentActivity from = startOffline("11.mp4");
        Intent started = shadowOf(from).getNextStartedActivity();
        // The task id travels in the intent extra; 0 is returned when the extra is missing.
        long taskId = started.getLongExtra(CoursePlayerActivity.BK_DOWNLOAD_TASK_ID, 0);
        com.nd.hy.android.download.core.DownloadManager.getInstance().delete(taskId, true);
        // Deletion finishes asynchronously, so the loop waits until the DAO no longer returns the
        // task before the player screen is created.
        for (int i = 0; i < 100 && com.nd.hy.android.download.core.data.loader.DownloadTaskDao.getTask(taskId) != null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        CoursePlayerActivity activity = Robolectric.buildActivity(CoursePlayerActivity.class, started).setup().get();
        // Setup alone must lead the activity to finish itself when its task no longer exists.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anF4vFileIsOfferedForDownloadAgainBeforePlaying() throws Exception {
        FragmentActivity from = startOffline("11.f4v");
        // the platform's media player does not play f4v: the user is asked first
        assertNull(shadowOf(from).getNextStartedActivity());
        // The dialog is looked up by the tag it is shown under, its class's simple name.
        ReDownloadDialogFragment dialog = (ReDownloadDialogFragment) from.getSupportFragmentManager()
                .findFragmentByTag(ReDownloadDialogFragment.class.getSimpleName());

        // downloading again fetches the file anew, and the player screen opens
        int fetched = fetches.get();
        // The counter is read just before the click, so only a fetch triggered by the click can
        // raise it; the loop waits up to about 5 seconds for that.
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        for (int i = 0; i < 100 && fetches.get() == fetched; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fetches.get() > fetched);
        // Once the file has been fetched again, the launcher goes on to start the player screen.
        assertEquals(CoursePlayerActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
