/*
 * Runs StudyVideoRepositoryHandler.query for video 11 against a local HttpServer bound to a free
 * port. startServer registers contexts for the video record, its URL list, its empty document list
 * and the media file. Each test first registers its own answer for linked document 21.
 * queryVideo11 then starts the server, points CourseStudyModule at it and queries. The tests check
 * the resources listed by the returned creator.
 */
package com.nd.hy.android.platform.course.view.download;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler.ResourceCreator;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import retrofit.RequestInterceptor;
import retrofit.client.Client;
import retrofit.client.OkClient;

/** The video download handler asks the resource service for the video, its addresses and its linked document. */
@RunWith(RobolectricTestRunner.class)
public class StudyVideoRepositoryHandlerTest {

    private HttpServer mServer;
    private String baseUrl;
    private String videoUrl;

    /** Video 11 (one file at videoUrl, linked to document 21) is served; each case serves the document. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port. The real port is read back to build baseUrl.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        videoUrl = baseUrl + "/media/intro.mp4";
        serve("/media/intro.mp4", "video");
        serve("/v1/videos/11/urls", "[{\"type\":1,\"quality\":0,\"urls\":[\"" + videoUrl + "\"]}]");
        // An empty string makes serve send no body at all.
        serve("/v1/videos/11/documents", "");
        // HttpServer routes to the longest matching context prefix. So this context answers the
        // video record, while /urls and /documents reach their own contexts.
        serve("/v1/videos/11", "{\"files\":[{\"type\":1,\"quality\":0}],\"linkDocumentId\":21,\"linkWordId\":0}");
    }

    private ResourceCreator queryVideo11() throws Exception {
        // The server starts here, not in startServer, so each test can add its /v1/documents/21
        // context before any request arrives.
        mServer.start();
        CourseStudyModule.initBase(RuntimeEnvironment.getApplication(), new IClientConfig() {
            @Override public String getBaseUrl() { return baseUrl; }
            @Override public Client onCreateClient() { return new OkClient(); }
            @Override public ObjectMapper onCreateObjectMapper() { return null; }
            @Override public RequestInterceptor onCreateRequestInterceptor() { return RequestInterceptor.NONE; }
        });

        // Queries the repository named REPO_NAME with id "11" and data "{}", passing 1 as the
        // second argument.
        return new StudyVideoRepositoryHandler().query(
                new ResourceRepository(StudyVideoRepositoryHandler.REPO_NAME, "11", "{}"), 1);
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    private void serve(String path, String json) {
        final byte[] body = json.getBytes();
        // Each context answers every method and every request with the same fixed body.
        mServer.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // For sendResponseHeaders, -1 means no body and 0 would mean a chunked body. An empty
            // body therefore maps to -1.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            // Closing the response stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @Test
    public void videoWhoseLinkedDocumentIsMissingStillGivesTheVideo() throws Exception {
        // The linked document answers with no body, which the OkHttp client the program uses reads as null.
        serve("/v1/documents/21", "");
        ResourceCreator creator = queryVideo11();

        // Only the video's own file URL is listed, so the document adds nothing.
        assertEquals(1, creator.getResources().size());
        assertEquals(videoUrl, creator.getResources().get(0).getUri());
    }

    @Test
    public void videoWhoseLinkedDocumentIsOneFileGivesTheVideoAndTheFile() throws Exception {
        // The file the document's path points at.
        serve("/docs/guide.png", "image");
        // A single-file document names no files: its path is the file.
        serve("/v1/documents/21", "{\"hosts\":[\"" + baseUrl + "/\"],\"files\":[{\"type\":\"image\","
                + "\"path\":\"docs/guide.png\",\"fileNames\":[],\"fileSize\":5}]}");
        ResourceCreator creator = queryVideo11();

        assertEquals(2, creator.getResources().size());
        // The host ends in "/" and the path starts without one, so joining them gives baseUrl +
        // "/docs/guide.png". It sits at index 1, after the video at index 0.
        assertEquals(baseUrl + "/docs/guide.png", creator.getResources().get(1).getUri());
    }
}
