/*
 * Checks that the training intro tab, placed in a bare activity, shows a training that a local
 * HTTP handler serves through EleScreens. setUp starts a handler that logs each request as method
 * plus URI. The handler answers training-info URIs with a fixed training and every other URI with
 * an empty JSON object, and setUp then forces a logout. The test attaches the tab, starts the
 * service fetch itself, and pumps the main looper until the name appears. It then checks the
 * request path and the title, enrolment count, enrolment window and rank board the tab shows.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.smartcan.accountclient.UCManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The training intro tab shows the training the server sent (through the cache): title, enrolment count and rank board. */
@RunWith(RobolectricTestRunner.class)
public class EleTrainIntroSubScreenTest {

    @After
    public void closeScreens() {
        // Runs after every test and undoes the EleScreens.start call made in setUp.
        EleScreens.close();
    }

    /**
     * The handler appends to this list and the test reads it. The synchronized wrapper guards it
     * against access from more than one thread.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    String uri = ex.getRequestURI().toString();
                    requests.add(ex.getRequestMethod() + " " + uri);
                    // Only URIs containing train-info-and-courses get the training body: 12 users,
                    // an enrolment window and a rank setting of type 1. Any other request gets
                    // "{}".
                    String json = uri.contains("train-info-and-courses")
                            ? "{\"id\":5,\"title\":\"Safety basics\",\"user_count\":12,\"course_count\":3,\"exam_count\":1,\"total_hour\":10,"
                            + "\"enroll_status\":1,\"begin_enroll\":\"2026-12-01T08:00:00\",\"end_enroll\":\"2026-12-20T08:00:00\","
                            + "\"rank_setting_vo\":{\"type\":1,\"url\":\"cmp://rank.board/main\"}}"
                            : "{}";
                    byte[] body = json.getBytes("UTF-8");
                    ex.getResponseHeaders().add("Content-Type", "application/json");
                    // The length sent is the byte count of the UTF-8 encoding, which can differ
                    // from the string's character count.
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                } catch (Exception e) {
                    // handle declares no checked exceptions here, so any failure is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }
        });
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void theTrainingTheServerSentIsShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        // The train id goes in as the string "5". The request asserted later must carry
        // train_id=5.
        intent.putExtra("train_id", "5");
        FragmentActivity activity = EleScreens.open(FragmentActivity.class, intent).get();
        EleTrainIntroSubFragment tab = new EleTrainIntroSubFragment();
        // commitNow attaches the tab at once, so its views exist before the lookups below.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tab).commitNow();
        // The hosting training screen fetches the training; the tab shows it from the local cache.
        tab.getDataLayer().getTrainService().getTrainInfo("42", "5").subscribe();

        TextView name = (TextView) activity.findViewById(R.id.ele_train_intro_tab_train_name_tv);
        // Polls at most 500 times, each a 10 ms sleep plus a drain of pending main-looper work, so
        // roughly 5 s in all. It stops as soon as the name has text.
        for (int i = 0; i < 500 && name.getText().length() == 0; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The whole request log is the failure message. Project 42 and train 5 in the path come
        // from the getTrainInfo arguments above.
        assertTrue(requests.toString(), requests.toString().contains("GET /v1/projects/42/train-info-and-courses?train_id=5"));
        assertEquals("Safety basics", name.getText().toString());
        // 12 is the user_count of the served training.
        assertEquals("12 enrolled", ((TextView) activity.findViewById(R.id.ele_train_intro_tab_enroll_amount_tv)).getText().toString());
        String enroll = ((TextView) activity.findViewById(R.id.tv_train_intro_enroll_duration)).getText().toString();
        assertTrue(enroll, enroll.contains("2026-12-01") && enroll.contains("2026-12-20"));
        // the training's rank board is the other one it links
        assertTrue(activity.findViewById(R.id.ele_train_intro_tab_rank_board_tv).isShown());
    }
}
