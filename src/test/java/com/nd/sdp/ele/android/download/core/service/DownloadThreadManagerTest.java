package com.nd.sdp.ele.android.download.core.service;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The DBFlow-based download SDK's thread manager downloads a task's file from a server the test
 * serves on 127.0.0.1 into a download root the test makes, and records it in the hy_download database.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadThreadManagerTest {

    /**
     * The body is ASCII, so its char count equals its UTF-8 byte count; that is what lets
     * getFileSize be compared with BODY.length().
     */
    private static final String BODY = "lesson notes, chapter 1\n";

    private HttpServer server;
    private File root;

    @Before
    public void setUp() throws IOException {
        // Port 0 picks a free port, and the tests read the real one back when building URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/notes.txt", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = BODY.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/plain");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        // A cached pool lets a handler stuck on the latch block only its own thread. With no
        // executor set, every exchange runs on the server's single dispatcher thread, so one
        // stalled request would stall all the others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        root = Files.createTempDirectory("ele-download").toFile();
        // The download root is a static field, and the first test expects the downloaded file
        // directly under this directory.
        Constants.DOWNLOAD_ROOT_DIRECTORY = root.getAbsolutePath();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The static is cleared so later tests do not write into this directory.
        Constants.DOWNLOAD_ROOT_DIRECTORY = null;
    }

    @Test
    public void continueDownloadsTheTaskFileAndDeleteForgetsIt() throws Exception {
        DownloadTask task = new DownloadTask();
        task.setTitle("Chapter 1");
        // The task is saved before the resource references it and before its id is read.
        task.save();
        DownloadResource resource = DownloadResource.Builder(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/files/notes.txt").title("notes").build();
        resource.setDownloadTask(task);
        resource.save();

        Context context = RuntimeEnvironment.getApplication();
        DownloadThreadManager manager = new DownloadThreadManager(context);
        manager.continueDownloadThread(new ArrayList<>(Collections.singletonList(task.getTaskId())));

        DownloadTask stored = DownloadTaskDao.getTask(task.getTaskId());
        // The loop makes up to 150 polls of 100 ms, about 15 seconds. The task is re-read from the
        // DAO each round, because the manager reports progress by writing to the database.
        for (int i = 0; i < 150 && !stored.isCompleted() && stored.getStatus() != DownloadStatus.STATUS_ERROR; i++) {
            Thread.sleep(100);
            stored = DownloadTaskDao.getTask(task.getTaskId());
        }
        // The stored error text is the message, so a failed download shows why.
        assertEquals(stored.getError(), DownloadStatus.STATUS_COMPLETED, stored.getStatus());
        assertEquals(100, stored.getProgress());
        // 24 bytes, the length of BODY.
        assertEquals(BODY.length(), stored.getFileSize());

        List<DownloadResource> resources = stored.getResources();
        assertEquals(1, resources.size());
        File file = new File(resources.get(0).getLocalPath());
        // The local path is the download root plus the URL's last path segment.
        assertEquals(new File(root, "notes.txt"), file);
        assertEquals(BODY, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(DownloadStatus.STATUS_COMPLETED, resources.get(0).getStatus());

        // With true, the test expects both the record and the downloaded file to be removed.
        manager.deleteDownloadThread(new ArrayList<>(Collections.singletonList(task.getTaskId())), true);
        assertNull(DownloadTaskDao.getTask(task.getTaskId()));
        // The record is gone right after the call, but the file check is polled for up to 5
        // seconds.
        for (int i = 0; i < 50 && file.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(file.exists());
        // close() releases the manager's download threads.
        manager.close();
    }

    /**
     * Saves a task titled with the path and one resource for that path on the test server, and
     * returns the new task id.
     */
    private long task(String path) {
        DownloadTask task = new DownloadTask();
        task.setTitle(path);
        task.save();
        DownloadResource resource = DownloadResource.Builder(
                "http://127.0.0.1:" + server.getAddress().getPort() + path).title(path).build();
        resource.setDownloadTask(task);
        resource.save();
        return task.getTaskId();
    }

    /**
     * Re-reads the task every 100 ms until it is completed or errored, for up to 150 rounds, and
     * returns the last state read.
     */
    private static DownloadTask waitDone(long taskId) throws InterruptedException {
        DownloadTask stored = DownloadTaskDao.getTask(taskId);
        for (int i = 0; i < 150 && !stored.isCompleted() && stored.getStatus() != DownloadStatus.STATUS_ERROR; i++) {
            Thread.sleep(100);
            stored = DownloadTaskDao.getTask(taskId);
        }
        return stored;
    }

    @Test
    public void aDownloadPushedBackByAnImmediateOneResumesAfterIt() throws Exception {
        // The latch holds the first request for first.txt and opens only in the finally block.
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicInteger calls = new AtomicInteger();
        server.createContext("/files/first.txt", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    // Only the very first call waits; later requests for the same path answer at
                    // once, so a resumed download of the first task can finish.
                    if (calls.getAndIncrement() == 0) {
                        release.await();
                    }
                } catch (InterruptedException e) {
                    // The InterruptedException is wrapped because handle may only throw
                    // IOException.
                    throw new IOException(e);
                }
                byte[] bytes = BODY.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        long first = task("/files/first.txt");
        long second = task("/files/notes.txt");
        DownloadThreadManager manager = new DownloadThreadManager(RuntimeEnvironment.getApplication());
        // With a single thread, the second immediate download can only run by pushing the first
        // aside.
        manager.setMaxDownloadThreadCount(1);
        try {
            manager.immediateDownloadThread(new ArrayList<>(Collections.singletonList(first)));
            // This waits up to 5 seconds for the first request to reach the server, so the first
            // task is actually running, and held, when the second one arrives.
            for (int i = 0; i < 50 && calls.get() == 0; i++) {
                Thread.sleep(100);
            }
            manager.immediateDownloadThread(new ArrayList<>(Collections.singletonList(second)));

            // The second task is awaited first. The first task's original request is still held by
            // the latch, so the first can only complete through a new request made after it
            // resumes.
            assertEquals(DownloadStatus.STATUS_COMPLETED, waitDone(second).getStatus());
            assertEquals(DownloadStatus.STATUS_COMPLETED, waitDone(first).getStatus());
        } finally {
            // Counting down in finally frees the handler thread held on the latch even when an
            // assertion fails.
            release.countDown();
            manager.close();
        }
    }
}
