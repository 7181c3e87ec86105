/*
 * Base frame layout for a pull-to-refresh list or grid. Subclasses do the actual loading and the
 * list update. A subclass must call initPullToRefreshListView first: it stores the pull view and
 * the no-data label, and wires both pull gestures to a new RefreshTask. Each RefreshTask checks
 * the network, fires onBeforeRefresh, calls fetchData off the main thread, then fires
 * onAfterRefresh and routes the result by status and load type. Results reach the list through
 * updateUI, which calls notifyListDataChanged at once and, after a short delay, shows the no-data
 * label unless the status is OK.
 */
package com.nd.android.module.album.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.module.album.R;
import com.nd.android.module.album.listener.OnPullEventListenerImpl;
import com.nd.android.module.album.pojo.TaskResult;
import com.nd.android.module.album.util.CommUtil;

import java.util.List;

public abstract class BasePullToRefreshView<T> extends FrameLayout {
    /**
     * Tells RefreshTask how the load started. Only PULL_UP asks fetchData for the next page, and
     * only the two pull types call onRefreshComplete to close the pull indicator.
     */
    public enum LoadType {
        /**下拉加载*/
        PULL_DOWN,
        /**上拉加载*/
        PULL_UP,
        /**普通请求*/
        NORMAL
    }

    public interface OnRefreshListener {
        public void onBeforeRefresh(LoadType loadType);
        public void onRefreshing(LoadType loadType);
        public void onAfterRefresh(LoadType loadType);
    }

    private PullToRefreshAdapterViewBase pullToRefreshListView;
    private TextView tvNoDataView;
    /**
     * No-op default, so the task can call the listener without null checks. onRefreshing is called
     * on the background thread.
     */
    protected OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onBeforeRefresh(LoadType loadType) {

        }

        @Override
        public void onRefreshing(LoadType loadType) {

        }

        @Override
        public void onAfterRefresh(LoadType loadType) {

        }
    };

    public BasePullToRefreshView(Context context) {
        super(context);
    }

    public BasePullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void onRefresh(Context context) {
        new RefreshTask(context, LoadType.NORMAL).execute();
    }

    /**
     * Applies caller-supplied data instead of fetching. A null or empty list counts as EMPTY,
     * which shows the no-data label.
     */
    public void onRefreshManual(List<T> data) {
        if (data != null && !data.isEmpty()) {
            updateUI(new TaskResult<T>(TaskResult.Status.OK, data));
        } else {
            updateUI(new TaskResult<T>(TaskResult.Status.EMPTY));
        }
    }

    protected void initPullToRefreshListView(final Context context, View view, PullToRefreshAdapterViewBase pullToRefreshListView) {
        this.pullToRefreshListView = pullToRefreshListView;
        tvNoDataView = ((TextView) view.findViewById(R.id.ab_tv_nodata));
        // BOTH enables pull-down and pull-up. getLoadingLayoutProxy(false, true) then selects only
        // the end labels, so only the pull-up text is replaced.
        this.pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.pullToRefreshListView.setOnPullEventListener(new OnPullEventListenerImpl(tvNoDataView));
        com.handmark.pulltorefresh.library.ILoadingLayout endLabels = this.pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(context.getString(R.string.ab_pull_up_to_load_more));
        this.pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                new RefreshTask(context, LoadType.PULL_DOWN).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                new RefreshTask(context, LoadType.PULL_UP).execute();
            }
        });
    }

    private void updateUI(final TaskResult<T> result) {
        // The Handler uses the calling thread's looper, and the label toggles 220 ms after the
        // list is notified. Example: OK hides the label; EMPTY or ERROR shows it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvNoDataView.setVisibility(result.getStatus() == TaskResult.Status.OK ? View.GONE : View.VISIBLE);
            }
        }, 220);
        notifyListDataChanged(result);
    }

    /**
     * Runs on the background thread; isPullUp is true only for PULL_UP. It must return a non-null
     * result, because handleResult reads its status.
     */
    protected abstract TaskResult<T> fetchData(Context context, boolean isPullUp);

    protected abstract void notifyListDataChanged(TaskResult<T> result);

    private class RefreshTask extends AsyncTask<Boolean, Object, TaskResult<T>> {
        private Context context;
        private LoadType loadType;

        public RefreshTask(Context context, LoadType loadType) {
            this.context = context;
            this.loadType = loadType;
        }

        protected void onPreExecute() {
            // With no network the task is cancelled before any work starts. onPostExecute is then
            // not delivered, so the listener gets neither onRefreshing nor onAfterRefresh. A pull
            // gesture is still closed here so its indicator does not stay open.
            if (!CommUtil.judgeNetWorkStatus(context)) {
                Toast.makeText(context, context.getString(R.string.ab_network_error), Toast.LENGTH_SHORT).show();
                if (loadType == LoadType.PULL_DOWN || loadType == LoadType.PULL_UP) {
                    pullToRefreshListView.onRefreshComplete();
                }
                cancel(true);
            }else {
                onRefreshListener.onBeforeRefresh(loadType);
            }
        }

        protected TaskResult<T> doInBackground(Boolean... params) {
            return this.loadInBackground(params);
        }

        protected TaskResult<T> loadInBackground(Boolean... params) {
            onRefreshListener.onRefreshing(loadType);
            return fetchData(context, loadType == LoadType.PULL_UP);
        }

        protected void onPostExecute(TaskResult<T> result) {
            this.handleResult(result);
        }

        protected void handleResult(TaskResult<T> result) {
            onRefreshListener.onAfterRefresh(loadType);

            if (loadType == LoadType.PULL_DOWN || loadType == LoadType.PULL_UP) {
                // The pull indicator is closed before the status branches, so it ends on every
                // status.
                pullToRefreshListView.onRefreshComplete();
            }
            if (result.getStatus() == TaskResult.Status.EMPTY) {
                // An empty next page keeps the loaded list and only shows a toast. An empty NORMAL
                // or PULL_DOWN result goes to updateUI and shows the no-data label.
                if (loadType == LoadType.PULL_UP) {
                    Toast.makeText(context, context.getString(R.string.ab_nomore_data), Toast.LENGTH_SHORT).show();
                } else {
                    updateUI(result);
                }
            } else if (result.getStatus() == TaskResult.Status.OK) {
                updateUI(result);
            } else if (result.getStatus() == TaskResult.Status.ERROR) {
                // ERROR leaves the list and label unchanged; the toast appears only when the
                // message is non-empty.
                if (!TextUtils.isEmpty(result.getMessage())) {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
