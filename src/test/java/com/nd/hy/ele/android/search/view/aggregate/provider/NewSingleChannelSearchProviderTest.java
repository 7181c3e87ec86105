/*
 * Runs NewSingleChannelSearchProvider against a server started through EleTestServer.handle. The
 * server records each request's method and body and answers with one open-course result. The test
 * points EleSearchServiceManager at that server and sets the search type on the EleSearchAppHelper
 * singleton before building the provider. It then blocks on the search observable and checks the
 * JSON the provider posted. Finally it builds and binds a row for the result through the
 * provider's view-type, create and bind methods, and checks that the title shows without its <em>
 * markup.
 */
package com.nd.hy.ele.android.search.view.aggregate.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.ele.android.search.EleSearchAppHelper;
import com.nd.hy.ele.android.search.R;
import com.nd.hy.ele.android.search.module.Resource4GlobalVo;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * The e-learning single-channel search provider: it asks the search service for a page of the
 * configured unit type and shows each result in the row of its kind, matched words highlighted.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSingleChannelSearchProviderTest {

    /**
     * Written by the server's handler thread and read only after the blocking first() has returned
     * the response.
     */
    private final StringBuilder requestBody = new StringBuilder();

    @Test
    public void searchesThePageAndShowsACourseRow() throws Exception {
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Copies the request body in 1 KB chunks until read returns 0 or -1.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                // Stored as method, a space, then the body, for example "POST {...}", so the
                // startsWith check below can test the method.
                requestBody.append(ex.getRequestMethod()).append(' ').append(bytes.toString("UTF-8"));
                byte[] body = ("{\"count\":1,\"items\":[{\"unit_id\":\"c1\",\"type\":\"open-course\","
                        + "\"title\":\"Fire <em>safety</em>\",\"description\":\"Basics\","
                        + "\"extra\":{\"user_count\":12,\"period\":2.5}}]}").getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        // Set before the provider is built and the search runs, so the request goes to the test
        // server.
        EleSearchServiceManager.setBaseUrl(base);
        // This search type is what the provider must send as the request's unit_types.
        EleSearchAppHelper.getInstance().setSearchType("open-course");
        NewSingleChannelSearchProvider provider = new NewSingleChannelSearchProvider();

        // Offset 20 with count 10 must become page 2 in the request: 20 / 10 = 2.
        List<Resource4GlobalVo> results = provider.getSearchObservable(new ISearchCondition() {
            public String getKeyword() { return "safety"; }
            public int getOffset() { return 20; }
            public int getCount() { return 10; }
        }).toBlocking().first();

        String sent = requestBody.toString();
        assertTrue(sent, sent.startsWith("POST "));
        // The assertion message is the whole recorded request, so a failure shows what was
        // actually sent.
        assertTrue(sent, sent.contains("\"keyword\":\"safety\"") && sent.contains("\"page\":2")
                && sent.contains("\"unit_types\":[\"open-course\"]") && sent.contains("system_android"));
        assertEquals(1, results.size());

        Resource4GlobalVo course = results.get(0);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The view type comes from the result itself; a holder is then created for that type and
        // bound with the same result.
        int type = provider.getItemViewType(course);
        RecyclerView.ViewHolder holder = provider.onCreateViewHolder(parent, type);
        provider.onBindViewHolder(holder, course);
        TextView title = (TextView) holder.itemView.findViewById(R.id.tv_course_search_title);
        // The raw title "Fire <em>safety</em>" must display as "Fire safety", with the markup gone
        // and its text kept.
        assertEquals("Fire safety", title.getText().toString());
        TextView desc = (TextView) holder.itemView.findViewById(R.id.tv_course_search_desc);
        assertEquals("Basics", desc.getText().toString());
    }
}
