// Stand-in for the maker's exam SDK load-more helper (com.nd.hy.android.ele.exam.utils), not served by any registry.
package com.nd.hy.android.ele.exam.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;

/**
 * A footer row under a list that asks for the next page when the list is scrolled to its end.
 * States: 0 loading, 1 load failed (tap to retry), 2 no more data, 3 idle, 4 hidden.
 */
public class RecyclerViewLoadMoreUtil {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private final TextView mFooter;
    private LoadMoreListener mListener;
    private int mLoadState = 3;

    public RecyclerViewLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerViewHeaderFooterAdapter adapter) {
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadState == 1) {
                    loadMore();
                }
            }
        });
        adapter.addFooter(mFooter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLoadState == 3
                        && manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
        setBottomState(3);
    }

    private void loadMore() {
        setBottomState(0);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    public int getLoadState() {
        return mLoadState;
    }

    public void setBottomState(int state) {
        mLoadState = state;
        mFooter.setVisibility(state == 4 ? View.GONE : View.VISIBLE);
        switch (state) {
            case 0:
                mFooter.setText("…");
                break;
            case 1:
                mFooter.setText("↻");
                break;
            default:
                mFooter.setText("");
                break;
        }
    }
}
