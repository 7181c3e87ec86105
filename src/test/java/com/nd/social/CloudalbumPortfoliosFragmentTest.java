/*
 * Builds ten albums and adds the fragment for page 1 to a bare FragmentActivity. It then lays out
 * the fragment's RecyclerView by hand and checks the page's item count and first title. Pages
 * count from 0 and hold eight albums each, so page 1 holds albums 8 and 9.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumProfoliosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the album grid shows the albums of its page (eight a page).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumPortfoliosFragmentTest {

    @Test
    public void secondPageShowsTheAlbumsAfterTheFirstEight() {
        List<Album> albums = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Album album = new Album();
            album.setAlbumId("a" + i);
            album.setTitle("Album " + i);
            albums.add(album);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CloudalbumProfoliosFragment(albums, 1), "page").commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerview_porfolios);
        // Children exist only after layout, so the grid is measured and laid out at 480×800 before
        // getChildAt is used.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals(2, grid.getAdapter().getItemCount());
        TextView first = (TextView) grid.getChildAt(0).findViewById(R.id.tv_portfolio_title);
        assertEquals("Album 8", first.getText().toString());
    }
}
