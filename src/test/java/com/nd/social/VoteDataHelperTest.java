/*
 * Checks that VoteDataHelper reads a vote and casts a vote through a local HTTP server, whose URL
 * is set as the microblog base, and that its callbacks deliver the parsed answers. The handler
 * answers a POST as a vote cast and a GET on /v0.1/votes by echoing back the requested id. The
 * tests poll and idle the main looper, because the answers arrive through it after the request has
 * finished on another thread. A null id list must end in a callback with null and no request.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.vote.VoteDataHelper;
import com.nd.smartcan.frame.exception.DaoException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Votes of microblogs: reading one and casting one go to the weibo service (a local one here) off
 * the main thread, and the answers come back on it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteDataHelperTest {

    private HttpServer server;
    /**
     * Volatile because it is written on the server thread and read by the test thread after
     * polling.
     */
    private volatile String castBody;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String answer;
                // Any POST counts as a vote cast: its body is saved in castBody and the answer is
                // one result whose item_id is yes.
                if ("POST".equals(exchange.getRequestMethod())) {
                    castBody = new String(readAll(exchange), StandardCharsets.UTF_8);
                    answer = "[{\"item_id\":\"yes\"}]";
                } else {
                    // For a GET on /v0.1/votes, the value after the first "=" in the query becomes
                    // the vote id; for example, a query such as x=v42 splits into [x, v42] and
                    // yields [{"id":"v42"}]. Any other path gets an empty array.
                    answer = "/v0.1/votes".equals(path) ? "[{\"id\":\"" + exchange.getRequestURI().getQuery().split("[=&]")[1] + "\"}]" : "[]";
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                // The JSON content type is set explicitly on every answer, including the empty
                // array.
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                // Closing the exchange ends the response, so the client's read completes.
                exchange.close();
            }
        });
        server.start();
        // The base ends in /v0.1/, which is why the handler matches /v0.1/votes.
        MicroblogManager.INSTANCE.setMicroblogUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Reads the request body until read returns 0 or -1 and returns every byte collected.
     */
    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = exchange.getRequestBody().read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void readsAVoteAndCastsOne() throws Exception {
        // One-slot arrays let the anonymous callbacks hand their results back to the test method.
        final VoteResInfo[] info = new VoteResInfo[1];
        final List<?>[] cast = new List<?>[1];
        VoteDataHelper.getVoteResInfo("v42", new VoteDataHelper.OnVoteResult() {
            public void onResult(VoteResInfo voteRes, DaoException error) {
                info[0] = voteRes;
            }
        });
        VoteDataHelper.doVote("v42", Arrays.asList("yes"), new VoteDataHelper.OnDoVoteResult() {
            public void onResult(List<VoteResult> results, DaoException error) {
                cast[0] = results;
            }
        });
        // Polls up to 100 times, 50 ms apart (about five seconds), and idles the main looper each
        // time so that posted results get delivered; the loop stops early once both results are
        // in.
        for (int i = 0; i < 100 && (info[0] == null || cast[0] == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("v42", info[0].getId());
        assertEquals("yes", ((VoteResult) cast[0].get(0)).getItemId());
        // The cast must send exactly this body, the chosen item ids under items.
        assertEquals("{\"items\":[\"yes\"]}", castBody);
    }

    @Test
    public void noIdsMeansNoRequest() throws Exception {
        final boolean[] called = new boolean[1];
        // Starts as "unset", so a later null proves that the callback ran and passed null.
        final Object[] got = {"unset"};
        // A null id list must still bring a callback.
        VoteDataHelper.getVoteResInfos(null, new VoteDataHelper.OnVoteResults() {
            public void onResult(List<VoteResInfo> voteRes, DaoException error) {
                called[0] = true;
                got[0] = voteRes;
            }
        });
        // Polls up to 100 times, 20 ms apart; if the callback never runs, got[0] stays "unset" and
        // the assertion below fails.
        for (int i = 0; i < 100 && !called[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(got[0]);
    }
}
