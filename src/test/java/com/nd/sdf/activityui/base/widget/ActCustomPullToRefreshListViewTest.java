/*
 * Runs one list through a pull-down refresh, a load-more at the list's end, and a second
 * end-of-list reach after the adapter reports no further page. A listener records which callbacks
 * fire, and the adapter records the action codes the list passes to setAction. The test then
 * checks the order of the callbacks and the footer left behind.
 */
package com.nd.sdf.activityui.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.sdf.activityui.base.widget.pagination.IActLoadDataPageCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity list's pull list: a pull down refreshes from the first page, reaching the end loads the next
 * page while the adapter has one, and shows the "no more data" footer when it has none.
 */
@RunWith(RobolectricTestRunner.class)
public class ActCustomPullToRefreshListViewTest {

    /**
     * Holds two rows, and hasMore feeds isShowLoadMoreView, so setting it to false tells the list
     * there is no further page.
     */
    static class PagedAdapter extends ArrayAdapter<String> implements IActLoadDataPageCtrl {
        final List<Integer> actions = new ArrayList<>();
        boolean hasMore = true;

        PagedAdapter() {
            super(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                    new ArrayList<>(Arrays.asList("a", "b")));
        }

        @Override
        public void setAction(int action) {
            actions.add(action);
        }

        @Override
        public int getDataSize() {
            return getCount();
        }

        @Override
        public boolean isShowLoadMoreView() {
            return hasMore;
        }
    }

    @Test
    public void refreshThenLoadMoreThenNoMoreData() {
        ActCustomPullToRefreshListView list = new ActCustomPullToRefreshListView(RuntimeEnvironment.getApplication());
        PagedAdapter adapter = new PagedAdapter();
        list.setAdapter(adapter);
        list.setActionMode(ActCustomPullToRefreshListView.ActionMode.BOTH);
        final List<String> calls = new ArrayList<>();
        list.setPullToActionListerner(new ActCustomPullToRefreshListView.PullToActionListener() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("refresh");
            }

            @Override
            public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
                calls.add("more");
            }
        });

        list.callPullDownToRefresh(false);
        assertTrue(list.isRefreshing());
        // The refresh is ended before the end of the list is reached, so refresh and load-more run
        // one after the other.
        list.onRefreshComplete();

        list.onLastItemVisible();
        assertTrue(list.isLoadingMore());
        list.onLoadMoreComplate();

        adapter.hasMore = false;
        // With hasMore false, this reach must not fire onPullUpToLoadMore again, so calls keeps a
        // single "more".
        list.onLastItemVisible();

        assertEquals(Arrays.asList("refresh", "more"), calls);
        // The refresh sets action 99 and the load-more sets 98, and the third step adds none.
        assertEquals(Arrays.asList(99, 98), adapter.actions);
        ListView listView = list.getRefreshableView();
        // Exactly one footer remains, and it holds the no-more-data text checked next.
        assertEquals(1, listView.getFooterViewsCount());
        assertEquals("没有更多数据了", list.getNoMoreDataToLoadText().getText().toString());
    }
}
