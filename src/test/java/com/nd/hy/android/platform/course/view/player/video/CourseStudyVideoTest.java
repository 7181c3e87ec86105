/*
 * Exercises the course study screen opening a video resource. serveVideo starts a loopback server
 * with the video's URL list and its record. openVideo registers the media with the shadow player,
 * points CourseStudyModule at the server, launches the study activity with the given configuration
 * and posts the open event. playing then waits until the player has its video. The tests vary the
 * configuration: the default small-window dialog, a full-screen dialog that also loads a linked
 * document with timed pages, and a configuration without non-Wi-Fi study, where a notice must be
 * confirmed before any dialog appears. Setup and teardown reset the DownloadManager singleton, the
 * activity, the launcher's static player reference and the server.
 */
package com.nd.hy.android.platform.course.view.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.CourseStudyConfiguration;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.hy.android.platform.course.view.common.IUserRecordPolicy;
import com.nd.hy.android.platform.course.view.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceStatus;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.FullScreenPlayerDialogFragment;
import com.nd.hy.android.platform.course.view.player.SimplePlayerDialogFragment;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayerDialogFragment;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.reader.core.model.Document;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/** The course study screen opens a video resource in its player, with the address the resource service gives. */
@RunWith(RobolectricTestRunner.class)
public class CourseStudyVideoTest {

    /**
     * Served as the video's only URL and registered as the shadow player's data source; the two
     * must stay identical, or the player gets a source it has no info for.
     */
    private static final String VIDEO_PATH = "/sdcard/course/intro.mp4";

    /**
     * The task filter joins user 7 with course c1, matching the course that openVideo builds.
     */
    public static class UserRecordPolicy implements IUserRecordPolicy {
        @Override public String getUserId() { return "7"; }
        @Override public String getUserAccessToken() { return "t"; }
        @Override public String getTaskFilter() { return "user7_c1"; }
        @Override public Document.Type getDocType() { return Document.Type.IMAGE; }
    }

    private HttpServer mServer;
    private org.robolectric.android.controller.ActivityController<CourseStudyActivity> mController;

