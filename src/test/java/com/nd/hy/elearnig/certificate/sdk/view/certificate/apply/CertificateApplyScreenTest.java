/*
 * Drives the certificate application page against handlers from EleTestServer. The page runs
 * either as a fragment in a bare activity or as CertificateApplyActivity itself. useServer points
 * CertificateDataLayer at the handler, sets the app context, grants storage permissions and resets
 * the click guard. Tests then fill or read the form, confirm through the MaterialDialog's positive
 * button, and poll idle until the activity is finishing. Each handler logs method and URI into the
 * shared synchronized list, and the first also logs the request body. Two tests rebuild the
 * activity while a slow server still holds the upload or the application, and check that the flow
 * still completes.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.elearnig.certificate.sdk.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The certificate application page: the form is filled from what the certificate service (a
 * server on this machine the test starts) knows of the user; an id-card number of the wrong length
 * is refused, and a confirmed application is sent and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateApplyScreenTest {

    /**
     * A fresh list per test, because JUnit makes a new instance for each test method. Handlers
     * append to it and tests search its string form.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void theFormIsFilledFromTheServiceAndAConfirmedApplicationIsSent() throws Exception {
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // Reads the request body one byte at a time until end of stream, so the sent form
                // fields can be searched later.
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body.toString("UTF-8"));
                // Every request, GET or POST alike, gets this same user record, including photo_id
                // p1.
                byte[] answer = ("{\"name\":\"Han Meimei\",\"id_card\":\"11010519491231002X\",\"photo_id\":\"p1\","
                        + "\"photo_url\":\"http://127.0.0.1:1/p1.jpg\",\"receiver_name\":\"Han Meimei\","
                        + "\"receiver_phone\":\"13900000000\",\"receiver_address\":\"2 East Road\"}").getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, answer.length);
                OutputStream os = ex.getResponseBody();
                os.write(answer);
                os.close();
            }
        });
        useServer(base);
        // the apply pages' close events stay sticky on the bus: start without them
        com.nd.hy.android.commons.bus.EventBus.clearStickyEvents("evett_ele_ctf_close_apply_page_two");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CertificateApplyFragment page = CertificateApplyFragment.newInstance();
        Bundle args = new Bundle();
        args.putSerializable("certificate_detail_vo", new CertificateDetailVo("c9"));
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Each form row reuses the id tv_value, so the field must be looked up inside its row,
        // here ll_person_id.
        TextView personId = (TextView) activity.findViewById(R.id.ll_person_id).findViewById(R.id.tv_value);
        // Up to 200 idle rounds until the served id-card number fills the field.
        for (int i = 0; i < 200 && personId.getText().length() == 0; i++) {
            idle();
        }
        assertEquals("11010519491231002X", personId.getText().toString());
        assertEquals("Han Meimei", ((TextView) activity.findViewById(R.id.ll_name)
                .findViewById(R.id.tv_value)).getText().toString());
        // Once data has arrived, the empty-state container stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.vg_empty_container).getVisibility());

        // 10 characters instead of the 18 of the served number, so the page must refuse it.
        personId.setText("1101051949");
        activity.findViewById(R.id.btn_ctf_confirm_info).performClick();
        idle();
        // A refusal opens no confirm dialog. Either none exists yet or the latest one is not
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        personId.setText("11010519491231002X");
        activity.findViewById(R.id.btn_ctf_confirm_info).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Waits until the confirmed application ends the activity.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            idle();
        }
        String sent = requests.toString();
        // The POST body must carry the certificate id from the passed CertificateDetailVo, the
        // served name and photo_id, and the id-card number typed back in.
        assertTrue(sent, sent.contains("POST /v1/users/me/certificate_applications")
                && sent.contains("\"certificate_id\":\"c9\"") && sent.contains("\"real_name\":\"Han Meimei\"")
                && sent.contains("\"photo_id\":\"p1\"") && sent.contains("\"id_card\":\"11010519491231002X\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anApplicationIsSentWhenTheServiceHasNoDetailsOfTheUser() throws Exception {
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // Drains the request body before answering.
                while (ex.getRequestBody().read() >= 0) {
                }
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                // A GET gets a JSON null, so the service knows no details of the user. Any other
                // method gets "{}".
                byte[] answer = ("GET".equals(ex.getRequestMethod()) ? "null" : "{}").getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, answer.length);
                OutputStream os = ex.getResponseBody();
                os.write(answer);
                os.close();
            }
        });
        useServer(base);
        com.nd.hy.android.commons.bus.EventBus.clearStickyEvents("evett_ele_ctf_close_apply_page_two");
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        CertificateApplyFragment page = CertificateApplyFragment.newInstance();
        Bundle args = new Bundle();
        args.putSerializable("certificate_detail_vo", new CertificateDetailVo("c9"));
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Waits until the page has asked for certificate_info, so its null answer does not arrive
        // after the fields are typed.
        for (int i = 0; i < 200 && !requests.toString().contains("certificate_info"); i++) {
            idle();
        }

        // the user types in the name and id-card number the service did not know and confirms
        ((TextView) activity.findViewById(R.id.ll_name).findViewById(R.id.tv_value)).setText("Li Lei");
        ((TextView) activity.findViewById(R.id.ll_person_id).findViewById(R.id.tv_value)).setText("11010519491231002X");
        activity.findViewById(R.id.btn_ctf_confirm_info).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            idle();
        }
        assertTrue(requests.toString(), requests.toString().contains("POST /v1/users/me/certificate_applications"));
        assertTrue(activity.isFinishing());
        // Destroys the activity this test built through its controller.
        screen.destroy();
    }

    @Test
    public void thePhotoUploadGoesOnToThePreviewWhenThePageIsRebuiltMeanwhile() throws Exception {
        // The upload gets an answer naming photo p2, after the slow server's 300 ms delay.
        useSlowServer("{\"id\":\"p2\"}");
        org.robolectric.android.controller.ActivityController<CertificateApplyActivity> screen = openFilledApplyPage();
        // the user picks a photo and asks for the preview; the page is rebuilt (turned) while it uploads
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "me.jpg");
        // A 3-byte file in the app's files directory serves as the picked photo.
        OutputStream out = new java.io.FileOutputStream(photo);
        out.write(new byte[] {1, 2, 3});
        out.close();
        // Calls onActivityResult directly on the page fragment, as if the picker had returned the
        // photo's file URI.
        screen.get().getSupportFragmentManager().getFragments().get(0).onActivityResult(
                CertificateApplyFragment.PHOTO_PICKED_WITH_DATA, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        screen.get().findViewById(R.id.btn_ctf_preview_certificate).performClick();
        // Runs posted work once, so the upload is under way before the rebuild.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Rebuilds the activity while the server is still sleeping on the request.
        screen.recreate();
        android.content.Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            idle();
            // screen.get() now gives the rebuilt instance. The loop polls it for a started
            // activity.
            next = Shadows.shadowOf(screen.get()).getNextStartedActivity();
        }
        // The preview activity is matched by its full class name as a string.
        assertEquals("com.nd.hy.elearnig.certificate.sdk.view.certificate2.ElePreViewCertificateActivity",
                next.getComponent().getClassName());
        screen.destroy();
    }

    @Test
    public void theApplicationIsSentWhenThePageIsRebuiltWhileItSends() throws Exception {
        useSlowServer("{}");
        com.nd.hy.android.commons.bus.EventBus.clearStickyEvents("evett_ele_ctf_close_apply_page_two");
        org.robolectric.android.controller.ActivityController<CertificateApplyActivity> screen = openFilledApplyPage();
        screen.get().findViewById(R.id.btn_ctf_confirm_info).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the application request go out before the rebuild.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // the page is rebuilt (turned) while the application is on its way
        screen.recreate();
        // Polls the rebuilt instance until it is finishing.
        for (int i = 0; i < 300 && !screen.get().isFinishing(); i++) {
            idle();
        }
        assertTrue(requests.toString(), requests.toString().contains("POST /v1/users/me/certificate_applications"));
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    /** A local server that answers each request after 300 ms: a GET with null, any other with postAnswer. */
    private void useSlowServer(final String postAnswer) throws Exception {
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // Drains the request body so the exchange can be answered.
                while (ex.getRequestBody().read() >= 0) {
                }
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                byte[] answer = ("GET".equals(ex.getRequestMethod()) ? "null" : postAnswer).getBytes("UTF-8");
                try {
                    // Every answer waits 300 ms on the handler's thread, which leaves room to
                    // rebuild the page in between. An interruption just cuts the wait short.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, answer.length);
                OutputStream os = ex.getResponseBody();
                os.write(answer);
                os.close();
            }
        });
        useServer(base);
    }

    /** The apply page of certificate c9 started as its own screen, with a name and a valid id-card number filled in. */
    private static org.robolectric.android.controller.ActivityController<CertificateApplyActivity> openFilledApplyPage()
            throws InterruptedException {
        // Here the detail VO travels as an intent extra to the activity, not as fragment
        // arguments.
        android.content.Intent start = new android.content.Intent(RuntimeEnvironment.getApplication(), CertificateApplyActivity.class)
                .putExtra("certificate_detail_vo", new CertificateDetailVo("c9"));
        org.robolectric.android.controller.ActivityController<CertificateApplyActivity> screen =
                Robolectric.buildActivity(CertificateApplyActivity.class, start).setup();
        // One idle round after setup. The two fields are then set by hand with an 18-character
        // id-card number.
        idle();
        ((TextView) screen.get().findViewById(R.id.ll_name).findViewById(R.id.tv_value)).setText("Li Lei");
        ((TextView) screen.get().findViewById(R.id.ll_person_id).findViewById(R.id.tv_value)).setText("11010519491231002X");
        return screen;
    }

    private static void idle() throws InterruptedException {
        // The short real sleep gives the server thread time, and the looper is then advanced 600
        // ms.
        Thread.sleep(10);
        // past the pages' half-second guard against double clicks
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /**
     * Points the certificate service at the test's server and starts from no earlier click: the pages'
     * double-click guard remembers the last click's time across tests (each starts its clock anew).
     */
    private static void useServer(String base) throws Exception {
        CertificateDataLayer.setBaseUrl(base);
        // Sets the application as the context on AppContextUtils.
        AppContextUtils.setContext(RuntimeEnvironment.getApplication());
        // Grants both storage permissions on the shadow application, so the page's permission
        // checks pass.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.lang.reflect.Field lastClick = com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils.class
                .getDeclaredField("sLastClick");
        lastClick.setAccessible(true);
        // setLong with a null target writes the static field. A far-past time means the first
        // click is not treated as a double click.
        lastClick.setLong(null, -1000000L);
    }
}
