/*
 * Backs a microblog ListView. It holds a list of MicroblogInfoExt items, asks MicroblogViewFactory
 * for a view type and a view proxy per item, and binds each item through that proxy. Callers
 * replace, append or clear the list and then call notifyDataSetChanged, which also forwards the
 * current list to an optional INotifyDataSetChanged listener. refreshMicroblogInfo finds an item
 * by the id carried in an Intent and refreshes it in place.
 */
package com.nd.android.weiboui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.android.weiboui.widget.weibo.MicroblogViewFactory;
import com.nd.android.weiboui.widget.weibo.ViewConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博adapter接口
 */
public class MicroblogListAdapter extends BaseAdapter {

    private static final String TAG = MicroblogListAdapter.class.getSimpleName();

    private List<MicroblogInfoExt> mMicroblogList = new ArrayList<MicroblogInfoExt>();
    //视图配置
    protected ViewConfig mViewConfig;
    //Activity
    protected Activity mActivity;
    //inflater
    protected LayoutInflater mInflater;
    //通知代理
    private INotifyDataSetChanged mNotifyDataSetChanged;    

    /**
     * 构造
     * 
     * @param activity
     * @param viewConfig
     */
    public MicroblogListAdapter(Activity activity, ViewConfig viewConfig) {
        this.mActivity = activity;
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setViewConfig(viewConfig);
    }
    
    /**
     * 设置 NotifyDataSetChanged 执行器
     * 
     * @param notifyDataSetChanged
     */
    public void setNotifyDataSetChanged(INotifyDataSetChanged notifyDataSetChanged){
        mNotifyDataSetChanged = notifyDataSetChanged;
    }
    
    /**
     * 设置视图配置
     * 
     * @param viewConfig
     */
    public void setViewConfig(ViewConfig viewConfig){
        this.mViewConfig = viewConfig;
        // Null is rejected, so constructing the adapter without a config fails immediately.
        if(mViewConfig == null){
            throw new IllegalArgumentException("ViewConfig must be initial!");
        }
    }

    @Override
    public int getCount() {
        return mMicroblogList == null ? 0 : mMicroblogList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMicroblogList == null ? null : mMicroblogList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The factory maps each item to a type id; Android requires it to lie between 0 and
        // getViewTypeCount() - 1.
        MicroblogInfoExt tweet = (MicroblogInfoExt) getItem(position);
        return MicroblogViewFactory.getMicroblogViewType(tweet);
    }

    /**
     * 视图类型数量
     */
    @Override
    public int getViewTypeCount() {
        // Upper bound for the type ids returned by MicroblogViewFactory.getMicroblogViewType;
        // ListView keeps one recycle pool per type.
        return 10;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MicroblogViewFactory.MicroblogViewProxy proxy;
        final MicroblogInfoExt ti = (MicroblogInfoExt) getItem(position);

        // New rows get a proxy from the factory, and the proxy is stored as the view's tag so
        // recycled rows can reuse it.
        if (convertView == null) {
            proxy = MicroblogViewFactory.getMicroblogView(mActivity, ti, mViewConfig);
            if (proxy != null) {
                convertView = proxy.getView();
                if (convertView != null) {
                    convertView.setTag(proxy);
                } else {
                    WeiboLogTool.d(TAG, "proxy.getView() null =" + ti);
                }
            } else {
                WeiboLogTool.d(TAG, "MicroblogViewFactory.getMicroblogView null =" + ti);
            }
        } else {
            // ListView hands back only a recycled view of the same item type, so the stored proxy
            // matches this item's layout.
            proxy = (MicroblogViewFactory.MicroblogViewProxy) convertView.getTag();
        }

        // Binding happens for new and recycled rows alike; when no proxy exists, the item is only
        // logged.
        if (proxy != null) {
            proxy.setMicroblog(ti);
        } else {
            WeiboLogTool.d(TAG, "getView null 微博信息为=" + ti);
        }

        return convertView;
    }

    public List<MicroblogInfoExt> getMicroblogData() {
        return mMicroblogList;
    }

    /**
     * The given list is kept by reference, not copied, so later changes to it show up in the
     * adapter; null leaves the current list in place.
     */
    public void setMicroblogData(List<MicroblogInfoExt> microblogList) {
        if (microblogList != null) {
            this.mMicroblogList = microblogList;
        }
    }

    /**
     * 追加数据到尾部
     * 
     * @param microblogs
     */
    public void addMicroblogList(List<MicroblogInfoExt> microblogs){
        // Appends without notifying; the caller must call notifyDataSetChanged for the list to
        // redraw.
        if (mMicroblogList != null && microblogs != null) {
            mMicroblogList.addAll(microblogs);
        }
    }
    
    /**
     * 清除数据
     */
    public void clearMicroblogData() {
        if (mMicroblogList != null) {
            mMicroblogList.clear();            
        }
    }
    
    /**
     * 获得 数据的最后一条微博
     */
    public MicroblogInfoExt getLastMicroblogItem() {
        // Returns null for an empty list, for example after clearMicroblogData.
        return mMicroblogList.size() > 0 ? mMicroblogList.get(mMicroblogList.size() - 1) : null;
    }

    /**
     * 根据微博Id刷新微博
     * 
     * @param intent
     */
    public void refreshMicroblogInfo(Intent intent) {
        // The id comes from the tweet_id extra; a missing extra gives null, which matches no item
        // because equals(null) is false.
        String id = intent.getStringExtra("tweet_id");

        MicroblogInfoExt ti = null;

        for (int i = 0; i < mMicroblogList.size(); i++) {
            MicroblogInfoExt item = mMicroblogList.get(i);
            // Stops at the first item whose id matches, so duplicates later in the list are not
            // refreshed.
            if (item != null && item.getId().equals(id)) {
                ti = item;
                break;
            }
        }

        if (ti != null) {
            // The matched item and the intent go to BroadcastHelper, then the adapter notifies so
            // the row redraws; an unknown id changes nothing.
            BroadcastHelper.recRefreshMicroblogBroadcast(ti, intent);
            notifyDataSetChanged();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#notifyDataSetChanged()
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // After the normal ListView notification, the optional listener receives the whole current
        // list.
        if(mNotifyDataSetChanged != null){
            mNotifyDataSetChanged.onNotifyChanged(mMicroblogList);
        }
    }
    
    /**
     * NotifyDataSetChanged 执行器
     */
    public interface INotifyDataSetChanged {
        /**
         * 在 NotifyDataSetChanged 时回调
         * 
         * @param list
         */
        public void onNotifyChanged(List list);
    }

}
