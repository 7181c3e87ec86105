/*
 * Drives the rank screen end to end against a local HTTP stub. setUp registers a handler that
 * records each request URI and answers with a fixed two-entry rank page, then points the cached
 * host at that stub. It also signs out any user, sets the sync keys, and starts the data component
 * and DBFlow. The test builds TaskRankActivity, pumps the main looper until the list shows two
 * rows, and then checks both the request path and the second rendered row. tearDown destroys
 * DBFlow and logs out, so the next test starts with no database and no keys.
 */
package com.nd.hy.android.elearning.compulsory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.data.inject.component.DaggerProDataComponent;
import com.nd.hy.android.elearning.compulsory.data.inject.component.DataComponent;
import com.nd.hy.android.elearning.compulsory.view.task.rank.TaskRankActivity;
import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.android.frame.ElearningConfigs;
import com.raizlabs.android.dbflow.config.CompulsoryGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rank screen reads the rank of all tasks from the server into the cache and lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRankActivityTest {

    /**
     * Synchronized because the stub handler adds to this list on the server's thread while the
     * test thread reads it in the assertion.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        // The string returned here is used below as the host, so every request the screen makes
        // lands in this handler.
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    requests.add(ex.getRequestURI().toString());
                    // Two entries ranked 1 and 2, with count 2 matching the item list; the second
                    // entry's study hours are fractional (7.5).
                    byte[] body = ("{\"count\":2,\"update_time\":\"2026-01-01\",\"items\":["
                            + "{\"user_name\":\"Li Lei\",\"rank_num\":1,\"study_hours\":9},"
                            + "{\"user_name\":\"Han Mei\",\"rank_num\":2,\"study_hours\":7.5}]}").getBytes("UTF-8");
                    ex.getResponseHeaders().add("Content-Type", "application/json");
                    // The content length is the UTF-8 byte count, not the character count, so it
                    // stays correct for any non-ASCII text.
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                } catch (Exception e) {
                    // The override declares no checked exceptions, so I/O failures are rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }
        });
        // The host must be cached before the activity is built, or the screen's request would not
        // reach the stub.
        AppFactoryConfWrapper.getInstance(RuntimeEnvironment.getApplication()).cacheHost(base);
        ElearningConfigs.setSyncKeys("1234:5678", null);
        // no one signed in (user 0), whoever an earlier test signed in
        com.nd.smartcan.accountclient.UCManager.getInstance().logoutForce();
        // DBFlow is initialised with the application before the compulsory module's generated
        // database holder is registered on it.
        DataComponent.Instance.init(DaggerProDataComponent.builder().build());
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
        FlowManager.initModule(CompulsoryGeneratedDatabaseHolder.class);
    }

    @After
    public void tearDown() {
        // Destroying DBFlow lets the next test's init start from scratch.
        FlowManager.destroy();
        ElearningConfigs.logout();
    }

    @Test
    public void theRankTheServerSentIsListed() throws Exception {
        // setup() runs the create, start and resume steps, so the screen has already issued its
        // request here.
        TaskRankActivity activity = Robolectric.buildActivity(TaskRankActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        // Waits at most 200 passes of 20 ms (about 4 s). Each pass runs pending main-looper work
        // so the answer from the network thread reaches the list.
        for (int i = 0; i < 200 && list.getChildCount() < 2; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The 1234 in the path matches the first half of the sync key, and user 0 follows from the
        // forced logout; the message prints every recorded URI if the check fails.
        assertTrue(requests.toString(), requests.toString().contains("/v1/projects/1234/users/0/study_task_ranks?"));
        assertEquals(2, list.getChildCount());
        // Child 1 is the second row, which must carry rank 2 from the stub's answer.
        View second = list.getChildAt(1);
        assertEquals("2", ((TextView) second.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("Han Mei", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        // The tip view must be hidden once the list has rows.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tip).getVisibility());
    }
}
