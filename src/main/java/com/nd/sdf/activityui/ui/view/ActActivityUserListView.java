/*
 * Pages through an activity's members in a pull-to-refresh list that supports both refresh and
 * load-more. The host calls setData to create the adapter with its offset page info, then
 * doGetActivityUserListTask. A pull in either direction calls that method again with the matching
 * call style. The page info turns the style into an offset and a limit. processOnPostExecute hands
 * the list to the adapter and ends whichever spinner was running. At most one request runs at a
 * time.
 */
package com.nd.sdf.activityui.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.sdf.activity.module.activity.ActResultGetUsers;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseViewContainer;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.widget.ActCustomPullToRefreshListView;
import com.nd.sdf.activityui.base.widget.pagination.ActOffsetActPageInfo;
import com.nd.sdf.activityui.business.task.ActActivityProcessTask;
import com.nd.sdf.activityui.ui.adapter.ActActivityUserListAdapter;
import com.nd.sdf.activityui.ui.view.interf.ICreateActivityUserItemView;

/**
 * The members of an activity, paged.
 */
public class ActActivityUserListView extends ActBaseViewContainer implements
        ActCustomPullToRefreshListView.PullToActionListener, ActAsyncTaskCallback {

    private ActCustomPullToRefreshListView mListView;
    private ActActivityUserListAdapter mAdapter;
    private String mActivityId;
    private ActActivityProcessTask mTask;

    public ActActivityUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.act_view_activity_user_list);
        mListView = (ActCustomPullToRefreshListView) findViewById(R.id.act_user_list);
        mListView.setPullToActionListerner(this);
        mListView.setActionMode(ActCustomPullToRefreshListView.ActionMode.BOTH);
    }

    /**
     * This must run before any load, because doGetActivityUserListTask reads the adapter's page
     * info.
     */
    public void setData(Activity activity, ICreateActivityUserItemView itemView) {
        mAdapter = new ActActivityUserListAdapter(activity, new ActOffsetActPageInfo(), itemView);
        mListView.setAdapter(mAdapter);
    }

    public void doGetActivityUserListTask(ActCallStyle callStyle, String activityId) {
        // The id is stored before the busy check, so later pulls use the newest id even when this
        // request is skipped.
        mActivityId = activityId;
        // While a task runs, a new refresh or load-more is dropped instead of overlapping; the
        // running task's result ends the spinner.
        if (mTask != null && mTask.isRunning()) {
            return;
        }
        mListView.setPageCtrlAction(callStyle);
        ActOffsetActPageInfo pageInfo = (ActOffsetActPageInfo) mAdapter.getPageInfo();
        mTask = new ActActivityProcessTask(mCtx, this, ActActivityProcessTask.TASK_CODE_GET_USERS, callStyle, this);
        // The page info chooses the offset and limit from the call style of this request.
        mTask.doExecute(activityId, pageInfo.getOffsetForRequest(callStyle), pageInfo.getLimitForRequest(callStyle));
    }

    @Override
    public void processOnPostExecute(int taskCode, ActCallStyle actCallStyle, Object result) {
        // After onDestroy both are null, so a result that arrives late is dropped.
        if (mAdapter == null || mListView == null) {
            return;
        }
        // A result of another type updates nothing, but the code below still ends the spinner, so
        // the list does not stay in its loading state.
        if (result instanceof ActResultGetUsers) {
            mAdapter.updateData(((ActResultGetUsers) result).getList());
        }
        if (actCallStyle == ActCallStyle.CALL_STYLE_LOADMORE) {
            mListView.onLoadMoreComplate();
        } else {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        doGetActivityUserListTask(ActCallStyle.CALL_STYLE_REFLASH, mActivityId);
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        doGetActivityUserListTask(ActCallStyle.CALL_STYLE_LOADMORE, mActivityId);
    }

    public void onDestroy() {
        // A running task is cancelled; any result that still arrives meets the null checks in
        // processOnPostExecute.
        if (mTask != null && mTask.isRunning()) {
            mTask.cancel(false);
        }
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        mAdapter = null;
        mListView = null;
    }
}
