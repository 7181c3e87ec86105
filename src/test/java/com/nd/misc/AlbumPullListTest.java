/*
 * Exercises BasePullToRefreshView through a small subclass that records every fetch's isPullUp
 * flag and every list it is asked to show. The view is wired to a real PullToRefreshListView and
 * to a root that holds the no-data label under the id the base class looks up. A refresh started
 * from the top must fetch once with isPullUp false, show both items, stop refreshing and hide the
 * label. A later manual refresh with null must empty the list and show the label.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.module.album.R;
import com.nd.android.module.album.pojo.TaskResult;
import com.nd.android.module.album.widget.BasePullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The album's pull list fetches on a pull from the top, hands the result to the list and hides its
 * no-data label; a manual empty list shows the label.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPullListTest {

    /**
     * fetchData always answers OK with the same two items. notifyListDataChanged copies whatever
     * list it gets into shown, which the test then inspects.
     */
    static class PhotoList extends BasePullToRefreshView<String> {
        final List<String> shown = new ArrayList<>();
        final List<Boolean> fetches = new ArrayList<>();

        PhotoList(Context context) {
            super(context);
        }

        /**
         * Exposes the protected initializer so the test can pass its own list and root.
         */
        void init(PullToRefreshListView list, View root) {
            initPullToRefreshListView(getContext(), root, list);
        }

        @Override
        protected TaskResult<String> fetchData(Context context, boolean isPullUp) {
            fetches.add(isPullUp);
            return new TaskResult<>(TaskResult.Status.OK, Arrays.asList("photo-1", "photo-2"));
        }

        @Override
        protected void notifyListDataChanged(TaskResult<String> result) {
            shown.clear();
            if (result.getDataList() != null) {
                shown.addAll(result.getDataList());
            }
        }
    }

    @Test
    public void pullFromTopFetchesAndShowsTheItems() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PhotoList photoList = new PhotoList(context);
        FrameLayout root = new FrameLayout(context);
        TextView noData = new TextView(context);
        noData.setId(R.id.ab_tv_nodata);
        root.addView(noData);
        PullToRefreshListView list = new PullToRefreshListView(context);
        photoList.init(list, root);

        // Refreshing from the top counts as a pull down, so the single fetch must carry isPullUp
        // false.
        list.setRefreshing(true);
        for (int i = 0; i < 100 && photoList.shown.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(false), photoList.fetches);
        assertEquals(Arrays.asList("photo-1", "photo-2"), photoList.shown);
        assertFalse(list.isRefreshing());
        // The label's visibility is checked only after 300 ms of looper time has run whatever the
        // view posted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(View.GONE, noData.getVisibility());

        // A manual refresh with null must leave nothing in shown and make the no-data label
        // visible.
        photoList.onRefreshManual(null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(0, photoList.shown.size());
    }
}