    @Before
    public void clearDownloadManager() throws Exception {
        java.lang.reflect.Field instance = DownloadManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServerAndScreen() throws Exception {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        // Clearing the launcher's static reference keeps a player built in one test from reaching
        // the next.
        com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        if (mServer != null) {
            mServer.stop(0);
        }
        clearDownloadManager();
    }

    private void serve(String path, final String json) {
        mServer.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = json.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
    }

    /** Starts the local resource service with the video's addresses and its record (linking documentId, if not 0). */
    private String serveVideo(int documentId) throws IOException {
        // Each test calls this once, before anything else touches mServer, so teardown always has
        // a server to stop.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Both contexts can coexist because HttpServer matches the longest prefix:
        // "/v1/videos/11/urls" goes to the URL list and "/v1/videos/11" to the record. Without the
        // longer context, the URL request would receive the record JSON.
        serve("/v1/videos/11/urls", "[{\"type\":1,\"quality\":2,\"urls\":[\"" + VIDEO_PATH + "\"]}]");
        // The record's linkDocumentId is the test's argument: 0 in the plain tests and 21 in the
        // full-screen test, whose document the test serves itself.
        serve("/v1/videos/11", "{\"linkDocumentId\":" + documentId + ",\"linkWordId\":0}");
        mServer.start();
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Opens the course study screen with the configuration and opens the video resource in it, as the catalog does. */
    private Fragment openVideo(final String baseUrl, CourseStudyConfiguration configuration) {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the screen opens so the shadow player knows the source when the player
        // sets it: 90000 ms long, no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(VIDEO_PATH)),
                new ShadowMediaPlayer.MediaInfo(90000, 0));
        CourseStudyModule.initBase(app, new IClientConfig() {
            @Override public String getBaseUrl() { return baseUrl; }
            @Override public Client onCreateClient() { return null; }
            @Override public ObjectMapper onCreateObjectMapper() { return null; }
            @Override public RequestInterceptor onCreateRequestInterceptor() { return RequestInterceptor.NONE; }
        });
        // Needed again because the singleton was cleared before this test.
        DownloadManager.init(app, new File(app.getFilesDir(), "course").getAbsolutePath());

        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setCourseId("c1");
        course.setTitle("Course one");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The configuration is the only input that differs between tests; the single tab is built
        // with an empty resource list.
        CourseStudyActivity.launch(from, course, configuration,
                new SimpleCourseStudyPolicy(), new UserRecordPolicy(), new ArrayList<>(java.util.Collections.singletonList(com.nd.hy.android.platform.course.view.content.StudyContentFragment.buildTabItem(R.string.wv_continue, course, java.util.Collections.<PlatformResource>emptyList(), true))));
        // launch only records the intent on the plain activity; building the study activity from
        // it gives that activity the extras launch put in.
        Intent intent = shadowOf(from).getNextStartedActivity();
        mController = Robolectric.buildActivity(CourseStudyActivity.class, intent).setup();

        PlatformResource resource = new PlatformResource();
        resource.setResourceId("11");
        resource.setTitle("Intro video");
        resource.setType(ResourceType.VIDEO);
        resource.setStatus(ResourceStatus.UNDO);
        // Posting the event and idling the looper lets the screen decide between showing the
        // player dialog and holding it back.
        EventBus.postEvent("eOnOpenResource", resource);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no player dialog was added, which the mobile-data test relies on.
        return mController.get().getSupportFragmentManager().findFragmentByTag(AbsPlayerDialogFragment.TAG);
    }

    /** The dialog's video player, once the addresses from the local resource service (a background thread) are in. */
    private static SimpleVideoPlayer playing(Fragment dialog) throws InterruptedException {
        CoursePlayer coursePlayer = (CoursePlayer) dialog.getView().findViewById(R.id.cp_course_player);
        // Fails early if a video resource was opened with a player of another type.
        assertTrue(coursePlayer.getPlayer() instanceof SimpleVideoPlayer);
        SimpleVideoPlayer player = (SimpleVideoPlayer) coursePlayer.getPlayer();
        // mVideoPlayer may not exist yet, so it is null-checked before its video; after 100 rounds
        // of 50 ms the player is returned as it stands, and the callers' assertions then fail.
        for (int i = 0; i < 100 && (player.mVideoPlayer == null || player.mVideoPlayer.getVideo() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return player;
    }

    @Test
    public void openingAVideoResourcePlaysItsAddressInTheCoursePlayer() throws Exception {
        // Record id 0 means no linked document, and non-Wi-Fi study is enabled so the dialog opens
        // at once.
        Fragment dialog = openVideo(serveVideo(0), new CourseStudyConfiguration.Builder().setEnableStudyOnNonWifi(true).build());

        // no full screen asked for: the player opens in the small window
        assertTrue(dialog instanceof SimplePlayerDialogFragment);
        // the addresses come through VideoContentProvider from the local resource service
        SimpleVideoPlayer player = playing(dialog);
        assertNotNull(player.mVideoPlayer.getVideo());
        assertEquals(VIDEO_PATH, player.mVideoPlayer.getVideo().getVideoUrl());
        assertEquals("Intro video", player.mVideoPlayer.getVideo().getTitle());
        // With a preparation delay of 0 in the shadow media info, the engine reaches Playing
        // within the wait.
        assertEquals(com.nd.hy.android.video.engine.model.VideoState.Playing, player.mVideoPlayer.getVideoState());
    }

    @Test
    public void fullScreenVideoOpensInTheFullScreenPlayerWithItsLinkedDocument() throws Exception {
        String baseUrl = serveVideo(21);
        // The document's host plus its path gives the URI asserted below: baseUrl + "/docs/21/".
        serve("/v1/documents/21", "{\"title\":\"Slides\",\"hosts\":[\"" + baseUrl
                + "/\"],\"files\":[{\"type\":\"image\",\"path\":\"docs/21\",\"fileNames\":[\"1.png\",\"2.png\"]}]}");
        // The relation's entries set the page durations: page 1 gets 30 and page 2 gets 75, the
        // value checked on the second page below.
        serve("/v1/videos/11/documents", "{\"videoId\":11,\"documentId\":21,\"relations\":[{\"duration\":30,\"pageNumber\":1},"
                + "{\"duration\":75,\"pageNumber\":2}]}");
        Fragment dialog = openVideo(baseUrl, new CourseStudyConfiguration.Builder().setEnableStudyOnNonWifi(true)
                .setFullScreenType(CourseStudyConfiguration.FULLSCREEN_VIDEO).build());

        assertTrue(dialog instanceof FullScreenPlayerDialogFragment);
        // With the full-screen type, the study activity itself switches to sensor landscape.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, mController.get().getRequestedOrientation());
        SimpleVideoPlayer player = playing(dialog);
        assertEquals(VIDEO_PATH, player.mVideoPlayer.getVideo().getVideoUrl());
        // the linked document comes through VideoDocContentProvider: its pages, timed by the video's relation
        Document slides = null;
        for (int i = 0; i < 100 && slides == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The linked document is looked up through the video player's app id, so this polls
            // until the document player registered under that id has a document.
            slides = com.nd.hy.android.video.doc.VideoDocPlayer.get(player.mVideoPlayer.getAppId()).getDocument();
        }
        assertEquals("Slides", slides.getTitle());
        assertEquals(baseUrl + "/docs/21/", slides.getDocUri());
        assertEquals(2, slides.getPageList().size());
        // The relation for pageNumber 2 carries duration 75, so the second page in the list must
        // hold 75.
        assertEquals(75, ((com.nd.hy.android.video.doc.model.VideoDocPage) slides.getPageList().get(1)).getDuration());
    }

    @Test
    public void onMobileDataTheStudyExpanderHoldsTheVideoUntilTheUserGoesOn() throws Exception {
        // Robolectric's device is on mobile data; the configuration does not allow studying on it
        Fragment dialog = openVideo(serveVideo(0), new CourseStudyConfiguration.Builder().build());

        // the CourseStudyExpander's plugins are asked first: the network notice holds the video back
        assertNull(dialog);
        CourseStudyActivity activity = mController.get();
        // The notice is found through its confirm button's id on the study activity, and it must
        // be visible while the video is held back.
        android.view.View notice = activity.findViewById(R.id.btn_confirm);
        assertTrue(notice.isShown());

        // Confirming the notice and idling the looper hides the notice and lets the held open go
        // ahead, so the dialog can now be found by its tag.
        notice.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShown());
        dialog = activity.getSupportFragmentManager().findFragmentByTag(AbsPlayerDialogFragment.TAG);
        assertEquals(VIDEO_PATH, playing(dialog).mVideoPlayer.getVideo().getVideoUrl());
    }
}
