/*
 * Shows DownloadActivity's list in two ways. The first test adds two unstarted tasks with
 * different extra data and checks that the filter extra keeps one row, with the paused status. The
 * second starts the app through EleScreens against a local file server that holds back the second
 * half of a document until the test has paused it. It then taps the first row twice and checks the
 * resumed Range request and the finished file. resetManager closes EleScreens and clears the
 * DownloadManager singleton after every test.
 */
package com.nd.hy.android.download.ui.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nd.app.factory.party.home.LaunchActivity;
import com.nd.component.MainContainerActivity;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.TaskCreator;
import com.nd.hy.android.download.ui.R;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The download list shows the stored tasks of its filter; a tap on a row pauses or resumes its download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

        /** DownloadManager is a process singleton; each test starts it on its own application. */
    @org.junit.After
    public void resetManager() throws Exception {
        EleScreens.close();
        // Clearing the private static instance makes the next DownloadManager.init build a new
        // manager on that test's application.
        java.lang.reflect.Field f = DownloadManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void listsTheTasksOfTheFilter() {
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(app.getFilesDir(), "download");
        root.mkdirs();
        DownloadManager.init(app, root.getAbsolutePath());
        // setStartDirectly(false) adds the task without starting its download, which is why the
        // row below shows the paused status.
        DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Chapter 1 video")
                .setExtraData("user7").addRepository("VIDEO", "http://localhost/v1.mp4", "{}").setStartDirectly(false));
        // The same kind of task for another extra data value, which the filter must leave out.
        DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Other user's video")
                .setExtraData("user8").addRepository("VIDEO", "http://localhost/v2.mp4", "{}").setStartDirectly(false));

        Intent intent = new Intent(app, DownloadActivity.class);
        // The filter is matched against each task's extra data, so only user7's task is listed.
        intent.putExtra(DownloadActivity.EXTRA_DATA_FILTER, "user7");
        ActivityController<DownloadActivity> controller =
                Robolectric.buildActivity(DownloadActivity.class, intent).setup();
        DownloadActivity activity = controller.get();

        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.srv_download_task)).getRecyclerView();
        // An explicit measure and layout at 480 × 800 makes the RecyclerView create its row views,
        // which getChildAt reads below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Chapter 1 video", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The paused status text, shown for a task that was never started.
        assertEquals("暂停", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // closed, so its download receiver hears no later test's broadcasts
        controller.pause().stop().destroy();
    }

    /**
     * From the program's start, a course document downloading from a local server that sends half of
     * it, then the rest once the list shows the download paused: a tap on its row pauses it, a second
     * tap in the same list resumes it with a Range request, and the file ends with the served bytes.
     */
    @Test
    public void aSecondTapInTheSameListResumesAPausedDownload() throws Exception {
        // 64 KiB, the file_size given in the document JSON below; the fixed seed keeps the bytes
        // the same on every run.
        final byte[] served = new byte[64 * 1024];
        new Random(7).nextBytes(served);
        // Released once the list shows the pause; only then may the first response send its second
        // half.
        final CountDownLatch paused = new CountDownLatch(1);
        // Every request's Range header, the text "null" when absent, so the last, resumed request
        // can be checked.
        final List<String> ranges = new CopyOnWriteArrayList<>();
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool, because the first handler blocks on the latch; without an executor the
        // server handles exchanges on one thread, and the resumed request would wait behind it.
        files.setExecutor(Executors.newCachedThreadPool());
        files.createContext("/docs/12/1.png", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Keeps only the digits of an open-ended range, so "bytes=32768-" gives 32768; no
            // header means the offset is 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (range != null) {
                // The served span runs from the requested offset to the last byte of the 65536.
                ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (served.length - 1) + "/" + served.length);
            }
            // 200 for the whole file, 206 for a resumed part; the announced length is what remains
            // from the offset.
            ex.sendResponseHeaders(range == null ? 200 : 206, served.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                // A first request gets only half, 32768 bytes, flushed so the client sees
                // progress; a resumed one gets everything that remains.
                out.write(served, from, range == null ? served.length / 2 : served.length - from);
                out.flush();
                // The rest of the first response is written only if the latch is released within
                // 10 s. By then the client may have dropped the connection, and the failed write
                // ends in the catch.
                if (range == null && paused.await(10, TimeUnit.SECONDS)) {
                    out.write(served, served.length / 2, served.length / 2);
                }
            } catch (Exception hungUp) {
                // the host and size checks read the headers only
            }
        });
        files.start();
        // the device's storage is there, as on a phone (Robolectric's device has none)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            // The document's host is the file server, and its file is 1.png under docs/12, so the
            // download URL is this server's /docs/12/1.png context.
            EleScreens.serve(Collections.singletonMap("/v1/documents/12", "{\"title\":\"Handout\",\"play_format\":\"image\","
                    + "\"document_type\":1,\"hosts\":[\"http://127.0.0.1:" + files.getAddress().getPort() + "/\"],"
                    + "\"files\":[{\"type\":\"image\",\"path\":\"docs/12\",\"file_names\":[\"1.png\"],\"file_size\":65536}]}"));
            // The launcher opens first, and the main container is opened from the intent the
            // launcher started, as at the program's start.
            Activity launcher = EleScreens.open(LaunchActivity.class, null).get();
            Activity main = EleScreens.open(MainContainerActivity.class, shadowOf(launcher).getNextStartedActivity()).get();
            PlatformCourseInfo course = new PlatformCourseInfo();
            course.setCourseId("c1");
            course.setTitle("Course one");
            PlatformResource document = new PlatformResource();
            document.setResourceId("12");
            document.setTitle("Handout");
            document.setType(ResourceType.DOCUMENT);
            // Queues the document of course c1 for download, which reads the document JSON served
            // above.
            DownloadHelper.download(course, document, null);
            // Starts the list from the main activity; the intent it started is then opened as the
            // DownloadActivity under test.
            DownloadActivity.startActivity(main, null);
            DownloadActivity list = EleScreens.open(DownloadActivity.class, shadowOf(main).getNextStartedActivity()).get();
            final RecyclerView rows = ((SuperRecyclerView) list.findViewById(R.id.srv_download_task)).getRecyclerView();
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 800);
            final View row = rows.getChildAt(0);
            final TextView status = (TextView) row.findViewById(R.id.tv_status);
            // Progress above 0 means the first half has arrived and the first response is waiting
            // on the latch.
            assertTrue(EleScreens.idleUntil(() -> ((ProgressBar) row.findViewById(R.id.pb_progress)).getProgress() > 0));

            // The first tap pauses the running download.
            tap(rows);
            assertTrue(EleScreens.idleUntil(() -> "暂停".equals(status.getText().toString())));
            // The held response is released only after the pause, so the whole file cannot arrive
            // over the first connection.
            paused.countDown();
            // The second tap, in the same list, resumes the download.
            tap(rows);
            // Waits for the completed status text; the current text is the failure message.
            assertTrue(status.getText().toString(), EleScreens.idleUntil(() -> "完成".equals(status.getText().toString())));
            // The resume asked for an open-ended range from a non-zero offset, so it continued the
            // file rather than starting again.
            assertTrue(ranges.toString(), ranges.get(ranges.size() - 1).matches("bytes=[1-9][0-9]*-"));
            // The list's data holds the task, and its first resource's local path is the
            // downloaded file.
            File file = new File(list.data.get(0).getResources().get(0).getLocalPath());
            // The file equals the served bytes, so the resumed part was appended at the right
            // offset.
            assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        } finally {
            // Released again in case the test stopped early, so the blocked handler thread does
            // not wait out its 10 s.
            paused.countDown();
            files.stop(0);
        }
    }

    /** A finger's tap on the list's first row. */
    private static void tap(RecyclerView rows) {
        // Down then up at (10, 10), inside the first row laid out from the top of the list, with
        // no movement between them, so the row treats it as a tap.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
