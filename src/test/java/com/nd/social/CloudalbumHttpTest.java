/*
 * Starts a local HttpServer that picks its reply by path: two albums for /albums, three timeline
 * photos for /timeline, and one pilot album for anything else. It remembers the last request's
 * method, path and raw query. CloudalbumConfig's shared base url points at the server before each
 * test and is restored after, when the user is also logged out. The operator tests call
 * CloudalbumOperator directly and check the request and the parsed result. The presenter test logs
 * in, waits on the main looper for a view callback, then reads the pilot album back from the local
 * database.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.db.dao.PilotAlbumExtDao;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPilotPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumPilotPresenterImpl;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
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
import java.util.ArrayList;
import java.util.List;

/**
 * The cloud album's REST client, operators and pilot album presenter against a server on this
 * machine that the test starts.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumHttpTest {

    private HttpServer server;
    /**
     * Written on the server's thread and read by the test after the call; each request overwrites
     * it, so only the latest is checked.
     */
    private String lastRequest;

    private String oldBaseUrl;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // With no query, getRawQuery returns null and the text "null" follows the question
                // mark.
                lastRequest = exchange.getRequestMethod() + " " + path + "?" + exchange.getRequestURI().getRawQuery();
                String response;
                // Matched by path suffix, so the /v0.1 prefix does not matter.
                if (path.endsWith("/albums")) {
                    response = "{\"items\":[{\"album_id\":\"a1\",\"title\":\"Trip\",\"category\":0},"
                            + "{\"album_id\":\"a2\",\"title\":\"Home\",\"category\":0}]}";
                } else if (path.endsWith("/timeline")) {
                    // Two photos fall on one day and the third on an earlier day.
                    response = "{\"total\":3,\"items\":["
                            + "{\"photo\":{\"photo_id\":\"p1\",\"create_time\":\"2020-01-05T10:00:00.000+0800\"}},"
                            + "{\"photo\":{\"photo_id\":\"p2\",\"create_time\":\"2020-01-05T08:00:00.000+0800\"}},"
                            + "{\"photo\":{\"photo_id\":\"p3\",\"create_time\":\"2020-01-03T08:00:00.000+0800\"}}]}";
                } else {
                    // Any other path, the pilot albums one included, gets one pilot album with id
                    // pa1 and no banners.
                    response = "{\"items\":[{\"pilot_album\":{\"pilot_album_id\":\"pa1\",\"title\":\"Best of year\","
                            + "\"create_time\":\"2020-01-01T00:00:00.000+0800\"},"
                            + "\"last_update_at\":\"2020-01-02T00:00:00.000+0800\",\"banners\":[]}]}";
                }
                byte[] bytes = response.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Kept so stopServer can put back the value of the shared singleton.
        oldBaseUrl = CloudalbumConfig.INSTANCE.getBaseUrl();
        CloudalbumConfig.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
    }

    @After
    public void stopServer() {
        server.stop(0);
        CloudalbumConfig.INSTANCE.setBaseUrl(oldBaseUrl); // the maps' address again for later tests
        UCManager.getInstance().logoutForce();
    }

    /**
     * Builds an owner of the user type whose uri is the uid; the expected requests show it sent as
     * the u query parameter.
     */
    private static AlbumOwner user(String uid) {
        AlbumOwner owner = new AlbumOwner();
        owner.setUri(uid);
        owner.setType("owner_type_user");
        return owner;
    }

    @Test
    public void albumsOfAUserAreFetched() throws Exception {
        // Offset 0 and limit 20 appear after u as $offset and $limit.
        List<Album> albums = CloudalbumOperator.getAlbumList(null, 0, 20, user("42"));
        assertEquals("GET /v0.1/albums?u=42&$offset=0&$limit=20", lastRequest);
        assertEquals(2, albums.size());
        assertEquals("Home", albums.get(1).getTitle());
    }

    @Test
    public void timeLineIsGroupedByDay() throws Exception {
        // The limit is passed as the string "20"; the two null arguments add no parameter, and
        // ext=true is always appended.
        TimeLineItems items = CloudalbumOperator.getTimeLine(null, null, "20", user("42"));
        assertEquals("GET /v0.1/timeline?u=42&$limit=20&ext=true", lastRequest);
        assertEquals(3, items.getTotal());
        // Three photos become two day groups: the first holds p1 and p2, the second holds p3.
        assertEquals(2, items.getItems().size());
        assertEquals(2, items.getItems().get(0).getPhotos().size());
        assertEquals("p3", items.getItems().get(1).getPhotos().get(0).getPhoto().getPhotoId());
    }

    @Test
    public void pilotAlbumsAreLoadedStoredAndShown() throws Exception {
        // The pilot request is made for the current uid, so a user is logged in first; the
        // callbacks ignore the outcome.
        UCManager.getInstance().login("album-user", "secret", null, "org", null, null, null, new LoginCallback() {
            @Override public void onSuccess(CurrentUser currentUser) { }
            @Override public void onFailed(AccountException e) { }
            @Override public void onCanceled() { }
        });
        // The env name "test" is also the key under which the stored albums are read back at the
        // end.
        CloudalbumGlobalParam.setEnv("test");
        final List<ArrayList<PilotAlbumExt>> shown = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        final String uid = CloudalbumGlobalParam.getCurrentUid();
        final AlbumOwner owner = user(uid);
        // The view records shown lists and error messages and returns the same owner the request
        // uses.
        CloudalbumPilotPresenterImpl presenter = new CloudalbumPilotPresenterImpl(new CloudalbumPilotPresenter.View() {
            @Override public void loading(boolean pFlag) { }
            @Override public void pending(int pStringResId) { }
            @Override public void cleanPending() { }
            @Override public void errorToast(String pMessage) { errors.add(pMessage); }
            @Override public void toast(int pRes) { }
            @Override public void gotPilotAlbums(ArrayList<PilotAlbumExt> pPilotAlbums) { shown.add(pPilotAlbums); }
            @Override public AlbumOwner getAlbumOwner() { return owner; }
        });
        // An empty album list is passed; the result reaches the view through gotPilotAlbums or
        // errorToast.
        presenter.getPilotAlbums(owner, null, new ArrayList<Album>());
        // Polls at most 100 × 50 ms, idling the main looper, and stops early on either a shown
        // list or an error.
        for (int i = 0; i < 100 && shown.isEmpty() && errors.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Errors are compared as text first, so a failure prints the message the presenter gave.
        assertEquals("[]", errors.toString());
        assertEquals("GET /v0.1/pilot/albums/present?u=" + uid, lastRequest);
        assertEquals(1, shown.size());
        assertEquals("Best of year", shown.get(0).get(0).getPilotAlbum().getTitle());
        // The presenter is expected to have saved what it loaded, keyed by owner and env.
        ArrayList<PilotAlbumExt> stored = PilotAlbumExtDao.getAllPilotAlbumExts(
                AppFactory.instance().getApplicationContext(), owner, "test");
        assertNotNull(stored);
        assertTrue(stored.size() == 1 && "pa1".equals(stored.get(0).getPilotAlbum().getPilotAlbumId()));
        presenter.onDestroy();
    }
}
