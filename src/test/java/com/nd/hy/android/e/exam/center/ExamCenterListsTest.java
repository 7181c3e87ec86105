/*
 * Robolectric tests of the exam lists against a JDK HttpServer that each test starts on a free
 * loopback port; DataLayer is pointed at that server. The handler records each query and answers
 * with one exam, or in paged mode ten exams of a 25-exam total, and can hold its answer on latches
 * a test sets. The fragment tests add MyExamListFragment to a bare activity. They then poll until
 * rows or queries appear, sleeping real time for the network thread and idling the main looper.
 * The last test builds the exam-centre row adapter directly. After each test the latches are
 * opened and the server is stopped.
 */
package com.nd.hy.android.e.exam.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListIntermediary;
import com.nd.hy.android.e.exam.center.main.view.my.MyExamListFragment;
import android.widget.FrameLayout;
import java.util.Arrays;
import org.robolectric.RuntimeEnvironment;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The exam centre's lists: "my exams" shows the exams the exam-centre service (a server on this
 * machine that the test starts) gives for the user; the exam-centre rows show each exam's state.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamCenterListsTest {

    /**
     * Made anew for each test on a port the system picks, so the tests never depend on a fixed
     * port.
     */
    private HttpServer server;
    /**
     * Query string of the request the server last received, or null before any; written on the
     * server's thread and read by the test thread, hence volatile.
     */
    private volatile String lastQuery;
    /** When set, the server holds 25 exams and gives ten a page; it answers page 1 once this opens. */
    private volatile CountDownLatch pageOneHeld;
    /** When set, the server answers nothing until this opens. */
    private volatile CountDownLatch answerHeld;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default. No
        // executor is set, so requests are handled one at a time on the server's own thread, and a
        // held answer also holds every request queued behind it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/users/me/exams", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Recorded before any wait, so a test can see that a request arrived while its
                // answer is still held.
                lastQuery = exchange.getRequestURI().getQuery();
                try {
                    if (answerHeld != null) {
                        answerHeld.await();
                    }
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                // Default answer: the single exam whose row the first test checks.
                String body = "{\"total\":1,\"items\":[{\"exam_id\":\"e1\",\"title\":\"Safety exam\",\"status\":70,"
                        + "\"end_time\":\"2026-12-01T10:00:00.000+0000\",\"best_status\":96,\"best_pass_status\":1,"
                        + "\"best_scores\":88.5,\"duration\":3600}]}";
                if (pageOneHeld != null) {
                    // Wrapping the query in & makes the match exact: "size=10&page=1" becomes
                    // "&size=10&page=1&" and matches, while "page=12" or "xpage=1" would not.
                    if (("&" + lastQuery + "&").contains("&page=1&")) {
                        try {
                            pageOneHeld.await();
                        } catch (InterruptedException e) {
                            throw new IOException(e);
                        }
                    }
                    // Every page, page 0 included, is the same ten items with ids e0 to e9, so two
                    // pages fill the list with 20 rows.
                    StringBuilder items = new StringBuilder();
                    for (int i = 0; i < 10; i++) {
                        items.append(i == 0 ? "" : ",").append("{\"exam_id\":\"e").append(i).append("\",\"title\":\"Exam ")
                                .append(i).append("\",\"status\":70,\"end_time\":\"2026-12-01T10:00:00.000+0000\"}");
                    }
                    body = "{\"total\":25,\"items\":[" + items + "]}";
                }
                // The length sent is the byte count of the UTF-8 body, so the response goes out
                // with a fixed Content-Length.
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Must run before any fragment starts a load, or the load would not reach this server.
        DataLayer.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Opens any latch a test left closed, so the server thread is not left waiting on it after
        // the test.
        if (pageOneHeld != null) {
            pageOneHeld.countDown();
        }
        if (answerHeld != null) {
            answerHeld.countDown();
        }
        server.stop(0);
    }

    @Test
    public void theListShowsTheUsersExams() throws Exception {
        // setup() runs the activity through create, start and resume; visible() attaches its
        // window so views can be measured.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        MyExamListFragment fragment = MyExamListFragment.newInstance(true);
        // commitNow adds the fragment at once, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_exam_center_my_paper_list);
        TextView name = null;
        // Polls up to 100 times, about five seconds. Each pass sleeps so the request can reach the
        // server and return on another thread, runs the main looper's due tasks, and lays the list
        // out by hand so its rows get bound. If no row ever appears, name stays null and the next
        // assertion throws.
        for (int i = 0; i < 100 && name == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            name = (TextView) list.findViewById(R.id.tv_exam_name);
        }
        assertEquals("Safety exam", name.getText().toString());
        View row = list.findViewById(R.id.ll_paper_list_item_root);
        // The row is expected to show the answer's best_scores of 88.5.
        assertEquals("Passed (88.5)", ((TextView) row.findViewById(R.id.tv_exam_is_passed)).getText().toString());
        // The answer's duration of 3600 is expected to be shown as "60 minutes".
        assertEquals("60 minutes", ((TextView) row.findViewById(R.id.tv_exam_duration)).getText().toString());
        // The first load asks for page 0 with ten items a page.
        assertTrue(lastQuery, lastQuery.contains("page=0") && lastQuery.contains("size=10"));
    }

    @Test
    public void aRefreshDuringLoadMoreLeavesTheNextPageToAsk() throws Exception {
        pageOneHeld = new CountDownLatch(1);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        MyExamListFragment fragment = MyExamListFragment.newInstance(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_exam_center_my_paper_list);
        // Waits for the first page: ten rows plus the footer.
        waitFor(list, 10, null);

        // the load-more asks for page 1, and the user pulls to refresh while the server holds it
        scrollToEnd(list, "page=1");
        // The server thread is still held on page 1, so the refresh request waits behind it.
        fragment.onRefresh();
        // Releases page 1; it and the refresh are then answered in that order.
        pageOneHeld.countDown();
        // Two answers of ten items give 20 rows plus the footer.
        waitFor(list, 20, null);

        // waitFor gives up silently after its tries, so the assertion below is what fails the test
        // if page 2 is never asked for.
        scrollToEnd(list, "page=2");
        assertTrue(lastQuery, lastQuery.contains("page=2"));
    }

    @Test
    public void leavingTheScreenWhileTheListLoadsDropsTheAnswer() throws Exception {
        answerHeld = new CountDownLatch(1);
        org.robolectric.android.controller.ActivityController<AppCompatActivity> screen =
                Robolectric.buildActivity(AppCompatActivity.class).setup().visible();
        MyExamListFragment fragment = MyExamListFragment.newInstance(true);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits up to about five seconds for the request to reach the server, whose thread then
        // sits on the latch.
        for (int i = 0; i < 100 && lastQuery == null; i++) {
            Thread.sleep(50);
        }

        // the user leaves while the server still holds the list, which comes afterwards
        screen.pause().stop().destroy();
        // Lets the held answer go after the fragment is destroyed.
        answerHeld.countDown();
        // Gives the late answer about a second, in 50 ms steps, to reach the main looper and run
        // there. The test fails only if that throws or the request was not for page 0.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(lastQuery, lastQuery.contains("page=0"));
    }

    /** Idles until the list holds count exams (plus its footer) and the server was last asked for page. */
    private void waitFor(RecyclerView list, int count, String page) throws InterruptedException {
        // count + 1 allows for the footer row. Each try sleeps 50 ms of real time for the network
        // and advances the main looper's clock by 50 ms, so delayed tasks such as smooth scrolling
        // run. After 100 tries it returns without failing. A non-null page needs lastQuery already
        // set, or contains throws.
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() < count + 1
                || (page != null && !lastQuery.contains(page))); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private void scrollToEnd(RecyclerView list, String page) throws InterruptedException {
        // Scrolls to the last position, then waits for a request naming page. With count 0 the row
        // condition already holds, so only the query is awaited.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(list, 0, page);
    }

    @Test
    public void theExamCentreRowsShowTheExamsStateAndEmptiness() {
        ExamCenterListIntermediary rows = new ExamCenterListIntermediary(RuntimeEnvironment.application);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.application);
        ExamList.Exam none = new ExamList.Exam();
        // An item with this id is expected to get the empty-view holder, not an exam row.
        none.setExamId("ITEM_IS_EMPTY");
        rows.setmDataList(Arrays.asList(none));
        // getItemViewType(0) gives the view type of the sole item, so getViewHolder makes the
        // matching holder.
        RecyclerView.ViewHolder empty = rows.getViewHolder(parent, rows.getItemViewType(0));
        assertTrue(empty instanceof ExamCenterListIntermediary.ViewHolderOfEmptyView);

        ExamList.Exam exam = new ExamList.Exam();
        exam.setExamId("e2");
        exam.setTitle("Fire drill exam");
        // The row is expected to show status 60 as "Under way".
        exam.setStatus(60);
        exam.setEndTime("2026-12-20T10:00:00.000+0000");
        // The row is expected to show this count as the text "31".
        exam.setExamineeCount(31);
        rows.setmDataList(Arrays.asList(exam));
        RecyclerView.ViewHolder holder = rows.getViewHolder(parent, rows.getItemViewType(0));
        rows.populateViewHolder(holder, 0);
        assertEquals("Fire drill exam", ((TextView) holder.itemView.findViewById(R.id.tv_exam_name)).getText().toString());
        assertEquals("Under way", ((TextView) holder.itemView.findViewById(R.id.tv_exam_status)).getText().toString());
        assertEquals("31", ((TextView) holder.itemView.findViewById(R.id.tv_examinee_count)).getText().toString());
        // Only the start of the text is checked, so the rest of the formatted end time is not
        // pinned.
        assertTrue(((TextView) holder.itemView.findViewById(R.id.tv_exam_time)).getText().toString().startsWith("Ends 2026-12-"));
    }
}
