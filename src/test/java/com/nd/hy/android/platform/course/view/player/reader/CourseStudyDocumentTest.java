/*
 * Drives the course study screen end to end for a document resource. A loopback HTTP server
 * answers the document request with JSON, CourseStudyModule is pointed at that server, the study
 * activity is launched from a plain activity, and an "eOnOpenResource" event opens the resource.
 * The test then finds the player dialog by tag, waits for the reader to load the document off the
 * main thread, and checks the title, the page count, the document URI and the pager's page count.
 * The @Before and @After pair resets the DownloadManager singleton and releases the activity, the
 * server and the launcher's static player reference, so nothing carries into the next test.
 */
package com.nd.hy.android.platform.course.view.player.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/** The course study screen opens a document resource in its reader, with the pages the resource service gives. */
@RunWith(RobolectricTestRunner.class)
public class CourseStudyDocumentTest {


    /**
     * Fixed user values handed to the study screen: the task filter joins user 7 with course c1,
     * matching the course built below, and the document type is IMAGE, the same kind the server's
     * files declare.
     */
    public static class UserRecordPolicy implements IUserRecordPolicy {
        @Override public String getUserId() { return "7"; }
        @Override public String getUserAccessToken() { return "t"; }
        @Override public String getTaskFilter() { return "user7_c1"; }
        @Override public Document.Type getDocType() { return Document.Type.IMAGE; }
    }

    private HttpServer mServer;
    /**
     * Kept in a field so teardown can take the activity through pause, stop and destroy.
     */
    private org.robolectric.android.controller.ActivityController<CourseStudyActivity> mController;

    @Before
    public void clearDownloadManager() throws Exception {
        java.lang.reflect.Field instance = DownloadManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServerAndScreen() throws Exception {
        // Null when the test failed before the screen was built, in which case there is nothing to
        // destroy.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        // Clearing the launcher's static soft reference keeps a player from this test from being
        // found by the next one.
        com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        // The server field is only set inside the test, so teardown must also cope with it being
        // null.
        if (mServer != null) {
            mServer.stop(0);
        }
        clearDownloadManager();
    }

    /**
     * HttpServer picks the longest registered prefix that matches a request path, so each context
     * also answers paths beneath it unless a longer context is registered.
     */
    private void serve(String path, final String json) {
        mServer.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The length is taken from the encoded bytes, not from the characters, so
                // non-ASCII JSON would still declare the right size.
                byte[] body = json.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
    }

    @Test
    public void openingADocumentResourceShowsItsPagesInTheReader() throws Exception {
        // The server is started before any context is added; HttpServer accepts contexts after
        // start, and serve adds them later.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.start();
        // baseUrl serves both as the client's base URL and as the host inside the document JSON,
        // so the reader's page addresses point back at this server.
        final String baseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        // Three file names give three pages, and the host plus the path "docs/12" gives the URI
        // asserted below: baseUrl + "/docs/12/".
        serve("/v1/documents/12", "{\"title\":\"Handout\",\"playFormat\":\"image\",\"hosts\":[\"" + baseUrl
                + "/\"],\"files\":[{\"type\":\"image\",\"path\":\"docs/12\",\"fileNames\":[\"1.png\",\"2.png\",\"3.png\"]}]}");

        Application app = RuntimeEnvironment.getApplication();
        CourseStudyModule.initBase(app, new IClientConfig() {
            @Override public String getBaseUrl() { return baseUrl; }
            @Override public Client onCreateClient() { return null; }
            @Override public ObjectMapper onCreateObjectMapper() { return null; }
            // RequestInterceptor.NONE adds nothing to the requests sent to the local server.
            @Override public RequestInterceptor onCreateRequestInterceptor() { return RequestInterceptor.NONE; }
        });
        // Needed again because the singleton was cleared before this test.
        DownloadManager.init(app, new File(app.getFilesDir(), "course").getAbsolutePath());

        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setCourseId("c1");
        course.setTitle("Course one");
        // launch only records an intent on this plain activity; the study activity is then built
        // from that recorded intent, so it receives exactly the extras launch put in.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Study on non-Wi-Fi networks is enabled so the open is not held back by the network
        // notice, and the single tab is built with an empty resource list.
        CourseStudyActivity.launch(from, course, new CourseStudyConfiguration.Builder().setEnableStudyOnNonWifi(true).build(),
                new SimpleCourseStudyPolicy(), new UserRecordPolicy(), new ArrayList<>(java.util.Collections.singletonList(
                        com.nd.hy.android.platform.course.view.content.StudyContentFragment.buildTabItem(R.string.wv_continue,
                                course, java.util.Collections.<PlatformResource>emptyList(), true))));
        mController = Robolectric.buildActivity(CourseStudyActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        CourseStudyActivity activity = mController.get();

        PlatformResource resource = new PlatformResource();
        resource.setResourceId("12");
        resource.setTitle("Handout");
        resource.setType(ResourceType.DOCUMENT);
        resource.setStatus(ResourceStatus.UNDO);
        // The event name string must match the one the screen subscribes to; idling the looper
        // afterwards lets the posted event and the fragment transaction run.
        EventBus.postEvent("eOnOpenResource", resource);
        shadowOf(Looper.getMainLooper()).idle();

        // A null here means the open was held back or never handled.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(AbsPlayerDialogFragment.TAG);
        assertNotNull(dialog);
        CoursePlayer coursePlayer = (CoursePlayer) dialog.getView().findViewById(R.id.cp_course_player);
        assertTrue(coursePlayer.getPlayer() instanceof SimpleReaderPlayer);
        SimpleReaderPlayer player = (SimpleReaderPlayer) coursePlayer.getPlayer();

        // the document comes through DocContentProvider from the local resource service on a background thread
        for (int i = 0; i < 100 && player.mReaderPlayer.getDocument() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the document is still null after the wait, this line throws a NullPointerException
        // rather than failing an assertion.
        assertEquals("Handout", player.mReaderPlayer.getDocument().getTitle());
        assertEquals(3, player.mReaderPlayer.getPageCount());
        assertEquals(baseUrl + "/docs/12/", player.mReaderPlayer.getDocument().getDocUri());
        android.support.v4.view.ViewPager pager = findPager(coursePlayer);
        assertNotNull(pager);
        // The pager's adapter must agree with the reader: one page per file name.
        assertEquals(3, pager.getAdapter().getCount());
    }

    /**
     * Depth-first pre-order search that checks the view itself first and returns the first
     * ViewPager found; it never looks inside a pager, and it returns null when there is none.
     */
    private static android.support.v4.view.ViewPager findPager(android.view.View view) {
        if (view instanceof android.support.v4.view.ViewPager) {
            return (android.support.v4.view.ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.support.v4.view.ViewPager pager = findPager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
