/*
 * Opens the activity module's remaining screens under Robolectric. One local HTTP server serves
 * both the activity SDK (under /act/) and the comment service (under /cmt/). Each test first
 * registers JSON answers keyed by method and path. The server logs every request, query included,
 * into requests and answers 404 to anything unregistered. Each screen is built from its intent
 * extras, idleUntil pumps the main looper while background calls return, and the test checks rows,
 * results, toasts or logged requests. setUp saves the previous base URLs and tearDown restores
 * them.
 */
package com.nd.sdf.activityui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.webkit.WebView;

import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPager;
import com.nd.sdf.activity.ActSdkCfg;
import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activity.module.images.ActResultGetImages;
import com.nd.sdf.activityui.ActiveComponent;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.widget.ActCustomPullToRefreshListView;
import com.nd.sdf.activityui.business.jsInterface.ActActivityListJsInterface;
import com.nd.sdf.activityui.ui.area_tree.AreaTreeActivity;
import com.nd.sdf.activityui.ui.country_list.CountryListActivity;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.sdp.entiprise.activity.sdk.area.tree.AreaTreeNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The other activity screens, each over an activity (or comment) service on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ActActivityOtherScreensTest {

    private HttpServer server;
    private String oldActUrl;
    private String oldCmtUrl;
    /**
     * Synchronized because the server thread adds entries while the test reads them. Entries keep
     * the query string, unlike the keys of answers.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Answers by "METHOD path" (the query left out). */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String key = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                String response = answers.get(key);
                // A request with no registered answer gets a 404 with a NOT_FOUND body. It is
                // still logged, so the assertion messages show it.
                int code = response == null ? 404 : 200;
                byte[] bytes = (response == null ? "{\"code\":\"NOT_FOUND\",\"message\":\"none\"}" : response)
                        .getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The previous values are kept so tearDown can put them back after the test.
        oldActUrl = ActSdkCfg.getInstance().getBaseUrl();
        ActSdkCfg.getInstance().setBaseUrl(base + "/act/");
        oldCmtUrl = CmtIrtServiceFactory.INSTANCE.getBaseUrl();
        CmtIrtServiceFactory.INSTANCE.setBaseUrl(base + "/cmt/");
        ActiveComponent.componentDataMap.put(ActiveComponent.PROPERTY_ACT_AREA_CODE, "86");
    }

    @After
    public void tearDown() {
        ActSdkCfg.getInstance().setBaseUrl(oldActUrl);
        CmtIrtServiceFactory.INSTANCE.setBaseUrl(oldCmtUrl);
        server.stop(0);
    }

    private interface Condition {
        boolean met();
    }

    private static void idleUntil(Condition condition) throws InterruptedException {
        // Runs up to 300 rounds of a 20 ms sleep plus a main-looper idle, about six seconds in
        // all. It returns without failing, so the caller's assertion reports the state actually
        // reached.
        for (int i = 0; i < 300 && !condition.met(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Counts only data rows. A HeaderViewListAdapter, which a list with header or footer views
     * uses, is unwrapped first, and a list with no adapter yet counts as 0.
     */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Returns the count reached instead of a flag, so a failed assertEquals shows how many rows
     * actually loaded.
     */
    private static int rowsWhenLoaded(final ListView list, final int expected) throws InterruptedException {
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return rows(list) == expected;
            }
        });
        return rows(list);
    }

    @Test(timeout = 60000)
    public void myListShowsTheUsersActivities() throws Exception {
        answers.put("GET /act/users/42/activities", "{\"count\":1,\"items\":[{\"activity_id\":\"7\",\"name\":\"Choir\"}]}");
        Activity activity = Robolectric.buildActivity(ActMyActivity.class, new Intent().putExtra("uid", 42L)).setup().get();
        ListView list = ((ActCustomPullToRefreshListView) activity.findViewById(R.id.actListView)).getRefreshableView();
        // The request log is the failure message, showing which calls the screen made.
        assertEquals(String.valueOf(requests), 1, rowsWhenLoaded(list, 1));
        assertEquals("Their activities", ((ActMyActivity) activity).getSupportActionBar().getTitle().toString());
    }

    @Test(timeout = 60000)
    public void areaTreeChoosesAnArea() throws Exception {
        // The path the screen sends contains a double slash, and keys are matched exactly, so the
        // key keeps it.
        answers.put("GET /act//areas/86/trees",
                "{\"area_id\":86,\"area_name\":\"China\",\"sub\":[{\"area_id\":35,\"area_name\":\"Fujian\"}]}");
        final Activity activity = Robolectric.buildActivity(AreaTreeActivity.class,
                new Intent().putExtra("key_area_name", "Fuzhou").putExtra("key_country_code", 86L)).setup().get();
        final ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return container.getChildCount() > 0;
            }
        });
        // The tree sits inside the container's first child. The view clicked is expected to be the
        // row for Fujian, the only sub-area in the answer.
        ViewGroup nodes = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        nodes.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Fujian", ((AreaTreeNode) result.getParcelableExtra("key_chosen_area_node")).getAreaName());
        // Choosing Fujian, one level below China, is expected to report level 1 together with the
        // country id 86 passed in the intent.
        assertEquals(1, result.getIntExtra("key_level", 0));
        assertEquals(86L, result.getLongExtra("key_chosen_country_id", 0));
    }

    @Test(timeout = 60000)
    public void countryListChoosesACountry() throws Exception {
        answers.put("GET /act//areas/nations", "{\"items\":[{\"area_id\":86,\"area_name\":\"China\"},"
                + "{\"area_id\":1,\"area_name\":\"Canada\"}]}");
        Activity activity = Robolectric.buildActivity(CountryListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(2, rowsWhenLoaded(list, 2));
        // Position 1 is Canada, the second item, and its area_id of 1 is checked in the result.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1L, ((AreaTreeNode) shadowOf(activity).getResultIntent()
                .getParcelableExtra("key_chosen_area_node")).getAreaId());
    }

    @Test(timeout = 60000)
    public void memberListShowsTheMembers() throws Exception {
        answers.put("GET /act/activities/a1/users", "{\"count\":2,\"items\":[{\"uid\":\"7\"},{\"uid\":\"8\"}]}");
        Activity activity = Robolectric.buildActivity(ActActivityUserListActivity.class,
                new Intent().putExtra("ACTIVITY_ID", "a1")).setup().get();
        ListView list = ((ActCustomPullToRefreshListView) activity.findViewById(R.id.act_user_list)).getRefreshableView();
        assertEquals(String.valueOf(requests), 2, rowsWhenLoaded(list, 2));
    }

    @Test(timeout = 60000)
    public void commentsShowTheActivitysComments() throws Exception {
        // Keys hold only the path, so the comment request matches whatever query it carries.
        answers.put("GET /cmt/comments", "{\"items\":[{\"id\":\"c1\",\"content\":\"Count me in\"}]}");
        ActivityModule module = JsonUtils.json2pojo("{\"activity_id\":\"a1\"}", ActivityModule.class);
        Activity activity = Robolectric.buildActivity(ActCommentActivity.class,
                new Intent().putExtra("activity", module)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.act_comment_list);
        assertEquals(String.valueOf(requests), 1, rowsWhenLoaded(list, 1));
        // The adapter is expected to hold each comment's content text as its item.
        assertEquals("Count me in", list.getAdapter().getItem(0));
    }

    @Test(timeout = 60000)
    public void applyFormSubmitsTheAnswers() throws Exception {
        answers.put("POST /act/activities/a1/applies", "{\"status\":1}");
        final ActApplyFormActivity activity = Robolectric.buildActivity(ActApplyFormActivity.class, new Intent()
                .putExtra("ACT_APPLY_FORM_HTML", "<form id='f'></form>")
                .putExtra("ACT_APPLY_FORM_ACTIVITY_ID", "a1")
                .putExtra("ACT_APPLYFORM_FLAG_INT", 1)).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.acw_content);
        // The form HTML from the intent is expected to reach the WebView through
        // loadDataWithBaseURL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<form id='f'>"));
        // The page's script reaches the screen through the interface registered as "ActAndroid".
        // Calling submit directly does what a submit from the page would do.
        ActActivityListJsInterface js = (ActActivityListJsInterface) shadowOf(web).getJavascriptInterface("ActAndroid");
        assertNotNull(js);

        js.submit("{\"phone\":\"123\"}");
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
        assertTrue(String.valueOf(requests), requests.contains("POST /act/activities/a1/applies"));
        // After the POST succeeds, the screen is expected to finish with result code 998 and the
        // refresh flag set to true.
        assertEquals(998, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("ACTIVITY_DETAIL_ALL_NEED_REFRESH_FLAG", false));
    }

    @Test(timeout = 60000)
    public void imagePagerShowsThePictures() throws Exception {
        com.nd.smartcan.accountclient.UCManager.getInstance().logoutForce(); // whoever an earlier test signed in
        ActResultGetImages images = JsonUtils.json2pojo("{\"items\":[{\"image_id\":\"i1\",\"uid\":\"5\","
                + "\"file_path\":\"http://127.0.0.1/1.jpg\"},{\"image_id\":\"i2\",\"uid\":\"0\",\"file_path\":"
                + "\"http://127.0.0.1/2.jpg\"}]}", ActResultGetImages.class);
        ActivityModule module = JsonUtils.json2pojo("{\"activity_id\":\"a1\",\"creator\":\"9\"}", ActivityModule.class);
        Activity activity = Robolectric.buildActivity(ActActivityImagePageActivity.class, new Intent()
                .putExtra("ACT_IMAGEMODLE_OBJLIST", images.getList()).putExtra("POSITION", 1)
                .putExtra("activity", module)).setup().get();
        PhotoViewPager pager = (PhotoViewPager) activity.findViewById(R.id.vpImage);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The signed-out user (uid 0) added the second picture, so may delete it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_act_delete_image).getVisibility());
    }

    @Test(timeout = 60000)
    public void issuePublishesAnActivity() throws Exception {
        answers.put("POST /act/activities", "{\"activity_id\":\"a9\",\"name\":\"Picnic\"}");
        final Activity activity = Robolectric.buildActivity(IssueActivity.class,
                new Intent().putExtra("scopeType", "1").putExtra("scopeId", "g9")).setup().get();
        ((EditText) activity.findViewById(R.id.act_issue_name)).setText("Picnic");
        // Only the name is filled in, and the scope comes from the intent. The screen should
        // finish with RESULT_OK once the POST is answered.
        activity.findViewById(R.id.act_issue_submit).performClick();
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return activity.isFinishing();
            }
        });
        assertTrue(String.valueOf(requests), requests.contains("POST /act/activities"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test(timeout = 60000)
    public void demoScreenReadsTheAreas() throws Exception {
        answers.put("GET /act/areas", "{\"items\":[{\"area_id\":86,\"area_name\":\"China\"},"
                + "{\"area_id\":1,\"area_name\":\"Canada\"}]}");
        ActTempActivity activity = Robolectric.buildActivity(ActTempActivity.class).setup().get();
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                // The screen reports the areas it read through a toast, so the wait ends as soon
                // as any toast appears.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The toast reads "get 2" because the answer holds two areas.
        assertEquals("get 2", ShadowToast.getTextOfLatestToast());
        // The area button drops down the list of the areas read.
        activity.findViewById(R.id.btn_call_areapopup).performClick();
        ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView_area_list);
        // The popup list shows the same two areas that the toast counted.
        assertEquals(2, areas.getCount());
    }
}
