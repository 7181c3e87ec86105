/*
 * Drives ExamCenterListFragment against a local HTTP server that setup starts on a free port and
 * hands to both DataLayer and SearchTagView. The handler answers /v1/tags with two tags and
 * answers every other path with one exam, whose title depends on whether the query names tag t2.
 * It also keeps that query in examQuery. The test attaches the fragment to a Robolectric activity
 * and polls until the first title appears, then checks the paging and ordering parameters. It then
 * clicks the second tag and polls until a refetch swaps the title.
 */
package com.nd.hy.android.e.exam.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListFragment;
import com.nd.hy.android.search.tag.view.widget.SearchTagView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The exam centre's list: the tags of the tag service and the exams of the exam-centre service (one
 * server on this machine that the test starts); picking a tag asks again for the exams of that tag.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamCenterListFragmentTest {

    private HttpServer server;
    /**
     * Holds the query of the latest exam request and stays null until one arrives. It is written
     * on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String examQuery;

    @Before
    public void startServer() throws IOException {
        // Port 0 makes the system pick a free port, and the real port is read back after start, so
        // repeated runs don't collide.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body;
                // Any path other than the tags path counts as an exam request, so this test does
                // not pin the exam endpoint's exact path.
                if (exchange.getRequestURI().getPath().equals("/v1/tags")) {
                    body = "{\"items\":[{\"id\":\"t1\",\"title\":\"Safety\"},{\"id\":\"t2\",\"title\":\"Law\"}]}";
                } else {
                    examQuery = exchange.getRequestURI().getQuery();
                    // Only a query containing tag_ids=t2 yields "Law exam", so seeing that title
                    // later proves the click caused a new request with that tag.
                    String title = examQuery.contains("tag_ids=t2") ? "Law exam" : "Safety exam";
                    body = "{\"total\":1,\"items\":[{\"exam_id\":\"e1\",\"title\":\"" + title + "\",\"status\":60,"
                            + "\"end_time\":\"2026-12-20T10:00:00.000+0000\",\"examinee_count\":3}]}";
                }
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The exact byte count is declared as the content length, so the whole array must
                // be written before the stream is closed.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both clients are pointed at the same server because the tags and the exams are fetched
        // through separate base URLs.
        DataLayer.setBaseUrl(url);
        SearchTagView.setBaseUrl(url);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void theListShowsTheTagsAndTheExamsOfThePickedTag() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        ExamCenterListFragment fragment = ExamCenterListFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView is already non-null on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_exam_center_paper_list);

        assertEquals("Safety exam", waitForExamName(list, "Safety exam"));
        assertTrue(examQuery, examQuery.contains("page=0") && examQuery.contains("order_by=0"));
        // Takes the tag view as the first child of the list's first row, so the test relies on
        // that row holding SearchTagView at index 0.
        SearchTagView tags = (SearchTagView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        // Waits up to 100 rounds of 50 ms, about 5 s, for both tags to be inflated, because the
        // tag response arrives off the main thread and is only applied once the main looper is
        // drained.
        for (int i = 0; i < 100 && tags.getChildCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        CheckedTextView law = (CheckedTextView) tags.getChildAt(1);
        assertEquals("Law", law.getText().toString());

        // The click must both check the tag and trigger a request for the exams of t2, and the
        // next two assertions test each effect.
        law.performClick();
        assertEquals("Law exam", waitForExamName(list, "Law exam"));
        assertTrue(((CheckedTextView) tags.getChildAt(1)).isChecked());
    }

    /**
     * Polls up to 100 times at 50 ms. Each round drains the main looper so posted results run,
     * then measures and lays out the list at 1080x1920, because RecyclerView only binds rows
     * during layout. It returns the first row's exam name, which may still be null or differ after
     * the timeout, leaving the caller's assertEquals to report it.
     */
    private static String waitForExamName(RecyclerView list, String expected) throws InterruptedException {
        String name = null;
        for (int i = 0; i < 100 && !expected.equals(name); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            TextView view = (TextView) list.findViewById(R.id.tv_exam_name);
            name = view == null ? null : view.getText().toString();
        }
        return name;
    }
}
