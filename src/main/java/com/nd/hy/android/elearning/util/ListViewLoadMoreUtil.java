/*
 * Manages a loading footer under a ListView for paged loading. The constructor inflates the
 * footer, stores its progress bar and text view in a holder kept as the footer's tag, and adds the
 * footer to the list. setBottomState then switches the footer between the loading, failed,
 * no-more-data, idle and hidden looks. Callers change the states themselves and can attach a
 * footer click handler, for example to retry.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

public class ListViewLoadMoreUtil {

    /**
     * These are the footer states passed to setBottomState. Any other value is stored but changes
     * no view.
     */
    public static final int BOTTOM_STATE_LOADING = 0;
    public static final int BOTTOM_STATE_LOAD_FAIL = 1;
    public static final int BOTTOM_STATE_NO_MORE_DATE = 2;
    public static final int BOTTOM_STATE_LOAD_IDLE = 3;
    public static final int BOTTOM_STATE_HIND = 4;

    private Context mContext;
    private ListView mListView;
    private View mBottomView;
    private int loadState = ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE;
    private LoadFailListener mLoadFailListener;
    /**
     * The page size comes from the constructor, 10 by default, and the one-argument setBottomState
     * passes it through.
     */
    private int mPageSize;

    public ListViewLoadMoreUtil(Context context , ListView listView){
        this(context ,listView ,10);
    }

    public ListViewLoadMoreUtil(Context context ,ListView listView ,int pageSize){

        this.mContext = context;
        this.mListView = listView;
        this.mPageSize = pageSize;

        mBottomView = LayoutInflater.from(context).inflate(R.layout.ele_lv_bottom_loading_layout, null);

        BottomHolder bottomHolder = new BottomHolder();;
        bottomHolder.progressBar = (ProgressBar)mBottomView.findViewById(R.id.loading_processbar);
        bottomHolder.stateTv = (TextView)mBottomView.findViewById(R.id.state);

        // The holder travels as the tag, so setBottomState can reach the two child views without
        // looking them up again.
        mBottomView.setTag(bottomHolder);
        listView.addFooterView(mBottomView);

        setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
    }

    public void setBottomState(int state) {
        setBottomState(state ,mPageSize);
    }

    /**
     *  设置底部加载状态，状态未变化时不处理
     */
    public void setBottomState(int state ,int pagesize) {
        if (loadState != state) {
            loadState = state;

            BottomHolder bottomHolder = (BottomHolder) mBottomView.getTag();

            switch (loadState) {
                case BOTTOM_STATE_LOADING:
                    mBottomView.setVisibility(View.VISIBLE);
                    bottomHolder.progressBar.setVisibility(View.VISIBLE);
                    bottomHolder.stateTv.setVisibility(View.VISIBLE);
                    bottomHolder.stateTv.setText(R.string.ele_listview_loading);
                    break;
                case BOTTOM_STATE_LOAD_FAIL:
                    mBottomView.setVisibility(View.VISIBLE);
                    bottomHolder.progressBar.setVisibility(View.GONE);
                    bottomHolder.stateTv.setText(mContext.getResources().getString(R.string.ele_listview_loadfail));
                    break;
                case BOTTOM_STATE_NO_MORE_DATE:
                    mBottomView.setVisibility(View.VISIBLE);
                    bottomHolder.progressBar.setVisibility(View.GONE);
                    bottomHolder.stateTv.setVisibility(View.VISIBLE);
                    bottomHolder.stateTv.setText(mContext.getResources().getString(R.string.ele_listview_no_more_data));
                    break;
                case BOTTOM_STATE_LOAD_IDLE:
                    // INVISIBLE hides the footer's content. The hidden state below uses GONE
                    // instead and leaves the children's visibility as it was.
                    mBottomView.setVisibility(View.INVISIBLE);
                    bottomHolder.progressBar.setVisibility(View.GONE);
                    bottomHolder.stateTv.setVisibility(View.GONE);
                    break;
                case BOTTOM_STATE_HIND:
                    mBottomView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The listener fires on every footer click, whatever the state, and getLoadState can be read
     * to tell the states apart.
     */
    public void setBottomClick(View.OnClickListener onClickListener) {
        mBottomView.setOnClickListener(onClickListener);
    }

    public void setLoadFailListener(LoadFailListener loadFailListener) {
        this.mLoadFailListener = loadFailListener;
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * Caches the footer's child views, and only the enclosing class reads its private fields.
     */
    public class BottomHolder {
        private ProgressBar progressBar;
        private TextView stateTv;
    }

    public interface LoadFailListener {
        void onLoadFail();
    }

}
