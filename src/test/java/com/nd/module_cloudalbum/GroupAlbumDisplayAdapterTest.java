/*
 * Builds a GroupAlbumDisplayAdapter over two albums in a two-column RecyclerView and checks what
 * each cell shows and what each tap reports. The grid is measured and laid out to a fixed 480×1600
 * size, so all three cells exist as children. The listener records every event as a string, so one
 * final comparison checks the order of the events and the positions they carry.
 */
package com.nd.module_cloudalbum;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.adapter.GroupAlbumDisplayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The group album grid names the default album, shows the titles of the others, ends with the
 * "add album" cell and reports taps and long presses.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAlbumDisplayAdapterTest {

    @Test
    public void albumsAreShownAndTapsReported() {
        List<Album> albums = new ArrayList<>();
        Album first = new Album();
        // Category 1 makes the adapter show this album under the fixed name "Default album", which
        // is why its own title is set to a value that must not appear.
        first.setCategory(1);
        first.setTitle("ignored");
        albums.add(first);
        Album second = new Album();
        second.setTitle("Spring outing");
        albums.add(second);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        GroupAlbumDisplayAdapter adapter = new GroupAlbumDisplayAdapter(activity, albums);
        // Each callback appends its kind and position in call order, giving a trace such as "click
        // 1".
        final List<String> events = new ArrayList<>();
        adapter.setItemListener(new GroupAlbumDisplayAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                events.add("click " + position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                events.add("long " + position);
            }
        });
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        // EXACTLY specs give the RecyclerView a fixed size, and it needs one before it can lay out
        // its children.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);

        // The two albums plus the trailing "add album" cell.
        assertEquals(3, grid.getChildCount());
        assertEquals("Default album", ((TextView) grid.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        assertEquals("Spring outing", ((TextView) grid.getChildAt(1).findViewById(R.id.tv)).getText().toString());
        grid.getChildAt(1).performClick();
        grid.getChildAt(0).performLongClick();
        grid.getChildAt(2).performClick();
        // The "add album" cell reports a click with position -1 instead of an album index.
        assertEquals("[click 1, long 0, click -1]", events.toString());
    }
}
