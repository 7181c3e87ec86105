/*
 * Drives CertificateDetailFragment against a handler from EleTestServer whose base URL is handed
 * to CertificateDataLayer. The handler logs each request. It answers any PUT by changing status 3
 * to 5 in the stored detail and returning "ok", and answers certificate_info paths with a fixed
 * name. Every other request gets the current detail string, which each test sets before serve and
 * may change later. open resets the click guard and the sticky close event, attaches the fragment
 * and waits for its title. idle sleeps briefly, then advances the main looper by 600 ms.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.request.CertificateDataLayer;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.apply.CertificateApplyActivity;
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
 * The certificate detail page, as the certificate service (a server on this machine the test
 * starts) gives the certificate: an approved certificate's receipt is confirmed and the page shows
 * it issued; one the user may apply for opens the application page for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateDetailScreenTest {

    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The test sets this and the handler's PUT branch rewrites it. volatile keeps each write
     * visible to the other thread.
     */
    private volatile String detail;
    /**
     * Kept so a test can pause and resume the very activity it opened.
     */
    private ActivityController<FragmentActivity> controller;

    private void serve() throws Exception {
        CertificateDataLayer.setBaseUrl(EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                String json = detail;
                // The PUT branch is checked first, so a PUT to any path counts as the receipt.
                // After it, later detail answers carry status 5 instead of 3.
                if (ex.getRequestMethod().equals("PUT")) {
                    detail = detail.replace("\"status\":3", "\"status\":5");
                    json = "\"ok\"";
                } else if (ex.getRequestURI().getPath().contains("certificate_info")) {
                    json = "{\"name\":\"Li Lei\"}";
                }
                byte[] body = json.getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        }));
    }

    @Test
    public void anApprovedCertificatesReceiptIsConfirmed() throws Exception {
        // Status 3 makes the page offer receipt. appraise_total 7 is the evaluation count asserted
        // below.
        detail = "{\"id\":\"c3\",\"name\":\"First aid\",\"status\":3,\"is_entity\":0,\"appraise_total\":7,"
                + "\"generate_time\":\"2026-11-30T08:00:00\"}";
        serve();
        FragmentActivity activity = open("c3");
        Button button = (Button) activity.findViewById(R.id.btn_apply);
        // The button label is compared verbatim with the resource text.
        assertEquals("Receive the certificate", button.getText().toString());
        assertEquals("7", ((TextView) activity.findViewById(R.id.tv_evaluation_number)).getText().toString());

        button.performClick();
        idle();
        // The dialog tagged ReceiveConfirmDialog exists only after the idle that follows the
        // click. Its sure button confirms the receipt.
        activity.getSupportFragmentManager().findFragmentByTag("ReceiveConfirmDialog").getView()
                .findViewById(R.id.btn_sure).performClick();
        // Up to 300 rounds, each a 10 ms sleep plus 600 ms of looper time, until the apply button
        // hides.
        for (int i = 0; i < 300 && button.getVisibility() == View.VISIBLE; i++) {
            idle();
        }
        assertTrue(requests.toString(), requests.contains("PUT /v1/users/me/certificates/c3/received"));
        assertEquals(View.GONE, button.getVisibility());
        // Only the date part of generate_time is shown. The time of day after "T" is cut off.
        assertEquals("2026-11-30", ((TextView) activity.findViewById(R.id.tv_generate_tim)).getText().toString());
    }

    @Test
    public void aCertificateTheUserMayApplyForOpensItsApplication() throws Exception {
        // Status 0, the state in which the page offers to apply.
        detail = "{\"id\":\"c4\",\"name\":\"Forklift\",\"status\":0}";
        serve();
        FragmentActivity activity = open("c4");
        Button button = (Button) activity.findViewById(R.id.btn_apply);
        assertEquals("Apply", button.getText().toString());

        button.performClick();
        // Robolectric records the started activity instead of running it. The test reads the
        // intent from the shadow and builds the apply activity from it.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CertificateApplyActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity apply = Robolectric.buildActivity(CertificateApplyActivity.class, started).setup().get();
        // Lets the apply page run its start-up work before its certificate name is checked.
        idle();
        assertEquals("Forklift", ((TextView) apply.findViewById(R.id.tv_ctf_name)).getText().toString());
    }

    @Test
    public void anIssuedCertificateIsSharedAfterTheServerAnswersNoRecord() throws Exception {
        detail = "{\"id\":\"c5\",\"name\":\"Welding\",\"status\":5}";
        serve();
        FragmentActivity activity = open("c5");
        // From now on, detail requests get a JSON null body.
        detail = "null";
        // the user leaves the page and comes back: the page asks the server again, which has no record now
        int asked = requests.size();
        // Pausing and resuming the same controller makes the page ask again. The loop waits until
        // the request count grows past the count taken before.
        controller.pause().resume();
        for (int i = 0; i < 300 && requests.size() == asked; i++) {
            idle();
        }
        // One more round so the answer to that request is handled, not just logged.
        idle();

        activity.findViewById(R.id.tv_header_right).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        // The share intent is a chooser titled with the certificate name from the first answer,
        // even though the server has since answered null.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        assertEquals("Welding", started.getStringExtra(Intent.EXTRA_TITLE));
    }

    private FragmentActivity open(String id) throws Exception {
        // the pages' double-click guard remembers the last click's time across tests (each starts its clock
        // anew), and the apply pages' close events stay sticky on the bus: start from neither
        java.lang.reflect.Field lastClick = com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils.class
                .getDeclaredField("sLastClick");
        lastClick.setAccessible(true);
        // setLong with a null target writes the static field. A time far in the past means the
        // next click is not taken as a double click.
        lastClick.setLong(null, -1000000L);
        // Clears the sticky event kept under this name.
        com.nd.hy.android.commons.bus.EventBus.clearStickyEvents("evett_ele_ctf_close_apply_page_two");
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CertificateDetailFragment.newInstance(id)).commitNow();
        TextView title = (TextView) activity.findViewById(R.id.tv_ctf_title);
        // Up to 300 rounds until the fragment has shown the certificate title.
        for (int i = 0; i < 300 && title.getText().length() == 0; i++) {
            idle();
        }
        return activity;
    }

    private static void idle() throws InterruptedException {
        // The real sleep gives the server thread time to answer. idleFor then moves the looper's
        // clock 600 ms, past a 500 ms guard.
        Thread.sleep(10);
        // past the pages' half-second guard against double clicks
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }
}
