/*
 * Paged adapter for the users signed up to an activity. Each row view is built by a factory, or by
 * the default one when none is given. The row is filled with the module's data and its matching
 * user, then remembered by uid. Users come from two maps: setUserMap merges into a string-keyed
 * map, and updateUserNickName merges into the Long-keyed mUserMap. updateUserNickName then pushes
 * the new users to the rows already remembered. destroy tears down every remembered row view,
 * clears the data list and drops its references.
 */
package com.nd.sdf.activityui.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdf.activity.module.activity.ActActivityUserModule;
import com.nd.sdf.activityui.base.widget.pagination.ActComPageCtrlAdapter;
import com.nd.sdf.activityui.base.widget.pagination.IActPageInfo;
import com.nd.sdf.activityui.ui.view.ActBaseActivityUserItemView;
import com.nd.sdf.activityui.ui.view.impl.NormalActivityUserItemViewImp;
import com.nd.sdf.activityui.ui.view.interf.ICreateActivityUserItemView;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动报名用户列表
 */
public class ActActivityUserListAdapter extends ActComPageCtrlAdapter<ActActivityUserModule> {

    /**
     * Keyed by the uid string; a later row with the same uid replaces the earlier entry.
     */
    private HashMap<String, ActBaseActivityUserItemView> mHolderMap = new HashMap<>();
    private Activity mActivity;
    private ICreateActivityUserItemView mICreateActivityItemView;
    /**
     * Filled only by setUserMap. Entries are merged and never removed, and in getView they take
     * priority over mUserMap.
     */
    private Map<String, User> mStringUserMap = new HashMap<String, User>();

    /**
     * 构造函数
     * @param ctx      {@link Activity}
     * @param pageInfo {@link IActPageInfo}
     * @param iCreateActivityItemView {@link ICreateActivityUserItemView}
     */
    public ActActivityUserListAdapter(Activity ctx, IActPageInfo pageInfo, ICreateActivityUserItemView iCreateActivityItemView) {
        super(ctx, pageInfo);
        mActivity = ctx;
        mICreateActivityItemView = iCreateActivityItemView;

        // A null factory falls back to the default row type.
        if (mICreateActivityItemView == null) {
            mICreateActivityItemView = new NormalActivityUserItemViewImp();
        }
    }

    /**
     * Uses the default row factory and takes the activity from ctx when it is one; rows are
     * created from those fields in getView.
     */
    public ActActivityUserListAdapter(Context ctx, IActPageInfo pageInfo) {
        super(ctx, pageInfo);
        // With a context that is not an Activity, mActivity stays null and the factory receives
        // null.
        if (ctx instanceof Activity) {
            mActivity = (Activity) ctx;
        }
        mICreateActivityItemView = new NormalActivityUserItemViewImp();
    }

    /**
     * 适配器实现父类抽象函数
     *
     * @param oldItem 旧项数据
     * @param newItem 新项数据
     * @return 对比结果
     */
    @Override
    protected boolean isDuplicate(ActActivityUserModule oldItem, ActActivityUserModule newItem) {
        return false;
    }

    public void setUserMap(Map<String, User> userMap) {
        // Merges with the entries already held, so earlier users stay unless the same uid is set
        // again; the redraw then applies them in getView.
        mStringUserMap.putAll(userMap);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getList() != null ? getList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, which getView passes on as setUser(null) and
        // setData(null).
        return (position < 0 || position >= getCount() || getList() == null) ? null : getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActActivityUserModule actModule = (ActActivityUserModule) getItem(position);

        // A recycled view is reused as is. The factory is called only when there is no view, with
        // the module of the position being drawn at that moment.
        ActBaseActivityUserItemView mChildView = (ActBaseActivityUserItemView) convertView;
        if (mChildView == null) {
            //initActivityItemView
            mChildView = mICreateActivityItemView.initActivityItemView(mActivity, actModule);
        }
        if (actModule != null && mUserMap != null) {
            try {
                // Users from setUserMap are looked up by the string uid first; otherwise mUserMap,
                // keyed by Long, is used and the string uid is parsed; for a non-numeric uid
                // the exception is swallowed and setUser is not called, so the row keeps the user
                // it had.
                User user = mStringUserMap.get(actModule.getUid());
                mChildView.setUser(user != null ? user : mUserMap.get(Long.parseLong(actModule.getUid())));
            } catch (Exception e) {
            }

        } else {
            // Reached when the module is null or mUserMap is null; the row's user is cleared.
            mChildView.setUser(null);
        }
        mChildView.setData(actModule);

        if (null != actModule) {
            // Remembered so updateUserNickName can refresh this row when new users arrive.
            mHolderMap.put(actModule.getUid(), mChildView);
        }
        return mChildView;
    }

    public void destroy() {
        Collection<ActBaseActivityUserItemView> views = mHolderMap.values();
        for (ActBaseActivityUserItemView view : views) {
            if (view != null) {
                view.destroy();
            }
        }
        mHolderMap.clear();
        // Empties the adapter's data list without triggering a redraw.
        getList().clear();
        mHolderMap = null;
        mActivity = null;
        mICreateActivityItemView = null;
    }

    @Override
    public void updateUserNickName(Map <Long, User> userMap) {
        // A null or empty map is ignored and no row is touched.
        if (userMap == null || userMap.size() == 0) {
            return;
        }
        mUserMap.putAll(userMap);
        //更新屏幕上的昵称
        List<ActActivityUserModule> list = getList();
        if (mHolderMap != null && mHolderMap.size() > 0) {
            // Only rows remembered in mHolderMap are refreshed here; other rows pick up the user
            // on their next getView.
            for (ActActivityUserModule activityUserModule : list) {
                // The concatenation turns a null uid into the text null instead of throwing.
                String uid = activityUserModule.getUid() + "";
                if (mHolderMap.containsKey(uid)) {
                    ActBaseActivityUserItemView  actBaseActivityUserItemView = mHolderMap.get(uid);
                    // A uid that does not parse becomes -1 and is looked up under that key.
                    User user = mUserMap.get(StringUtils.parseStringToLong(uid, -1L));
                    if (null != user) {
                        actBaseActivityUserItemView.updateUserData(mUserMap.get(user.getUid()));
                    }
                }
            }
        }
    }
}
