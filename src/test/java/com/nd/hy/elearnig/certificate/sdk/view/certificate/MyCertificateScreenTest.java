/*
 * Runs MyCertificateFragment, created with false, against a loopback server that routes by path.
 * The applicable-certificates path answers with count 4 and one item; every other path answers
 * with one held certificate. The test polls until the list holds three rows: the may-apply row,
 * the held certificate and the bottom row. It then checks the held-certificates request and that
 * the header is hidden. Finally it lays the list out so its rows exist, and checks their texts.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.request.CertificateDataLayer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The my-certificates screen: a row for the certificates the user may apply for, then the
 * certificates the user holds, as the certificate service sent them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCertificateScreenTest {

    /**
     * Synchronized because the server thread adds while the test thread reads.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void theMayApplyRowAndTheUsersCertificatesAreListed() throws Exception {
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String uri = ex.getRequestURI().toString();
                requests.add(ex.getRequestMethod() + " " + uri);
                // Routing uses a path prefix, so the held-certificates request, or any other,
                // falls through to the single-certificate answer.
                String json = uri.startsWith("/v1/users/me/applicable_certificates")
                        ? "{\"count\":4,\"items\":[{\"id\":\"a1\",\"name\":\"Forklift\"}]}"
                        : "{\"count\":1,\"items\":[{\"id\":\"c1\",\"name\":\"First aid\"}]}";
                byte[] body = json.getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        // Set before the fragment is created, so both of its requests reach this server.
        CertificateDataLayer.setBaseUrl(base);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MyCertificateFragment.newInstance(false)).commitNow();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rl_my_certificate);
        // Bounded polling: each round sleeps 10 ms for the request threads, then runs the results
        // posted to the main looper.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The held list's first load must ask for page 0 with size 10.
        assertTrue(requests.toString(), requests.toString().contains("GET /v1/users/me/certificates?page=0&size=10"));
        // With false passed to newInstance, the header view must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.headerView).getVisibility());
        // the may-apply row, the certificate and the bottom row
        assertEquals(3, list.getAdapter().getItemCount());
        // Measured and laid out at 480 by 800 so the list creates its row views; before layout
        // findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The 4 comes from the response's count, not from its item list, which holds only one
        // entry.
        assertEquals("4 certificates you may apply for", ((TextView) list.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.ele_ctf_tv_name)).getText().toString());
        View mine = list.getLayoutManager().findViewByPosition(1);
        assertEquals("First aid", ((TextView) mine.findViewById(R.id.ele_ctf_tv_name)).getText().toString());
        // A held certificate's row shows "Got" in the same view that the more-certificates screen
        // uses for the holder count.
        assertEquals("Got", ((TextView) mine.findViewById(R.id.ele_ctf_tv_user_count)).getText().toString());
    }
}
