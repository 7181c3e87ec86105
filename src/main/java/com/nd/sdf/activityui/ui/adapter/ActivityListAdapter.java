/*
 * Paged adapter for the activity list. Rows come from a factory, or from the default one when none
 * is given. Each row gets the item click listener once, when it is built, and is filled with its
 * module and the current edit flag on every bind. notifyDataSetChanged may be called from any
 * thread; off the main thread the redraw is posted to a handler. delete removes the first module
 * with a given id and redraws. mViews collects every view returned from getView and is emptied by
 * delete and destroy.
 */
package com.nd.sdf.activityui.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.base.widget.pagination.ActComPageCtrlAdapter;
import com.nd.sdf.activityui.base.widget.pagination.IActPageInfo;
import com.nd.sdf.activityui.ui.view.ActActivityListView;
import com.nd.sdf.activityui.ui.view.ActBaseActivityItemView;
import com.nd.sdf.activityui.ui.view.impl.NormalActivityItemViewImp;
import com.nd.sdf.activityui.ui.view.interf.ICreateActivityItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表适配器
 */
public class ActivityListAdapter extends ActComPageCtrlAdapter<ActivityModule> {
    private ArrayList<ActBaseActivityItemView> mViews = new ArrayList<>();
    /**
     * Bound to the looper of the thread that builds the adapter, so posts reach the main thread
     * only when the adapter is built there.
     */
    private Handler mMainHandler = new Handler(Looper.myLooper());
    private ICreateActivityItemView mICreateActivityItemView;
    protected ActActivityListView.OnActivityItemClickListener mListener;
    private Activity mActivity;
    /**
     * Passed to every row in getView. setIsEditStatus does not redraw, so rows show a new value
     * only after the next notifyDataSetChanged.
     */
    private boolean mbEditStatus;

    public ActivityListAdapter(Activity activity, ICreateActivityItemView iCreateActivityItemView, IActPageInfo pageInfo) {
        super(activity, pageInfo);
        mActivity = activity;
        mICreateActivityItemView = iCreateActivityItemView;

        if (mICreateActivityItemView == null) {
            mICreateActivityItemView = new NormalActivityItemViewImp();
        }
    }

    public List<ActivityModule> getData() {
        return getList();
    }

    public void delete(String activityId) {
        // An empty or null id does nothing. When no module matches, nothing is removed and no
        // redraw happens.
        if (TextUtils.isEmpty(activityId)) {
            return;
        }
        List<ActivityModule> list = getData();
        ActivityModule temp = null;
        for (ActivityModule module : list) {
            // Calling equals on activityId lets a module with a null id simply not match.
            if (activityId.equals(module.getActivityId())) {
                temp = module;
                break;
            }
        }
        if (temp != null) {
            list.remove(temp);
            mViews.clear();
            this.notifyDataSetChanged();
        }
    }

    public void setIsEditStatus(boolean bEditStatus) {
        mbEditStatus = bEditStatus;
    }

    @Override
    public void notifyDataSetChanged() {
        // On the main thread the redraw runs at once; on any other thread it is queued and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.notifyDataSetChanged();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Calls the superclass method directly so the posted task does not loop back
                    // into this override.
                    ActivityListAdapter.super.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getCount() {
        return getList().size();
    }

    @Override
    public Object getItem(int position) {
        return (position < 0 || position >= getCount() || getList() == null) ? null : getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityModule act = (ActivityModule) getItem(position);

        ActBaseActivityItemView mChildView = (ActBaseActivityItemView) convertView;
        if (mChildView == null) {
            //initActivityItemView
            mChildView = mICreateActivityItemView.initActivityItemView(mActivity, act);
            // The listener is set only on new views. A listener set after rows exist therefore
            // reaches only rows built later.
            mChildView.setOnItemClickListener(mListener);
        }
        mChildView.setData(act, mbEditStatus);
        // A recycled view is added again each time it is bound, so the list can hold the same view
        // several times.
        mViews.add(mChildView);
        return mChildView;
    }

    public void setOnItemClickListener(ActActivityListView.OnActivityItemClickListener listener) {
        mListener = listener;
    }

    public void destroy() {
        mViews.clear();
    }

    @Override
    protected boolean isDuplicate(ActivityModule oldItem, ActivityModule newItem) {
        return false;
    }
}
