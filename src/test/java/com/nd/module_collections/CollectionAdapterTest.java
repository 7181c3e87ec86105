/*
 * Builds one favourite of each content kind and checks that CollectionAdapter turns each into the
 * matching ListItem row class. The order of the favourites matches the `kinds` array, so row i
 * must be an instance of kinds[i]. It then reads the link title and the video length from their
 * rows. Finally it checks that the link row opens the web address through an ACTION_VIEW intent
 * started from a fragment attached to the host.
 */
package com.nd.module_collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.module_collections.sdk.bean.Capture;
import com.nd.module_collections.sdk.bean.Content;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.adapter.CollectionAdapter;
import com.nd.module_collections.ui.widget.ListItem.ListItemAudio;
import com.nd.module_collections.ui.widget.ListItem.ListItemFile;
import com.nd.module_collections.ui.widget.ListItem.ListItemImage;
import com.nd.module_collections.ui.widget.ListItem.ListItemLink;
import com.nd.module_collections.ui.widget.ListItem.ListItemText;
import com.nd.module_collections.ui.widget.ListItem.ListItemVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites list makes a row of the right kind for each favourite; a link row opens its
 * web address and a video row shows its length.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionAdapterTest {

    /**
     * fav_id and content_type both carry the kind, so each row can be told apart. Content starts
     * empty and each test fills only the fields its kind needs.
     */
    private static Favorite favorite(String type) {
        Favorite favorite = new Favorite();
        favorite.fav_id = type;
        favorite.title = "Erin";
        favorite.content_type = type;
        favorite.create_time = "2020-01-05 10:00:00";
        favorite.update_time = "2020-01-05 10:00:00";
        favorite.content = new Content();
        return favorite;
    }

    @Test
    public void eachKindGetsItsRow() {
        List<Favorite> favorites = new ArrayList<>();
        Favorite text = favorite("TEXT");
        text.content.text = "hello";
        favorites.add(text);
        Favorite link = favorite("LINK");
        link.content.title = "News";
        link.content.link = "http://127.0.0.1/news";
        link.content.linkWeb = "http://127.0.0.1/news?web=1";
        favorites.add(link);
        Favorite image = favorite("IMAGE");
        image.content.image = "http://127.0.0.1/a.png";
        favorites.add(image);
        Favorite audio = favorite("AUDIO");
        audio.content.audio = "6f1c3e2a-7a4b-4d7e-9d39-1e1f5f0a9b11";
        audio.content.dura = 5000;
        favorites.add(audio);
        Favorite file = favorite("FILE");
        file.content.file = "0b6e3c1a-1d2f-4a5b-8c7d-9e0f1a2b3c4d";
        file.content.title = "a.txt";
        favorites.add(file);
        Favorite video = favorite("VIDEO");
        video.content.video = "1b6e3c1a-1d2f-4a5b-8c7d-9e0f1a2b3c4d";
        // At 1000 per second, 125000 is 125 s, that is 2 min 5 s, shown as "2:05" below.
        video.content.dura = 125000;
        // An empty Capture is enough for the video row to bind.
        video.content.capture = new Capture();
        favorites.add(video);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // The fragment has no view and is added by tag only, so that it is attached to the host,
        // which the link row needs in order to start an activity.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();
        CollectionAdapter adapter = new CollectionAdapter(host, favorites);
        FrameLayout parent = new FrameLayout(host);
        Class<?>[] kinds = {ListItemText.class, ListItemLink.class, ListItemImage.class,
                ListItemAudio.class, ListItemFile.class, ListItemVideo.class};
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < favorites.size(); i++) {
            // A null convertView forces a fresh row each time, so the row's class reflects the
            // favourite's kind.
            View row = adapter.getView(i, null, parent);
            // The failure message is the actual class name of the row.
            assertTrue(row.getClass().getSimpleName(), kinds[i].isInstance(row));
            rows.add(row);
        }
        assertEquals("News", ((ListItemLink) rows.get(1)).tvLinkTitle.getText().toString());
        assertEquals("2:05", ((ListItemVideo) rows.get(5)).tvVideoTime.getText().toString());

        ((ListItemLink) rows.get(1)).setClickListener(fragment, 1);
        Intent browse = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The linkWeb address is opened, not the plain link.
        assertEquals("http://127.0.0.1/news?web=1", browse.getDataString());
    }
}
