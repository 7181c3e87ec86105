/*
 * Runs the download path end to end. A local server serves fixed bytes, and DownloadManager is
 * started with a root folder. A repository handler for type VIDEO turns a task's repository into
 * one resource, and a listener records completed task ids. The @Before methods start the server
 * and wait out the e-learning start before clearing the DownloadManager singleton, so the test's
 * init builds a fresh manager. After waiting for completion, the test checks the stored task, the
 * file under the root and its contents, then deletes the task.
 */
package com.nd.hy.android.download.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.elearning.ElearningStudy;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A task added through DownloadManager is expanded by its repository handler and downloaded by the service. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private HttpServer server;
    /**
     * The exact bytes served, later compared with the downloaded file.
     */
    private final byte[] body = "lesson-video-bytes-0123456789".getBytes();

    @Before
    public void setUp() throws Exception {
        // Loopback with port 0 lets the system pick a free port; the URL below is built from this
        // address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/res/lesson1.mp4", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            // The content length is sent up front, before the body.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * DownloadManager is a process singleton that the e-learning start makes in the background: once
     * that start is over, the test starts it anew with its own root, as a host that gives one does.
     */
    @Before
    public void waitForTheStart() throws Exception {
        // Polls up to 200 × 50 ms, about 10 s, while the start is running, idling the main looper
        // so its posted steps can finish; on timeout it goes on regardless.
        for (int i = 0; i < 200 && ElearningStudy.initState == ElearningStudy.INITSTATE_INITING; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        resetManager();
    }

    @After
    public void resetManager() throws Exception {
        // Clearing the private static instance through reflection lets the next init build a new
        // manager; this runs both at the end of the @Before and as an @After.
        java.lang.reflect.Field f = DownloadManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void addedTaskIsDownloadedToTheRootDirectory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reports mounted storage, where Robolectric's device reports none.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = new File(app.getFilesDir(), "download");
        root.mkdirs();
        final String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort()
                + "/res/lesson1.mp4";

        DownloadManager.init(app, root.getAbsolutePath());
        DownloadManager manager = DownloadManager.getInstance();
        // Tasks whose repository type is "VIDEO" are expanded by this handler, and query returns
        // one resource at the repository's URI.
        manager.setRepositoryHandler("VIDEO", new AbsRepositoryHandler() {
            @Override
            public ResourceCreator query(ResourceRepository repository, long taskId) {
                return ResourceCreator.creator().addResource(repository.getUri(), "lesson 1", "ex");
            }
        });
        final List<Long> completed = new ArrayList<>();
        DownloadListener listener = new SimpleDownloadListener() {
            @Override
            public void onComplete(long taskId) {
                completed.add(taskId);
            }
        };
        manager.addDownloadListener(listener);
        // Started after the handler and listener are set, and the looper is idled so the service
        // is running before the task is added.
        manager.startService();
        shadowOf(Looper.getMainLooper()).idle();

        // The repository type matches the handler's key, so query above produces the resource to
        // download.
        DownloadTask task = manager.add(TaskCreator.creator().setTitle("Lesson 1").setDescription("VIDEO_1")
                .setExtraData("user1").addRepository("VIDEO", url, "{}"));

        // Up to 100 × 50 ms, about 5 s, for the listener to record the task.
        for (int i = 0; i < 100 && completed.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, completed.size());
        assertEquals(task.getTaskId(), (long) completed.get(0));
        // Reads the task back from storage instead of using the returned object, to check what was
        // persisted.
        DownloadTask stored = DownloadTaskDao.getTask(task.getTaskId());
        assertEquals(DownloadStatus.STATUS_COMPLETED, stored.getStatus());
        assertEquals(100, stored.getProgress());
        List<DownloadResource> resources = stored.getResources();
        assertEquals(1, resources.size());
        assertNotNull(resources.get(0).getLocalPath());
        File file = new File(resources.get(0).getLocalPath());
        // The file lies under the root given to init.
        assertTrue(file.getPath().startsWith(root.getPath()));
        assertEquals(new String(body), new String(Files.readAllBytes(file.toPath())));

        DownloadTaskDao.deleteTask(task.getTaskId());
        assertEquals(0, DownloadTaskDao.getTasks(null).size());
        // The task fetched before the deletion is expected to report no resources afterwards.
        assertTrue(stored.getResources().isEmpty());
    }
}
