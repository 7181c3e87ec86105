/*
 * Tests the job and channel-target data managers against a handler that EleScreens.start installs
 * before every test. The handler logs each request's method and URI and its Accept header. It
 * answers the project-jobs and channeltargetid paths with JSON and status 200, and every other
 * path with 500 and an error body holding a code and message. Results arrive on Rx callbacks
 * through the main looper, so tests put them in an AtomicReference and pump the looper until it is
 * set. ChannelTargetIdUtil's singleton is cleared before and after each test so ids cached in one
 * test cannot reach another.
 */
package com.nd.hy.android.elearning.data.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.content.AsyncTaskLoader;

import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.exception.InternalServerException;
import com.nd.hy.android.elearning.data.model.JobsItem;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.functions.Action1;

/**
 * The e-learning data layer as the screens use it: a manager calls the REST client (ClientApi
 * through Retrofit) against the platform's base URL, here a local server, caches the answer per
 * user, and a provider loader reads the cached rows back.
 */
@RunWith(RobolectricTestRunner.class)
public class EleDataManagerTest {

    /**
     * One entry per request in arrival order. Tests check index 0 and the total count.
     */
    private final List<String> requests = new ArrayList<String>();
    /**
     * Kept parallel to requests, so entry 0 is the Accept header of the first request.
     */
    private final List<String> accepts = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Cleared here as well as in tearDown, so a singleton left over from an earlier class
        // cannot answer from its cache.
        resetChannelTargetIds();
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                    accepts.add(ex.getRequestHeaders().getFirst("Accept"));
                    boolean jobs = ex.getRequestURI().getPath().endsWith("/project-jobs");
                    // The channel-target path also counts as a success for the status code; its
                    // body is chosen separately below.
                    if (ex.getRequestURI().getPath().endsWith("/channeltargetid")) {
                        jobs = true;
                    }
                    // Three-way body: a target id for channeltargetid, two jobs for project-jobs,
                    // and for anything else an error carrying code 500001 and message job store
                    // down.
                    byte[] body = (ex.getRequestURI().getPath().endsWith("/channeltargetid")
                            ? "{\"target_id\":\"t-9\"}"
                            : jobs
                            ? "{\"jobs\":[{\"id\":11,\"title\":\"Nurse\"},{\"id\":12,\"title\":\"Doctor\"}],"
                            + "\"current_job\":{\"title\":\"Nurse\"}}"
                            : "{\"code\":500001,\"message\":\"job store down\"}").getBytes("UTF-8");
                    ex.getResponseHeaders().add("Content-Type", "application/json");
                    // Status 500 goes to every path except the two above, which is the case the
                    // failure test relies on.
                    ex.sendResponseHeaders(jobs ? 200 : 500, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                } catch (Exception e) {
                    // handle may only throw IOException, so every failure is wrapped in an
                    // unchecked exception.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        resetChannelTargetIds();
    }

