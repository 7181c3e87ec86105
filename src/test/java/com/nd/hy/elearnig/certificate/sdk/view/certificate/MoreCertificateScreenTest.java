/*
 * Runs MoreCertificateFragment for type id "t1", named "Safety", against a loopback server that
 * records every request and always returns a two-certificate page. The test sets the base URL and
 * hosts the fragment in a bare activity. It polls until the list adapter holds its three rows,
 * then checks the request path and paging, and that the type name is in the header. Last, it lays
 * the list out at a fixed size so the first row's views exist, and checks that row's name and
 * holder count.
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
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;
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
 * The more-certificates screen of a certificate type lists the certificates the service sent,
 * under the type's name.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreCertificateScreenTest {

    /**
     * Synchronized because the server thread adds while the test thread reads.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void theCertificatesOfTheTypeAreListed() throws Exception {
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                // A count of 2 matching the two items, so the list shows them with no further page
                // expected.
                byte[] body = ("{\"count\":2,\"items\":[{\"id\":\"c1\",\"name\":\"First aid\",\"user_count\":5},"
                        + "{\"id\":\"c2\",\"name\":\"Fire warden\",\"user_count\":3}]}").getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        // Set before the fragment is created, so its first request goes to this server.
        CertificateDataLayer.setBaseUrl(base);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MoreCertificateFragment.newInstance("t1", "Safety")).commitNow();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_ctf_more);
        // Up to 500 rounds of a 10 ms sleep, letting the request thread finish, plus a looper
        // drain that delivers the parsed page. That bounds the wait to about five seconds of real
        // time.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The first load must ask for page 0 with a page size of 10, under the type id passed to
        // newInstance.
        assertTrue(requests.toString(), requests.toString().contains("GET /v1/certificate_types/t1/certificates?page=0&size=10"));
        // The type name given to newInstance becomes the header's centre text.
        assertEquals("Safety", ((SimpleHeader) activity.findViewById(R.id.mHeaderView)).getCenterView().getText().toString());
        // two certificates and the bottom row
        assertEquals(3, list.getAdapter().getItemCount());
        // A RecyclerView creates row views only during layout, so without measuring and laying it
        // out findViewByPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("First aid", ((TextView) first.findViewById(R.id.ele_ctf_tv_name)).getText().toString());
        // The item's user_count of 5 is shown as "5 holders".
        assertEquals("5 holders", ((TextView) first.findViewById(R.id.ele_ctf_tv_user_count)).getText().toString());
    }
}
