/*
 * Checks that the compulsory-study ApiManager stores a fetched page of study tasks. The host is
 * pointed at a test server that answers every request with two tasks and a count of 7. setUp sets
 * app key "1234:5678" with no user signed in, then installs a fresh data component and DBFlow with
 * the compulsory database. The test seeds a stale row of type 3, calls getStudyTaskList and checks
 * four things: the request path, that the stale row is gone, that the two new rows were stored,
 * and that the total was cached. tearDown destroys DBFlow and clears the keys so the next test
 * starts over.
 */
package com.nd.hy.android.elearning.compulsory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.hy.android.elearning.compulsory.data.inject.component.DaggerProDataComponent;
import com.nd.hy.android.elearning.compulsory.data.inject.component.DataComponent;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo_Table;
import com.nd.hy.android.elearning.compulsory.data.service.impl.ApiManager;
import com.nd.hy.android.elearning.compulsory.view.utils.TaskListTotalCache;
import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.android.frame.ElearningConfigs;
import com.raizlabs.android.dbflow.config.CompulsoryGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The compulsory-study data layer keeps what it fetches: a page of study tasks replaces the cached
 * rows of its type in the ForceLearning database, and the list total is remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerCacheTest {

    /**
     * Server handler threads add to this list while the test thread reads it, hence the
     * synchronized wrapper.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        // The string returned here is used below as the cached host, so every API call lands on
        // this handler.
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                    // The count is 7 while the list holds only 2 items, so the asserted total must
                    // come from "count" and not from the list size.
                    byte[] body = ("{\"count\":7,\"items\":[{\"task_id\":\"a1\",\"rank_num\":3},"
                            + "{\"task_id\":\"a2\",\"rank_num\":5}]}").getBytes("UTF-8");
                    ex.getResponseHeaders().add("Content-Type", "application/json");
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        AppFactoryConfWrapper.getInstance(RuntimeEnvironment.getApplication()).cacheHost(base);
        // The part before the colon, 1234, is what the request path is expected to carry as the
        // project id.
        ElearningConfigs.setSyncKeys("1234:5678", null);
        // no one signed in (user 0), whoever an earlier test signed in
        com.nd.smartcan.accountclient.UCManager.getInstance().logoutForce();
        // Installs a freshly built DaggerProDataComponent for this test.
        DataComponent.Instance.init(DaggerProDataComponent.builder().build());
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
        // Registers the generated compulsory database holder so FlowManager knows the
        // StudyTaskInfo table before the test inserts into it.
        FlowManager.initModule(CompulsoryGeneratedDatabaseHolder.class);
    }

    @After
    public void tearDown() {
        // Destroying FlowManager lets the next setUp initialise it again from scratch.
        FlowManager.destroy();
        ElearningConfigs.logout();
    }

    @Test
    public void aPageOfStudyTasksReplacesTheCachedRowsOfItsType() {
        StudyTaskInfo old = new StudyTaskInfo();
        old.setTaskId("gone");
        old.setTaskType(3);
        // The seeded row has the same type, 3, as the page requested below, so it must be
        // replaced; a row of another type would not be touched.
        FlowManager.getModelAdapter(StudyTaskInfo.class).insert(old);

        // The arguments 3, 0 and 10 appear as type=3, page=0 and size=10 in the asserted query;
        // toBlocking().single() waits for exactly one emitted value, the total.
        int total = new ApiManager().getStudyTaskList(3, 0, 10, true).toBlocking().single();

        assertEquals(7, total);
        // The request log is passed as the failure message so a mismatch shows what was actually
        // sent; user 0 appears because nobody is signed in.
        assertTrue(requests.toString(), requests.toString()
                .contains("GET /v1/projects/1234/users/0/study_tasks?page=0&size=10&type=3"));
        List<StudyTaskInfo> rows = SQLite.select().from(StudyTaskInfo.class)
                .where(StudyTaskInfo_Table.TaskType.eq(3)).queryList();
        // Two rows means the seeded "gone" row was dropped and both server items were stored.
        assertEquals(2, rows.size());
        assertEquals("a1", rows.get(0).getTaskId());
        assertEquals(5, rows.get(1).getRankNum());
        // The cache key is "StudytaskList" followed by the requested type, 3 here.
        assertEquals(7, TaskListTotalCache.getTotal("StudytaskList3"));
    }
}