    /** ChannelTargetIdUtil is a process-wide singleton keeping its first client and the ids it got. */
    private static void resetChannelTargetIds() throws Exception {
        // Clearing the private static mInstance by reflection drops the singleton together with
        // the client and ids it held.
        java.lang.reflect.Field instance = ChannelTargetIdUtil.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Up to 500 rounds of 10 ms (about 5 s), idling the main looper each round. It returns without
     * failing on timeout, so the assertions that follow report it.
     */
    private static <T> void awaitMain(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void projectJobsComeFromTheServerAndAreCachedForTheUser() throws Exception {
        final AtomicReference<Object> got = new AtomicReference<Object>();
        // Both callbacks write to got, so either a result or an error ends the wait. The
        // instanceof assertion then prints the error's text if one came back.
        new EleJobManager().getProjectJobs("42").subscribe(new Action1<ProjectJobs>() {
            @Override
            public void call(ProjectJobs jobs) {
                got.set(jobs);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                got.set(e);
            }
        });
        awaitMain(got);
        assertTrue(String.valueOf(got.get()), got.get() instanceof ProjectJobs);
        assertEquals(2, ((ProjectJobs) got.get()).getJobs().size());
        // Only 42 comes from the caller. The app_id=7 query is added by the client.
        assertEquals("GET /v1/projects/42/project-jobs?app_id=7", requests.get(0));
        // The client asks for the sdp JSON media type rather than plain application/json.
        assertEquals("application/sdp+json", accepts.get(0));

        // Cached rows are keyed by the current user's id from EleScreens, so this query finds both
        // served jobs.
        List<JobsItem> stored = new Select().from(JobsItem.class).where("user_id = ?", EleScreens.userId()).execute();
        assertEquals(2, stored.size());

        final List<JobsItem> loaded = new ArrayList<JobsItem>();
        BasicListLoader<JobsItem> callbacks = EleLoaderFactory.createJobsItemLoader(EleScreens.userId(),
                new IUpdateListener<List<JobsItem>>() {
                    @Override
                    public void onUpdate(List<JobsItem> data) {
                        loaded.addAll(data);
                    }
                });
        // The loader is driven by hand: it is created through the callbacks, loaded synchronously
        // with loadInBackground, and delivered with onLoadFinished, which hands the list to the
        // update listener.
        AsyncTaskLoader<List<JobsItem>> loader = (AsyncTaskLoader<List<JobsItem>>) callbacks.onCreateLoader(1, null);
        callbacks.onLoadFinished(loader, loader.loadInBackground());
        assertEquals(2, loaded.size());
        // A loader for another user id with a null listener can still be created.
        assertTrue(EleLoaderFactory.createJobsItemLoader("u2", null).onCreateLoader(2, null) != null);
    }

    @Test
    public void aServerFailureReachesTheCallerWithTheServersMessage() throws Exception {
        final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        // The project-job path is not one the handler serves with 200, so it gets the 500 error
        // body.
        new EleJobManager().getProjectJob("42", "99", false).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                error.set(e);
            }
        });
        awaitMain(error);
        assertNotNull(error.get());
        // The 500 answer turns into an InternalServerException whose message is the body's message
        // field.
        assertTrue(String.valueOf(error.get()), error.get() instanceof InternalServerException);
        assertEquals("job store down", error.get().getMessage());
        assertEquals("GET /v1/projects/42/jobs/99/project-job?app_id=7", requests.get(0));
    }

    @Test
    public void aChannelsTargetIdIsFetchedOnceThenKept() throws Exception {
        final AtomicReference<String> got = new AtomicReference<String>();
        ChannelTargetIdUtil.ChannelTargetIdCallback callback = new ChannelTargetIdUtil.ChannelTargetIdCallback() {
            @Override
            public void onSuccess(String targetId) {
                got.set(targetId);
            }

            @Override
            public void onFailed(String msg) {
                got.set("failed: " + msg);
            }
        };
        // The first call has no cached id, so it asks the server. The projectid 42 and app_id 7 in
        // the request are not passed by the caller.
        ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", callback);
        awaitMain(got);
        assertEquals("t-9", got.get());
        assertEquals("GET /v6/project/channeltargetid?projectid=42&channel=cloudcourse&app_id=7", requests.get(0));
        TargetIdItem stored = new Select().from(TargetIdItem.class).where("user_id = ?", EleScreens.userId()).executeSingle();
        assertEquals("t-9", stored.getTargetId());

        // Cleared so the next assertion sees only the second call's answer. That answer is read
        // without pumping the looper and the request count stays at one, so it came from the kept
        // id.
        got.set(null);
        ChannelTargetIdUtil.getInstance().getChannelTargetId("cloudcourse", callback);
        assertEquals("t-9", got.get());
        assertEquals(1, requests.size());
    }

    @Test
    public void anotherChannelsTargetIdIsAskedForThatChannel() throws Exception {
        final AtomicReference<String> got = new AtomicReference<String>();
        // With a fresh singleton, the train channel is requested under its own channel name.
        ChannelTargetIdUtil.getInstance().getChannelTargetId("train", new ChannelTargetIdUtil.ChannelTargetIdCallback() {
            @Override
            public void onSuccess(String targetId) {
                got.set(targetId);
            }

            @Override
            public void onFailed(String msg) {
                got.set("failed: " + msg);
            }
        });
        awaitMain(got);
        assertEquals("t-9", got.get());
        // The request differs from the cloudcourse one only in the channel parameter.
        assertEquals("GET /v6/project/channeltargetid?projectid=42&channel=train&app_id=7", requests.get(0));
    }
}
