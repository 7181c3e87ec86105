/*
 * Covers two exam-centre views. MyExamListFragment loads the user's exams from a local server that
 * always returns one exam on /v1/users/me/exams, and the test polls and forces layout until a row
 * is bound. It then checks that row's pass text and duration text, and the paging query the
 * fragment sent. The second test drives ExamCenterListIntermediary by hand, with no fragment or
 * RecyclerView. It swaps its data list between an empty-marker item and a real exam and calls
 * getItemViewType, getViewHolder and populateViewHolder in the order a RecyclerView would.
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

/**
 * The exam centre's lists: "my exams" shows the exams the exam-centre service (a server on this
 * machine that the test starts) gives for the user; the exam-centre rows show each exam's state.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamCenterListsTest {

    private HttpServer server;
    /**
     * Query string of the last request to the user-exams path; it stays null until a request
     * arrives.
     */
    private String lastQuery;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/users/me/exams", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastQuery = exchange.getRequestURI().getQuery();
                // The reply carries best_scores 88.5 and duration 3600, which the test expects to
                // read "Passed (88.5)" and "60 minutes". The row therefore shows the duration
                // divided by 60 (3600 / 60 = 60).
                byte[] bytes = ("{\"total\":1,\"items\":[{\"exam_id\":\"e1\",\"title\":\"Safety exam\",\"status\":70,"
                        + "\"end_time\":\"2026-12-01T10:00:00.000+0000\",\"best_status\":96,\"best_pass_status\":1,"
                        + "\"best_scores\":88.5,\"duration\":3600}]}").getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        DataLayer.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void theListShowsTheUsersExams() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        MyExamListFragment fragment = MyExamListFragment.newInstance(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_exam_center_my_paper_list);
        TextView name = null;
        // Loops until any row is bound: up to 100 rounds of 50 ms, each draining the main looper
        // and forcing a 1080x1920 layout so RecyclerView creates its children. If nothing appears,
        // name stays null and the next line throws.
        for (int i = 0; i < 100 && name == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            name = (TextView) list.findViewById(R.id.tv_exam_name);
        }
        assertEquals("Safety exam", name.getText().toString());
        // findViewById returns the first matching row, and the server sends only one item, so this
        // is the row just checked.
        View row = list.findViewById(R.id.ll_paper_list_item_root);
        assertEquals("Passed (88.5)", ((TextView) row.findViewById(R.id.tv_exam_is_passed)).getText().toString());
        assertEquals("60 minutes", ((TextView) row.findViewById(R.id.tv_exam_duration)).getText().toString());
        // The first load is expected to ask for page 0 with a page size of 10.
        assertTrue(lastQuery, lastQuery.contains("page=0") && lastQuery.contains("size=10"));
    }

    @Test
    public void theExamCentreRowsShowTheExamsStateAndEmptiness() {
        ExamCenterListIntermediary rows = new ExamCenterListIntermediary(RuntimeEnvironment.application);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.application);
        ExamList.Exam none = new ExamList.Exam();
        // An item whose id is the ITEM_IS_EMPTY marker must produce the empty-view holder, so
        // getItemViewType has to branch on the id rather than on the list size.
        none.setExamId("ITEM_IS_EMPTY");
        rows.setmDataList(Arrays.asList(none));
        // The view type for position 0 is fed straight into getViewHolder with a bare FrameLayout
        // parent, the order a RecyclerView would use.
        RecyclerView.ViewHolder empty = rows.getViewHolder(parent, rows.getItemViewType(0));
        assertTrue(empty instanceof ExamCenterListIntermediary.ViewHolderOfEmptyView);

        ExamList.Exam exam = new ExamList.Exam();
        exam.setExamId("e2");
        exam.setTitle("Fire drill exam");
        exam.setStatus(60);
        exam.setEndTime("2026-12-20T10:00:00.000+0000");
        exam.setExamineeCount(31);
        // Replacing the data list makes position 0 a real exam, so the same intermediary now
        // yields an exam row that populateViewHolder can bind.
        rows.setmDataList(Arrays.asList(exam));
        RecyclerView.ViewHolder holder = rows.getViewHolder(parent, rows.getItemViewType(0));
        rows.populateViewHolder(holder, 0);
        assertEquals("Fire drill exam", ((TextView) holder.itemView.findViewById(R.id.tv_exam_name)).getText().toString());
        assertEquals("Under way", ((TextView) holder.itemView.findViewById(R.id.tv_exam_status)).getText().toString());
        assertEquals("31", ((TextView) holder.itemView.findViewById(R.id.tv_examinee_count)).getText().toString());
        // Only the start of the text is compared, so the day and time that follow, which may shift
        // with the time zone, are not pinned.
        assertTrue(((TextView) holder.itemView.findViewById(R.id.tv_exam_time)).getText().toString().startsWith("Ends 2026-12-"));
    }
}
