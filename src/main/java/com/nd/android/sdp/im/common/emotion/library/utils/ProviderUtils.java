/*
 * Reads the installed emotion packages, either from a content provider or from a local DAO. Each
 * row or JSON object becomes an OrderedGroup, and their positions are pushed to EmotionDbOperator.
 * One shared instance holds a content resolver from the global context and a single change
 * listener. addEmotionMallObserver registers a broadcast receiver; on each update broadcast it
 * reloads the DAO data, then calls the listener. removeEmotionMallObserver unregisters it.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.db.EmotionDbOperator;
import com.nd.module_emotion.smiley.sdk.manager.db.dao.InstalledEmotionDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴图中心Provider工具类
 */
public class ProviderUtils {
    private static ProviderUtils mInstance;
    private ContentResolver mContentResolver;
    private EmotionProviderObserver mEmotionProviderObserver;
    private EmotionMallChangedListener mEmotionMallChangedListener;

    private EmotionUpdateBroadCastReceiver mEmotionUpdateBroadCastReceiver;

    public static final Uri CONTENT_URI = Uri
            .parse("content://sdp.nd.im.emotion.smiley.sdk.provider/t_Installed_emotion");

    /**广播，贴图更新通知*/
    public static final String BROADCAST_INTENTFILTER_EMOTIONUPDATE = "com.nd.social.emotionmall.updated";

    public static final String COLOMN_PKGID = "pkg_id";

    public static final String COLOMN_POSITION = "position";
    public static final String COLOMN_PATH = "path";
    public static final String COLOMN_UID = "_uid";
    public static final String COLOMN_ENV = "_env";
    /**
     * Creates the instance lazily on first call, but the constructor stays public, so other
     * instances can still be made. EmotionGlobalParams must already hold a context, since the
     * constructor reads its content resolver.
     */
    public static ProviderUtils getInstance() {
        if (mInstance == null)
            mInstance = new ProviderUtils();
        return mInstance;
    }

    public ProviderUtils() {
        mContentResolver = EmotionGlobalParams.getContext()
                .getContentResolver();

    }

    /**
     * 增加观察者
     */
    public void addEmotionMallObserver(
            EmotionMallChangedListener pEmotionMallChangedListener) {

        // Replaces any earlier listener. The receiver is created once and reused, but it is
        // registered again on each call.
        mEmotionMallChangedListener = pEmotionMallChangedListener;
        if (mEmotionUpdateBroadCastReceiver == null) {
            mEmotionUpdateBroadCastReceiver = new EmotionUpdateBroadCastReceiver();
        }
        EmotionGlobalParams.getContext().registerReceiver(mEmotionUpdateBroadCastReceiver,
                new IntentFilter(BROADCAST_INTENTFILTER_EMOTIONUPDATE));
    }

