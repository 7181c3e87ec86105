/*
 * Shows a user's home page as a pull-to-refresh list of category items under a header view.
 * onCreate decides whether the page is the current user's, registers local broadcast receivers to
 * match, and calls loadData to bind the header. A pull-down refresh sends HomePageRequest through
 * a PageDelegate, with results going to pageListener, and asks the header to reload. The refresh
 * ends only after both the header (onHeaderReady) and the list (pageListener.done) have reported
 * through setTaskDone. Item clicks go through ActivityHandler to onCategoryClick, and fresh server
 * data starts MsgCountTask to fetch per-item message counts in the background.
 */
package com.nd.android.meui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.meui.R;
import com.nd.android.meui.adapter.CategoryAdapter;
import com.nd.android.meui.business.ListRequestState;
import com.nd.android.meui.business.request.HomePageRequest;
import com.nd.android.meui.util.ErrorMessageUtil;
import com.nd.android.meui.util.JumpHelper;
import com.nd.android.meui.util.MeHomeUtils;
import com.nd.android.meui.view.MeHomePageHeaderView;
import com.nd.android.pagesdk.bean.ItemMsg;
import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.network.ClientResource;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.view.PageDelegate;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App首页
 *
 */
public class MeHomePageActivity extends SocialBaseCompatActivity
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        MeHomePageHeaderView.HeaderCallback {
    private PullToRefreshListView listView;
    private MeHomePageHeaderView headerView;
    private CategoryAdapter adapter;
    /**
     * Id of the user whose page is shown; onCreate replaces it with the current user's id when the
     * page is the user's own.
     */
    private long uid;

    /**
     * Receives item-click messages and is the looper handler pageListener reports on; onDestroy
     * sets it to null.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    private boolean isOwnPage = false;
    /**
     * Guards against overlapping pull-down refreshes; onRefresh sets PULL_DOWN_REFRESH, and
     * onAllTasksDone or the offline early exit sets it back to NORMAL.
     */
    private ListRequestState requestState = ListRequestState.NORMAL;
    private HomePageRequest homePageRequest = null;
    /**
     * Done flag per TaskName; checkTasksDone unboxes get(), so every key must already be filled by
     * setAllTasks when it runs.
     */
    private HashMap<TaskName, Boolean> taskStates = new HashMap<TaskName, Boolean>();
    /**
     * Cached from UCManager in loadData and read by canRequest and the login check in
     * onCategoryClick.
     */
    private boolean isGuest = false;
    /**
     * Set once any refresh has gone past the offline check; after that, an offline pull gives up
     * early instead of sending the request.
     */
    private boolean hasRefreshed = false;

    @Override
    public void onHeaderReady() {
        setTaskDone(TaskName.HEADER);
    }

    /**
     * The two asynchronous parts of a refresh that must both finish before the spinner stops.
     */
    private enum TaskName {
        HEADER,
        LIST_DATA,
    }

    /**
     * Synchronized because the header and the list listener report independently. Example:
     * LIST_DATA arrives first while HEADER is false, so LIST_DATA is stored as true; when HEADER
     * arrives, every other task is done and onAllTasksDone sets both flags to true.
     */
    private synchronized void setTaskDone(TaskName asyncTaskName) {
        // 当所有Task都ready时,设置全局状态并考虑进行一次UI刷新
        if (checkTasksDone(asyncTaskName)) {
            onAllTasksDone();
        } else {
            taskStates.put(asyncTaskName, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.me_activity_homepage);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        Intent intent = getIntent();
        // A missing extra reads as 0, which the next check treats as the current user's own page.
        uid = intent.getLongExtra("uid", 0L);
        long curUid = MeHomeUtils.getCurrentUid();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);

        // A page is someone else's only when the uid is nonzero and differs from the current
        // user's; for example, uid 0 or the current uid both open the own page.
        if(uid != curUid && uid != 0L) {
            isOwnPage = false;
        } else {
            isOwnPage = true;
            uid = curUid;

            // These three receivers are registered only for the own page; onDestroy unregisters
            // them under the same isOwnPage condition.
            broadcastManager.registerReceiver(avatarReceiver, new IntentFilter("changeAvatar"));
            broadcastManager.registerReceiver(newVersionReceiver, new IntentFilter("com.nd.android.me.new_version"));
            broadcastManager.registerReceiver(userInfoReceiver, new IntentFilter("com.nd.android.me.update_uc_info"));
        }

        broadcastManager.registerReceiver(loginReceiver, new IntentFilter("me_action_login_in"));

        // When the page is opened with page_type "page_type_tab", it is embedded as a tab and
        // shows no up arrow.
        if(intent.hasExtra("page_type")
                && intent.getStringExtra("page_type").equals("page_type_tab")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        listView = (PullToRefreshListView) findViewById(R.id.lvContent);
        // The header is added to the inner ListView, so the adapter's positions are offset by one
        // header row.
        headerView = new MeHomePageHeaderView(this); //后续有关设置在 数据绑定bind()中
        ListView actualListView = listView.getRefreshableView();
        actualListView.addHeaderView(headerView);

        adapter = new CategoryAdapter(this);
        homePageRequest = new HomePageRequest(isOwnPage);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);

        // Only binds the header here; the list request itself is sent from onRefresh.
        loadData(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * On a login broadcast, only the own page reloads; another user's page is left unchanged.
     */
    private void loadData(boolean isLoginNotify) {
        if(!isLoginNotify || isOwnPage) { // 登录后刷新Header
            isGuest = UCManager.getInstance().isGuest();

            if(isLoginNotify) {
                // After login, the current user's id may have changed, so uid is read again.
                uid = MeHomeUtils.getCurrentUid();
            }

            // A guest on their own page has no data to load, so the header shows a login prompt
            // instead.
            if(canRequest()) {
                headerView.bind(uid, isOwnPage, this, handler);
            } else {
                headerView.showLoginPrompt();
            }

            listView.onRefreshComplete();
            // Putting the list into the refreshing state is what leads to onRefresh and the page
            // request.
            listView.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);

        // Mirrors the registration in onCreate, which added these receivers only for the own page.
        if(isOwnPage) {
            broadcastManager.unregisterReceiver(avatarReceiver);
            broadcastManager.unregisterReceiver(newVersionReceiver);
            broadcastManager.unregisterReceiver(userInfoReceiver);

            avatarReceiver = null;
            newVersionReceiver = null;
            userInfoReceiver = null;
        }

        broadcastManager.unregisterReceiver(loginReceiver);

        loginReceiver = null;
        // ActivityHandler holds the activity only weakly; nulling the field drops the activity's
        // own reference to it.
        handler = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // userInfoReceiver only sets the flag, so the refresh it asks for happens when the
        // activity comes back.
        if(needRefresh) {
            needRefresh = false;
            listView.onRefreshComplete();
            listView.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
        // The item comes from the adapter attached to the ListView; a click that yields no item,
        // such as on the header row, is ignored.
        PageCategoryItem itemInfo = (PageCategoryItem) adapterView.getAdapter().getItem(position);

        if (null != itemInfo) {
            Message m = Message.obtain();
            m.obj = itemInfo;
            // The what value comes from the item; in ActivityHandler, 512 means an avatar click,
            // and any other value is treated as a category click.
            m.what = itemInfo.getWhat();
            MeHomeUtils.sendMessage(m, handler);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The check and the set happen under one lock, so a second pull during a running refresh
        // returns without sending anything.
        synchronized (this) {
            if (requestState == ListRequestState.PULL_DOWN_REFRESH) {
                return;
            } else {
                requestState = ListRequestState.PULL_DOWN_REFRESH;
            }
        }
        if (!MeHomeUtils.isNetworkAvailable(this)) {
            MeHomeUtils.showToast(this, R.string.me_network_not_available);

            // When offline after an earlier refresh, the spinner is closed 300 ms later and the
            // state reset, with no request sent; the first refresh still sends its request while
            // offline.
            if(hasRefreshed) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(listView != null) {
                            listView.onRefreshComplete();
                        }

                        requestState = ListRequestState.NORMAL;
                    }
                }, 300L);
                return;
            }

        }

        hasRefreshed = true;
        // Both flags are cleared before the request, so completion waits for fresh reports from
        // both the header and the list.
        setAllTasks(false);
        PageDelegate pageDelegate = new PageDelegate(this);
        pageDelegate.postCommand(homePageRequest, pageListener, null, true);

        if(canRequest()) {
            headerView.loadData(pageDelegate);
        } else {
            // No header request is made for a guest on their own page, so HEADER is marked done at
            // once and LIST_DATA alone ends the refresh.
            setTaskDone(TaskName.HEADER);
        }
    }

    private boolean canRequest() {
        // False only for a guest viewing their own page.
        return !(isGuest && isOwnPage);
    }

    private void setAllTasks(boolean taskDone) {
        for(TaskName taskName : TaskName.values()) {
            taskStates.put(taskName, taskDone);
        }
    }

    private BroadcastReceiver newVersionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(isFinishing()) return;

            adapter.notifyDataSetChanged();
        }
    };

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(isFinishing()) return;

            loadData(true);
        }
    };

    /**
     * Set by userInfoReceiver and consumed in onRestart.
     */
    private boolean needRefresh = false; // 是否需要在恢复页面时刷新数据

    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(isFinishing()) return;

            // Activity未恢复前刷新的处理
            needRefresh = true;
        }
    };

    private BroadcastReceiver avatarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(headerView != null) {
                headerView.onAvatarChanged();
            }
        }
    };

    /**
     * Receives both cached and server results for the page request; both render the list, but only
     * server data triggers message counts.
     */
    private IDataRetrieveListener pageListener = new IDataRetrieveListener() {
        @Override
        public void onCacheDataRetrieve(Object obj, boolean isHit) {
            onCacheData((PageInfo) obj, isHit);
        }

        @Override
        public void onServerDataRetrieve(Object obj) {
            onServerData((PageInfo) obj);
        }

        public void onCacheData(final PageInfo model, final boolean isCache) {
            Log.d("MeHomePageActivity", "onCacheData result " + model);
            renderPage(model, true);
        }

        public void onServerData(final PageInfo model) {
            Log.d("MeHomePageActivity", "onServerDataRetrieve result " + model);
            renderPage(model, false);
        }

        private void renderPage(final PageInfo model, final boolean isCache) {
            // A null result leaves the list and title as they were.
            if (null == model) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(model.getPageTitle())) {
                        getSupportActionBar().setTitle(model.getPageTitle());
                    }

                    List<PageCategoryItem> items = MeHomeUtils.getCategoryItems(model);

                    if (null != items) {
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();

                        // Message counts are fetched only for server results, so cached data does
                        // not start a network pass.
                        if(!isCache) {
                            new MsgCountTask(items).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            });
        }

        @Override
        public void done() {
            Log.d("MeHomePageActivity", "done");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Falls back to the built-in default items on the own page when neither cache
                    // nor server supplied any.
                    if (isOwnPage && adapter.getItems() == null) { // 拉取本地数据
                        List<PageCategoryItem> items = MeHomeUtils.getDefaultItems(MeHomePageActivity.this);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }

                    // Keeps a server-supplied title; otherwise sets the own-page or other-page
                    // title.
                    if(TextUtils.isEmpty(getSupportActionBar().getTitle())) { // 服务端未返回标题时
                        updateTitle();
                    }

                    // LIST_DATA is marked done here rather than in the data callbacks, so the
                    // refresh can finish even if no page data arrived.
                    setTaskDone(TaskName.LIST_DATA);
                }
            });
        }

        @Override
        public void onException(final Exception ex) {
            Log.d("MeHomePageActivity", " onException ");
            if (null != ex) {
                ex.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only DaoException errors are shown to the user; other exceptions are
                        // only printed.
                        if (ex instanceof DaoException) {
                            MeHomeUtils.showToastMessage(MeHomePageActivity.this, ErrorMessageUtil.getErrorMessage(MeHomePageActivity.this, (DaoException) ex));
                        }
                    }
                });
            }
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return handler;
        }
    };

    private void onCategoryClick(PageCategoryItem itemInfo) {
        // Separator and group rows are not actionable.
        if(itemInfo == null ||
                itemInfo.getItemLevel() == PageCategoryItem.ItemLevel.SEPARATOR ||
                itemInfo.getItemLevel() == PageCategoryItem.ItemLevel.GROUP
                ) return;

        if(isGuest) {
            // A guest must log in by default. The item's addition JSON can waive this:
            // {"need_login":0} or a JSON object without that key both give optInt 0, so no login
            // is needed, while unparsable JSON keeps the default.
            boolean needLogin = true; // default

            String additionStr = itemInfo.getAddition();
            if(!TextUtils.isEmpty(additionStr)) {
                try {
                    JSONObject addition = new JSONObject(additionStr);
                    needLogin = addition.optInt("need_login") == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(needLogin) {
                JumpHelper.goLogin(MeHomePageActivity.this);
                return;
            }
        }

        String url = itemInfo.getTargetUri();
        // An item without a target URI shows a "future function" toast instead of navigating.
        if (TextUtils.isEmpty(url)) {
            MeHomeUtils.showToast(MeHomePageActivity.this, R.string.me_future_function);
        } else {
            Log.d("MeHomePageActivity", "onItemClick uri : " + url);

            JumpHelper.RouteParams params = new JumpHelper.RouteParams();
            params.uid = uid;
            JumpHelper.goPage(MeHomePageActivity.this,
                    url, itemInfo.getTargetType(), params);
            // The adapter is told about the click only after navigation has started.
            adapter.onItemClicked(itemInfo);
        }
    }

    /**
     * True when every task other than the given one is already done; the given task's own flag is
     * not consulted.
     */
    private boolean checkTasksDone(TaskName asyncTaskName) {
        for (TaskName taskName : TaskName.values()) {
            if (asyncTaskName != taskName && !taskStates.get(taskName)) {
                return false;
            }
        }

        return true;
    }

    private void updateTitle() {
        if(isOwnPage) {
            getSupportActionBar().setTitle(R.string.me_my_homepage_title);
        } else {
            getSupportActionBar().setTitle(R.string.me_other_homepage_title);
        }
    }

    private synchronized void onAllTasksDone() {
        // Marks both tasks done so the next setTaskDone call in this cycle still sees a completed
        // state.
        setAllTasks(true);

        listView.onRefreshComplete();

        requestState = ListRequestState.NORMAL;
    }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a destroyed
     * activity alive.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<MeHomePageActivity> activityRef;

        public ActivityHandler(MeHomePageActivity activity) {
            activityRef = new WeakReference<MeHomePageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MeHomePageActivity activity = activityRef.get();

            if(activity != null) {
                if(msg.what == 512) {
                    if(activity.headerView != null) {
                        activity.headerView.triggerAvatarClick();
                    }
                } else {
                    if (null != msg.obj && msg.obj instanceof PageCategoryItem) {
                        activity.onCategoryClick((PageCategoryItem) msg.obj);
                    }
                }
            }
        }
    }

    /**
     * <h3>在后台加载项目消息数量</h3>
     * <h3>Progress: 正在更新的单一项目</h3>
     */
    private class MsgCountTask extends AsyncTask<Void, PageCategoryItem, Void> {
        /**
         * The same item objects the adapter displays; counts are written into them in place.
         */
        private List<PageCategoryItem> items;

        public MsgCountTask(List<PageCategoryItem> items) {
            this.items = items;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // An empty or null list ends the task at once.
            if(items == null || items.size() == 0) return null;

            for(PageCategoryItem item : items) {
                String additionStr = item.getAddition();

                if(!TextUtils.isEmpty(additionStr)) {
                    try {
                        JSONObject additionObj = new JSONObject(additionStr);
                        // optString returns an empty string when msg_url is absent, and isValidUrl
                        // is what filters such items out.
                        String msgUrl = additionObj.optString("msg_url");

                        if (JumpHelper.isValidUrl(msgUrl)) {
                            try {
                                ClientResource resource = new ClientResource(msgUrl);
                                // A blocking GET, allowed here because doInBackground runs off the
                                // UI thread on the thread-pool executor.
                                ItemMsg message = resource.get(ItemMsg.class);
                                item.setMsgCount(message.getMsgCount());
                                item.setShowTip(message.getHasTip());

                                publishProgress(item);
                            } catch (ResourceException e) {
                                e.printStackTrace();
                                // 获取消息出错时不显示消息数量
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(PageCategoryItem... values) {
            super.onProgressUpdate(values);

            // Runs on the UI thread and redraws the whole list, since the items were changed in
            // place; nothing is redrawn once the activity is finishing.
            if(values == null || values.length == 0 || isFinishing()) return;

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击返回时关闭页面
     * @param view
     */
    public void performBack(View view) {
        finish();
    }
}
