/*
 * Drives the second application page inside a bare FragmentActivity under Robolectric. A local
 * HTTP handler records each request's method, URI and body. Two area rows are written into the
 * page's area database: a top-level province and one city under it. The test fills the phone and
 * street fields and picks the area twice through the choice dialog. It then presses done and
 * checks, through the shared bodies list, what was posted and that the activity finished. The base
 * URL comes back from EleTestServer.handle, so the handler exists before the data layer is pointed
 * at it.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.request.CertificateDataLayer;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The certificate application's address page: the area is picked level by level from the area
 * database, and "done" sends the application (to a server on this machine the test starts) and
 * closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateApplyNextScreenTest {

    /**
     * Written on the server's thread and read on the test thread, hence the synchronized wrapper;
     * each entry is the method, URI and UTF-8 body joined by spaces.
     */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void thePickedAreaAndTheAddressAreSentWithTheApplication() throws Exception {
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // Reads until read returns -1, so the whole JSON body is captured before the
                // answer is sent.
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
                bodies.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body.toString("UTF-8"));
                // A length of -1 sends 201 with no response body at all, so the page sees success
                // with nothing to parse.
                ex.sendResponseHeaders(201, -1);
                ex.close();
            }
        });
        CertificateDataLayer.setBaseUrl(base);
        AppContextUtils.setContext(RuntimeEnvironment.getApplication());
        // The database file is created under the DAO's own name before the page exists, so the
        // page reads exactly these two rows: code 35 with a null parent at the top level, and 3501
        // whose parent is 35.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(AreaInfoDao.DB_NAME), null);
        db.execSQL("CREATE TABLE area (code TEXT, name TEXT, parent_code TEXT)");
        db.execSQL("INSERT INTO area VALUES ('35', 'Fujian', NULL), ('3501', 'Fuzhou', '35')");
        db.close();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the pages' double-click guard remembers the last click's time across tests (each starts its clock
        // anew), and the apply pages' close events stay sticky on the bus: start from neither
        java.lang.reflect.Field lastClick = com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils.class
                .getDeclaredField("sLastClick");
        lastClick.setAccessible(true);
        // A large negative value makes the first click look far later than the last one, whatever
        // value the test clock starts at.
        lastClick.setLong(null, -1000000L);
        com.nd.hy.android.commons.bus.EventBus.clearStickyEvents("evett_ele_ctf_close_apply_page_two");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CertificateApplyNextFragment page = CertificateApplyNextFragment.newInstance();
        Bundle args = new Bundle();
        args.putSerializable("certificate_detail_vo", new CertificateDetailVo("c7"));
        args.putString("person_name", "Li Lei");
        page.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views exist once idle has run the
        // work it posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();

        ((TextView) activity.findViewById(R.id.ll_phone).findViewById(R.id.tv_value)).setText("13800000000");
        ((TextView) activity.findViewById(R.id.ll_detail_address).findViewById(R.id.tv_value)).setText("1 West Road");
        // The first call opens the dialog and picks the only top-level row, 35. The second finds
        // the dialog still attached, now listing the children of 35, and picks 3501. Together they
        // give the two-word label asserted below.
        pickFirstArea(activity);
        pickFirstArea(activity);
        assertEquals("Fujian Fuzhou",
                ((TextView) activity.findViewById(R.id.ll_address).findViewById(R.id.tv_value)).getText().toString());

        // The header's right-hand view acts as done. The loop idles at most 300 times, each about
        // 600 ms of main-looper time plus a short real sleep, and ends once the activity finishes
        // after the server's round trip.
        activity.findViewById(R.id.tv_header_right).performClick();
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            idle();
        }
        // The expected address is the picked area label and the typed street joined by a space.
        // The addressee comes from the person_name argument, not from a typed field.
        String sent = bodies.toString();
        assertTrue(sent, sent.contains("POST /v1/users/me/certificate_applications")
                && sent.contains("\"certificate_id\":\"c7\"") && sent.contains("\"addressee\":\"Li Lei\"")
                && sent.contains("\"address\":\"Fujian Fuzhou 1 West Road\"") && sent.contains("\"phone\":\"13800000000\""));
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the area dialog only when no fragment with its tag is attached, so a second call keeps
     * working in the same dialog. It then measures and lays out the RecyclerView at a fixed
     * 480x800 and clicks the first row. An unmeasured list under Robolectric has no child views,
     * so getChildAt(0) would return null without that layout pass.
     */
    private static void pickFirstArea(FragmentActivity activity) throws InterruptedException {
        if (activity.getSupportFragmentManager().findFragmentByTag(ProvinceChoiceDialogFragment.TAG) == null) {
            activity.findViewById(R.id.ll_address).performClick();
            idle();
        }
        ProvinceChoiceDialogFragment dialog = (ProvinceChoiceDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ProvinceChoiceDialogFragment.TAG);
        RecyclerView list = (RecyclerView) dialog.getView().findViewById(R.id.rv_choice);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.ll_root).performClick();
        idle();
    }

    /**
     * The 10 ms real sleep gives background threads such as the HTTP server time to post their
     * results before the main looper's queued tasks run.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        // past the pages' half-second guard against double clicks
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }
}