    /**
     * 删除观察者
     */
    public void removeEmotionMallObserver() {

        if (mEmotionUpdateBroadCastReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Catching it lets removal run more than once; the listener field stays
            // set.
            try {
                EmotionGlobalParams.getContext().unregisterReceiver(mEmotionUpdateBroadCastReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            mEmotionUpdateBroadCastReceiver = null;

        }

    }

    @Deprecated
    private class EmotionProviderObserver extends ContentObserver {
        ProviderUtils owner;

        /**
         * 贴图中心数据库的数据发生变化
         */
        @Override
        public void onChange(boolean selfChange) {
            // 重新读取ContentProvider的数据并更新排序
            owner.getEmotionProviderData();
            if (owner.mEmotionMallChangedListener != null) {
                owner.mEmotionMallChangedListener.onChange();
            }

        }

        protected EmotionProviderObserver() {
            // With a null handler, onChange runs on whatever thread delivers the notification.
            super(null);
        }
    }

    /**
     * 从贴图中心Provider读取数据并更新排序
     */
    @Deprecated
    public ArrayList<OrderedGroup> getEmotionProviderData() {
        OrderedGroup lookUpObj = null;
        ArrayList<OrderedGroup> listData = new ArrayList<OrderedGroup>();
        // Queries all columns and all rows. A null cursor or no rows yields an empty list; any
        // cursor returned is closed.
        Cursor cursor = mContentResolver.query(
                CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                lookUpObj = getOrderedGroupFromCursor(cursor);
                if (lookUpObj != null) {
                    listData.add(lookUpObj);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // Orders are written only when at least one group was read, so an empty read leaves stored
        // orders untouched.
        if (listData != null && listData.size() > 0) {
            EmotionDbOperator.getInstance().updateOrders(listData);
        }
        return listData;
    }

    public ArrayList<OrderedGroup> getEmotionDBData() {
        OrderedGroup lookUpObj = null;
        ArrayList<OrderedGroup> listData = new ArrayList<OrderedGroup>();
        // Each installed package arrives as one JSON object; a null or empty list gives an empty
        // result.
        List<JSONObject> getUpdateRst = InstalledEmotionDao.queryAll(EmotionGlobalParams.getContext());
        if (getUpdateRst != null && getUpdateRst.size() > 0) {
            Iterator<JSONObject> it = getUpdateRst.iterator();
            while (it.hasNext()) {
                JSONObject json = it.next();
                lookUpObj = getOrderedGroupFromJson(json);
                // getOrderedGroupFromJson never returns null, so the list needs no null check
                // here.
                listData.add(lookUpObj);
            }
        }
        if (listData != null && listData.size() > 0) {
            EmotionDbOperator.getInstance().updateOrders(listData);
        }
        return listData;
    }

    private OrderedGroup getOrderedGroupFromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        OrderedGroup lookUpObj = new OrderedGroup(null);
        // Each column is optional, and a missing column leaves its field unset. The uid column is
        // read as an int and stored as text, e.g. 42 becomes "42".
        if (cursor.getColumnIndex(ProviderUtils.COLOMN_PKGID) >= 0) {
            lookUpObj.setId(cursor.getString(cursor
                    .getColumnIndex(ProviderUtils.COLOMN_PKGID)));
        }
        if (cursor.getColumnIndex(ProviderUtils.COLOMN_POSITION) >= 0) {
            lookUpObj.setOrder(cursor.getInt(cursor.getColumnIndex(ProviderUtils.COLOMN_POSITION)));
        }
        if (cursor.getColumnIndex(ProviderUtils.COLOMN_PATH) >= 0) {
            lookUpObj.setFilePath(cursor.getString(cursor
                    .getColumnIndex(ProviderUtils.COLOMN_PATH)));
        }
        //uid
        if(cursor.getColumnIndex(ProviderUtils.COLOMN_UID)>=0){
            lookUpObj.setUid(String.valueOf(cursor.getInt(cursor
                            .getColumnIndex(ProviderUtils.COLOMN_UID))));
        }
        //env
        if(cursor.getColumnIndex(ProviderUtils.COLOMN_ENV)>=0){
            lookUpObj.setEnv(cursor.getString(cursor
                            .getColumnIndex(ProviderUtils.COLOMN_ENV)));
        }

        return lookUpObj;
    }

    private OrderedGroup getOrderedGroupFromJson(JSONObject json) {
        OrderedGroup lookUpObj = new OrderedGroup(null);
        // One JSONException skips every later field. If position holds non-numeric text, getInt
        // throws: path, uid and env stay unset while id is kept.
        try {
            if (json.has(ProviderUtils.COLOMN_PKGID)) {
                lookUpObj.setId(json.getString(ProviderUtils.COLOMN_PKGID));
            }
            if (json.has(ProviderUtils.COLOMN_POSITION)) {
                lookUpObj.setOrder(json.getInt(ProviderUtils.COLOMN_POSITION));
            }
            if (json.has(ProviderUtils.COLOMN_PATH)) {
                lookUpObj.setFilePath(json.getString(ProviderUtils.COLOMN_PATH));
            }
            if(json.has(ProviderUtils.COLOMN_UID)){
                lookUpObj.setUid(json.getString(ProviderUtils.COLOMN_UID));
            }
            if(json.has(ProviderUtils.COLOMN_ENV)){
                lookUpObj.setEnv(json.getString(ProviderUtils.COLOMN_ENV));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lookUpObj;
    }

    public interface EmotionMallChangedListener {
        public void onChange();
    }

    public class EmotionUpdateBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered without a handler, so this runs on the main thread. It rereads and
            // reorders the DAO data before the listener is told of the change.
            getEmotionDBData();
            if (mEmotionMallChangedListener != null) {
                mEmotionMallChangedListener.onChange();
            }
        }

    }
}
