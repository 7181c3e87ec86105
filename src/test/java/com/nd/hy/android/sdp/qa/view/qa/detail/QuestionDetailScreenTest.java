/*
 * Runs QuestionDetailFragment against a local HTTP server that answers the Q&A service calls:
 * paths ending in /answers get one answer, and every other path gets the question itself. The
 * fragment is added to a plain FragmentActivity. The test then runs the main looper and lays out
 * the RecyclerView until both replies are shown, and checks the header, the answer row and the
 * request for the first page of answers. Requests are recorded from the server's threads, which is
 * why the list is synchronized.
 */
package com.nd.hy.android.sdp.qa.view.qa.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Q&A question detail (QuestionDetailFragment) shows the question and its answers as the Q&A
 * service sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailScreenTest {

    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void theQuestionAndItsAnswersAreShown() throws Exception {
        // The returned base address is handed to DataLayer, so the fragment's calls reach this
        // handler.
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                // Records the method and the full URI with its query, in the same form the final
                // assertion looks for.
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                String json = path.endsWith("/answers")
                        ? "{\"total\":1,\"items\":[{\"reply_id\":\"a1\",\"question_id\":\"q1\",\"uid\":7,"
                        + "\"user_info\":{\"user_id\":7,\"user_name\":\"Lee\"},\"content\":\"Use water\",\"like_count\":2}]}"
                        : "{\"question_id\":\"q1\",\"uid\":5,\"title\":\"How to put out a fire?\",\"content\":\"Kitchen fire\","
                        + "\"reply_count\":1,\"follow_count\":3}";
                byte[] body = json.getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                // The declared length must be the byte count of the UTF-8 body, not the string
                // length.
                ex.sendResponseHeaders(200, body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        DataLayer.setBaseUrl(base);
        // The fragment is opened with a question that holds only its id, author and title, so the
        // content and follow count in the header can only come from the server reply.
        QuestionList.QuestionItem question = new com.fasterxml.jackson.databind.ObjectMapper()
                .readValue("{\"question_id\":\"q1\",\"uid\":5,\"title\":\"How to put out a fire?\"}", QuestionList.QuestionItem.class);

        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment at once, so its views exist when they are looked up below.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, QuestionDetailFragment.newInstance(question)).commitNow();

        RecyclerView list = (RecyclerView) host.get().findViewById(R.id.ele_qa_rv_question_detail);
        View header = null;
        // Polls up to 500 times, about 10 ms apart, until the adapter has the header, answer and
        // footer rows and the header shows the detail text from the server. The replies arrive off
        // the main thread, so each pass sleeps, runs queued main work and lays the list out again
        // to bind its visible rows.
        for (int i = 0; i < 500 && (list.getAdapter().getItemCount() < 3 || header == null
                || ((TextView) header.findViewById(R.id.ele_qa_tv_detail)).getText().length() == 0); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // A fixed size and an explicit layout make the list bind its rows, so
            // findViewByPosition can return the header.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            header = list.getLayoutManager().findViewByPosition(0);
        }
        // page=0&size=10 shows that the first page of answers is requested, ten to a page.
        assertTrue(requests.toString(), requests.contains("GET /v1/questions/q1/answers?page=0&size=10"));
        assertEquals("How to put out a fire?", ((TextView) header.findViewById(R.id.ele_qa_tv_title)).getText().toString());
        assertEquals("Kitchen fire", ((TextView) header.findViewById(R.id.ele_qa_tv_detail)).getText().toString());
        assertEquals("3", ((TextView) header.findViewById(R.id.tv_follow_count)).getText().toString());
        // the header, the answer and the footer
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Use water", ((TextView) row.findViewById(R.id.ele_qa_tv_answer_content)).getText().toString());
        assertEquals("Lee", ((TextView) row.findViewById(R.id.ele_qa_tv_answer_user)).getText().toString());
        // Destroys the activity so the fragment is torn down after the checks.
        host.destroy();
    }
}
