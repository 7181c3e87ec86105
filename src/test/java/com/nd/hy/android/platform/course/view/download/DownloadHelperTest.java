/*
 * Checks that a course resource downloaded through DownloadHelper ends up as a completed
 * DownloadTask that a lookup by type and id finds under the current task filter, and not under
 * another filter. setUp resets the DownloadManager singleton and starts a loopback HTTP server
 * that serves one fixed body. The static downloaded helper wires a Robolectric-built
 * DownloadService, a per-type repository handler and the manager together, then polls until the
 * task completes. Other test classes reuse both static helpers, so neither touches instance state.
 */
package com.nd.hy.android.platform.course.view.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.SimpleDownloadListener;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.service.DownloadService;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** A course resource downloaded through DownloadHelper becomes a task of the user's filter that the study views find again. */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    private HttpServer server;
    /**
     * Every request to /doc/42.pdf gets these bytes; the ASCII text is 15 bytes long, and that
     * count is also the declared response length.
     */
    private final byte[] body = "document-page-1".getBytes();

    @Before
    public void setUp() throws Exception {
        // Clearing here as well as in tearDown means an instance left by a test class that never
        // clears it cannot carry into this test.
        clearDownloadManager();
        // Port 0 lets the system pick a free port, which the test reads back through getAddress,
        // so runs never depend on a fixed port; backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/doc/42.pdf", exchange -> {
            // Declaring the exact length before writing makes the response fixed-length rather
            // than chunked, and closing the stream ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
        clearDownloadManager();
    }

    /** DownloadManager keeps its first init for the whole JVM; each test starts and ends without one. */
    public static void clearDownloadManager() throws Exception {
        // The private static field is reached by reflection and set with a null target because it
        // is static; if it were renamed, getDeclaredField would throw and every test using this
        // helper would fail in setup.
        java.lang.reflect.Field instance = DownloadManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Downloads the resource through DownloadHelper as the study screens do, its repository answering with the one
     * file at url (tagged kind, as the study module's handlers tag theirs), and waits until the task is complete.
     */
    public static DownloadTask downloaded(PlatformCourseInfo course, PlatformResource resource, final String url,
            final String kind) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reports external storage as mounted to the code under test, which otherwise sees
        // Robolectric's default storage state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = new File(app.getFilesDir(), "course");
        root.mkdirs();
        // The service is created by Robolectric, and its binder is registered with the shadow
        // application, so a bindService call for DownloadService is answered with this binder.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, DownloadService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), binder);
        // The order matters: the binder is registered before init, the handler is keyed by the
        // type name (for example "DOCUMENT") before the service starts, and the main looper is
        // idled so queued service callbacks run before the download begins.
        DownloadManager.init(app, root.getAbsolutePath());
        DownloadManager manager = DownloadManager.getInstance();
        manager.setRepositoryHandler(resource.getType().name(), new AbsRepositoryHandler() {
            @Override
            public ResourceCreator query(ResourceRepository repository, long taskId) {
                // Ignores repository and taskId and always returns one resource, named by the text
                // after the last slash, so ".../doc/42.pdf" gives "42.pdf".
                return ResourceCreator.creator().addResource(url, url.substring(url.lastIndexOf('/') + 1), kind);
            }
        });
        manager.startService();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadHelper.download(course, resource, new SimpleDownloadListener());
        // Polls up to 100 times at 50 ms each, about 5 seconds, while the task is missing or
        // incomplete; it returns whatever it last found, possibly null or incomplete, so callers
        // must assert on it.
        DownloadTask task = DownloadHelper.getDownloadTask(resource.getType(), resource.getResourceId());
        for (int i = 0; i < 100 && (task == null || !task.isCompleted()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            task = DownloadHelper.getDownloadTask(resource.getType(), resource.getResourceId());
        }
        return task;
    }

    @Test
    public void downloadedResourceIsFoundByTypeAndId() throws Exception {
        // Built from the server's actual bound host and port, which are only known after create.
        final String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/doc/42.pdf";
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setCourseId("c1");
        course.setTitle("Course one");
        PlatformResource resource = new PlatformResource();
        resource.setResourceId("42");
        resource.setTitle("Chapter 1 handout");
        resource.setType(ResourceType.DOCUMENT);

        // The filter is set before downloading so the task is created under it.
        DownloadHelper.setTaskFilter("user7_target3");
        DownloadTask task = downloaded(course, resource, url, "doc");

        assertNotNull(task);
        assertTrue(task.isCompleted());
        assertEquals("Chapter 1 handout", task.getTitle());
        // The description is the type name, an underscore, then the resource id: DOCUMENT and 42
        // give "DOCUMENT_42".
        assertEquals("DOCUMENT_42", task.getDescription());
        assertEquals(1, task.getResources().size());
        // The first repository's extra data is a JSON object holding the type name and the
        // serialized resource.
        JSONObject extra = new JSONObject(task.getRepositories().get(0).getExtraData());
        assertEquals("DOCUMENT", extra.getString(DownloadHelper.REPO_EXTRA_DATA_TYPE));
        // Reads the stored resource back with DownloadHelper's own mapper, so the same
        // serialization is used both ways.
        PlatformResource stored = DownloadHelper.getMapperInstance().readValue(
                extra.getString(DownloadHelper.REPO_EXTRA_DATA_PLATFORM_RESOURCE), PlatformResource.class);
        assertEquals("42", stored.getResourceId());

        // Another user's filter does not see the task.
        DownloadHelper.setTaskFilter("user8_target3");
        // The same lookup under a different filter string returns null, which shows that lookups
        // are scoped by the filter.
        assertNull(DownloadHelper.getDownloadTask(ResourceType.DOCUMENT, "42"));
    }
}
