/*
 * Hosts a SimpleListView in a plain activity and fills it with two keywords through the history
 * adapter and SimpleListViewAdapterFactory. It checks the row texts and that tapping row 1's body
 * reports position 1 to the adapter's click listener. Opening row 0's swipe and tapping its delete
 * action must post that row's position on the "event_del_item_keyword" bus event.
 */
package com.nd.hy.android.elearning.view.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchHistoryAdapter;
import com.nd.hy.android.elearning.widget.SimpleListView;
import com.nd.hy.android.elearning.widget.SimpleListViewAdapterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search page's keyword history as KeywordSearchFragment shows it: a simple list of swipeable
 * rows; a tap picks the keyword's row, an opened row's delete action asks to delete that row.
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchHistoryListTest {

    @Test
    public void historyRowsShowKeywordsAndReportTapsAndDeletes() {
        // A bare Activity is enough to host the list; no search screen is started.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleListView list = new SimpleListView(activity);
        activity.setContentView(list);

        // Rows are expected in list order: "java" at 0 and "android" at 1.
        KeywordSearchHistoryAdapter adapter = new KeywordSearchHistoryAdapter(Arrays.asList(keyword("java"), keyword("android")));
        final List<Integer> tapped = new ArrayList<>();
        // Records each position the adapter reports for a tap.
        adapter.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tapped.add(position);
            }
        });
        // The list takes the adapter through SimpleListViewAdapterFactory.
        list.setAdapter(new SimpleListViewAdapterFactory(adapter));
        // Idling lets the list add its row views before they are counted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // One child view per keyword.
        assertEquals(2, list.getChildCount());
        assertEquals("java", ((TextView) list.getChildAt(0).findViewById(R.id.tv_keyword)).getText().toString());
        assertEquals("android", ((TextView) list.getChildAt(1).findViewById(R.id.tv_keyword)).getText().toString());

        // The tap target is the row's rl_keyword view, not the row itself.
        list.getChildAt(1).findViewById(R.id.rl_keyword).performClick();
        assertEquals(Arrays.asList(1), tapped);

        final List<Object> deleted = new ArrayList<>();
        EventReceiver<Object> receiver = new EventReceiver<Object>() {
            @Override
            public void onEvent(String name, Object data) {
                deleted.add(data);
            }
        };
        // Listens only for the delete event, whose data is the row position.
        EventBus.registerReceiver(receiver, "event_del_item_keyword");
        try {
            // Each row is a SwipeLayout; the delete action is reached only after the row is
            // opened, which the next assertion confirms.
            SwipeLayout row = (SwipeLayout) list.getChildAt(0);
            row.open();
            assertEquals(SwipeLayout.Status.Open, row.getOpenStatus());
            row.findViewById(R.id.ll_delete).performClick();
            // Deleting row 0 must post 0 as the event's data, exactly once.
            assertEquals(Arrays.<Object>asList(0), deleted);
        } finally {
            // Unregistering in finally keeps the receiver from hearing later tests' events.
            EventBus.unregisterReceiver(receiver);
        }
    }

    /**
     * Builds a history entry with only its keyword set.
     */
    private static SearchKeywordHistory keyword(String text) {
        SearchKeywordHistory history = new SearchKeywordHistory();
        history.setKeyword(text);
        return history;
    }
}
