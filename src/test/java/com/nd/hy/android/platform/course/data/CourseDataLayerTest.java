/*
 * Starts a JDK HttpServer on a free local port with three fixed JSON answers and initialises
 * CourseDataLayerManager with a client config pointing at it. The tests check that the resource
 * service decodes a video and its URL list, and that an error status comes back as
 * CourseBizException carrying the server's message. setUp gives each test its own server, and
 * tearDown stops it.
 */
package com.nd.hy.android.platform.course.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.platform.course.data.exception.CourseBizException;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.data.service.impl.ResourceManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/**
 * The course data layer asks the resource server (a local one the test starts) through Retrofit and
 * unwraps its answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDataLayerTest {

    private HttpServer mServer;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, read back below to build the base URL; a
        // backlog of 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The video reply wraps its fields in code and data, which the service unwraps; the URL
        // reply below is a bare array.
        mServer.createContext("/v1/videos/42", new Answer(200,
                "{\"code\":0,\"data\":{\"linkDocumentId\":7,\"linkWordId\":0,\"files\":[{\"type\":2,\"quality\":1}],"
                        + "\"subtitles\":[{\"isDefault\":true,\"title\":\"zh\",\"url\":\"http://subs/zh.srt\"}]}}"));
        // HttpServer sends a request to the context with the longest matching path prefix, so this
        // path is not caught by the /v1/videos/42 context.
        mServer.createContext("/v1/videos/42/urls", new Answer(200,
                "[{\"type\":2,\"quality\":1,\"urls\":[\"http://cdn/a.mp4\",\"http://cdn/b.mp4\"]}]"));
        // A 404 status with a code and message body, the case the error test expects as
        // CourseBizException.
        mServer.createContext("/v1/videos/404", new Answer(404, "{\"code\":404,\"message\":\"no such video\"}"));
        mServer.start();
        // Built from the port actually bound, since port 0 was asked for.
        final String baseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        CourseDataLayerManager.init(new IClientConfig() {
            @Override
            public String getBaseUrl() {
                return baseUrl;
            }

            @Override
            public Client onCreateClient() {
                return null;
            }

            @Override
            public ObjectMapper onCreateObjectMapper() {
                return null;
            }

            @Override
            public RequestInterceptor onCreateRequestInterceptor() {
                // NONE adds no headers or parameters to requests.
                return RequestInterceptor.NONE;
            }
        });
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void queriesAVideoAndItsUrls() {
        CourseDataLayer dataLayer = new CourseDataLayer(new ResourceManager());

        // toBlocking().first() waits for the Observable's first item and rethrows its error, so
        // each request runs synchronously in the test.
        VideoResource video = dataLayer.getResourceService().queryVideo("42").toBlocking().first();
        assertEquals(7, video.getLinkDocumentId().intValue());
        assertEquals(1, video.getFiles().size());
        assertTrue(video.getSubtitles().get(0).isDefault());
        assertEquals("http://subs/zh.srt", video.getSubtitles().get(0).getUrl());

        // The URL list is a separate request from the video query above.
        List<VideoFileUrl> urls = dataLayer.getResourceService().queryVideoUrl("42").toBlocking().first();
        assertEquals(2, urls.get(0).getUrls().size());
        assertEquals(2, urls.get(0).getType().intValue());
    }

    @Test
    public void serverErrorBecomesABusinessError() {
        try {
            // The test method declares no checked exceptions, so CourseBizException is unchecked
            // and reaches the catch below straight from first().
            new ResourceManager().queryVideo("404").toBlocking().first();
            fail("an error answer must fail the query");
        } catch (CourseBizException e) {
            assertEquals("no such video", e.getMessage());
        }
    }

    /**
     * Gives the same status and body on every call; the body's byte length goes to
     * sendResponseHeaders as a fixed content length.
     */
    private static class Answer implements HttpHandler {
        private final int mStatus;
        private final byte[] mBody;

        Answer(int status, String body) {
            mStatus = status;
            // Uses the platform charset; the bodies here are plain ASCII, so they encode to the
            // same bytes under any common charset.
            mBody = body.getBytes();
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(mStatus, mBody.length);
            OutputStream out = exchange.getResponseBody();
            out.write(mBody);
            out.close();
        }
    }
}
