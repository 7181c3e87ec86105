/*
 * Opens the preview activity with an application object in its intent and waits for the status
 * label to settle. A local HTTP handler records each request and renders only the certificate
 * whose id path segment is c9; any other id gets a 404 with the same JSON body. The test opens c9
 * and expects the label hidden and a POST carrying the real name. It then opens c0 and expects the
 * failure text.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;
import com.nd.hy.elearnig.certificate.sdk.request.CertificateDataLayer;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The certificate preview: the application goes to the certificate service (a server on this
 * machine the test starts), which renders the certificate; a refusal shows that loading failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ElePreViewCertificateScreenTest {

    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void theApplicationIsRenderedOrTheFailureShown() throws Exception {
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body.toString("UTF-8"));
                // Known only when the path contains the /c9/ segment. The body is the same either
                // way, so the page must go by the status code.
                boolean known = ex.getRequestURI().getPath().contains("/c9/");
                byte[] answer = "{\"url\":\"http://127.0.0.1:1/preview.png\"}".getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(known ? 200 : 404, answer.length);
                OutputStream os = ex.getResponseBody();
                os.write(answer);
                os.close();
            }
        });
        CertificateDataLayer.setBaseUrl(base);

        // A hidden label means the preview loaded for c9.
        TextView status = open("c9");
        assertEquals(View.GONE, status.getVisibility());
        // requests.get(0) is the first call of the whole test, the c9 preview POST, because the c0
        // page is opened only after this check.
        assertTrue(requests.toString(), requests.get(0).startsWith("POST /v1/certificates/c9/previews")
                && requests.get(0).contains("\"real_name\":\"Li Lei\""));

        status = open("c0");
        // The 404 for c0 leaves the label showing the failure text instead of hiding it.
        assertEquals("Loading failed", status.getText().toString());
    }

    /**
     * Wraps the id, a certificate name and a real name in a UsercertificatepostVo and passes it as
     * the usercertificatepost_vo extra. It then polls until the label is hidden or reads the
     * failure text, at most 300 rounds. The label is returned so the caller can check which of the
     * two outcomes was reached.
     */
    private static TextView open(String certificateId) throws InterruptedException {
        UsercertificatepostVo application = new UsercertificatepostVo();
        application.setCertificateId(certificateId);
        application.setCertificateName("First aid");
        application.setRealName("Li Lei");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElePreViewCertificateActivity.class)
                .putExtra("usercertificatepost_vo", application);
        ElePreViewCertificateActivity page = Robolectric.buildActivity(ElePreViewCertificateActivity.class, intent)
                .setup().get();
        TextView status = (TextView) page.findViewById(R.id.tv_empty);
        for (int i = 0; i < 300 && status.getVisibility() == View.VISIBLE
                && !"Loading failed".equals(status.getText().toString()); i++) {
            // The real sleep gives the server thread time to answer; idle then runs whatever the
            // page posted to the main looper.
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return status;
    }
}
