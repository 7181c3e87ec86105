/*
 * Runs a loopback HTTP server for the group album page and swaps the cloud album base URL to it
 * before each test, restoring it afterwards. The test opens the group page activity with a group
 * owner, waits for the album grid to load, then follows the select-photo button into the photo
 * picker. It feeds back a picker result so the page opens the upload screen, and checks that the
 * chosen path and the loaded albums travel with that intent into the upload screen's list.
 */
package com.nd.module_cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.Fragment.group.CloudalbumGroupContainerFragment;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumUploadPhotoActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A group's album page (CloudalbumGroupContainerFragment with CloudalbumGroupMainAlbumFragment)
 * fed by a server on this machine that the test starts: the group's albums, and a picked photo
 * handed to the upload screen with those albums.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumGroupContainerFragmentTest {

    private HttpServer server;
    /**
     * Kept so the shared CloudalbumConfig singleton gets its earlier base URL back in stopServer.
     */
    private String oldBaseUrl;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Paths ending in /albums return two albums: g1 with category 1 and no title, and
                // g2 titled "Class trip" with category 0; every other path returns an empty item
                // list.
                String response = exchange.getRequestURI().getPath().endsWith("/albums")
                        ? "{\"items\":[{\"album_id\":\"g1\",\"category\":1},{\"album_id\":\"g2\",\"title\":\"Class trip\",\"category\":0}]}"
                        : "{\"items\":[]}";
                byte[] bytes = response.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        oldBaseUrl = CloudalbumConfig.INSTANCE.getBaseUrl();
        // The "/v0.1" suffix is kept on the base URL, so the handler matches on the path ending
        // rather than on the full path.
        CloudalbumConfig.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
    }

    @After
    public void stopServer() {
        server.stop(0);
        CloudalbumConfig.INSTANCE.setBaseUrl(oldBaseUrl);
    }

    @Test
    public void showsTheGroupAlbumsAndHandsAPickedPhotoToTheUploadScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudalbumGroupPageActivity.class);
        // Owner "7" with type "owner_type_group" makes the page show a group's albums rather than
        // a user's.
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_URI, "7");
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE, "owner_type_group");
        CloudalbumGroupPageActivity page = Robolectric.buildActivity(CloudalbumGroupPageActivity.class, intent).setup().get();
        // The container fragment is added under the tag "album".
        CloudalbumGroupContainerFragment container = (CloudalbumGroupContainerFragment) page.getSupportFragmentManager().findFragmentByTag("album");
        RecyclerView albums = (RecyclerView) container.getView().findViewById(R.id.recyclerview_albums);
        // Waits up to 100 rounds of 30 ms, about 3 seconds, idling the main looper so the loaded
        // albums reach the adapter.
        for (int i = 0; i < 100 && albums.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the default album, "Class trip" and the add-album cell
        assertEquals(3, albums.getAdapter().getItemCount());

        // The select-photo button opens the photo picker for result.
        container.getView().findViewById(R.id.fab_select_photo).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        // The picked path is wrapped in a PhotoPickerResult under the "SELECTED_PHOTOS_V2" extra.
        Intent picked = new Intent().putExtra("SELECTED_PHOTOS_V2", new PhotoPickerResult(new ArrayList<>(Arrays.asList("/sdcard/trip.jpg"))));
        // Delivers the result for the recorded picker intent, as if the picker had returned OK.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked);

        Intent upload = shadowOf(page).getNextStartedActivity();
        assertEquals(CloudalbumUploadPhotoActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("/sdcard/trip.jpg", upload.getStringExtra("imagePath"));
        // The album list handed to the upload screen keeps the page's order, so "Class trip" is
        // second.
        ArrayList<Album> dataList = upload.getParcelableArrayListExtra("dataList");
        assertEquals("Class trip", dataList.get(1).getTitle());

        CloudalbumUploadPhotoActivity screen = Robolectric.buildActivity(CloudalbumUploadPhotoActivity.class, upload).setup().get();
        ListView choices = (ListView) screen.findViewById(R.id.lv_upload_albums);
        // The upload screen lists the two albums it was given.
        assertEquals(2, choices.getCount());
        // The first album is checked by default when nothing else was chosen.
        assertEquals(0, choices.getCheckedItemPosition());
    }
}
