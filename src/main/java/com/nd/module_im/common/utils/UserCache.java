/*
 * Keeps an in-memory map of User objects keyed by the id string as given, which may be a URI,
 * while lookups against the account client use UriUtil.getUid of that id. getUser answers from the
 * map, then from User.getUserDetailFromCache, and on a map miss also starts a background server
 * fetch. That fetch stores the result and reports it to registered UserChangeListener objects on
 * the main thread. A synchronized list of ids in flight keeps a repeat getUser from starting a
 * second fetch while one is still running, and isVip builds on getUser.
 */
package com.nd.module_im.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.utils.UriUtil;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 用户信息缓存
 * 
 */
public enum UserCache {
	/**
	 * 单例
	 */
	instance ;
	//key
	private static final String KEY_REALM_VIP = "vip";
	/**
	 * Also used as a prefix for the extra-info key in isVip, giving "uc.sdp.nd.vip".
	 */
	private static final String REALM = "uc.sdp.nd";
	//用户缓存
	private ConcurrentHashMap<String, User> mUserCaches = new ConcurrentHashMap<String, User>();
	//监听器 通知用户信息改变
	private ArrayList<UserChangeListener> mUserChangerListeners = new ArrayList<UserCache.UserChangeListener>();
	//查询中
	private ArrayList<String> mQueryingUid = new ArrayList<String>();
	/**
	 * get userBean
	 * id可以是uri
	 * @param id
	 * @return
	 */
	public User getUser(String id){
		//1 从缓存获取  2 从数据库获取 3刷新 
		User user = getUserFromCache(id);
		// A map miss always starts the server refresh, even when the local lookup below finds the
		// user, so the returned value can be stale or null and newer data arrives later through
		// the listeners.
		if(user == null){
			user = getUserFromDB(id);
			//缓存中没有,就从服务器刷新一遍
			updateUserFromServer(id);
		}
		return user;
	}

	/**
	 * 先从缓存和DB中获取，都获取不到时同步从服务器获取。 注意：getUser已经维护了最新数据，所以建议使用getUser
	 *
	 * @param id
	 * @return User
	 */
	public User getUserSync(String id) throws DaoException {
		User user = getUserFromCache(id);
		if (user == null) {
			user = getUserFromDB(id);
		}
		//如果缓存和数据库都没有查询到，那么从服务器查询
		if (user == null) {
			// Blocks the calling thread on the network lookup, and unlike getUser it notifies no
			// listeners.
			user = UCManager.getInstance().getUserById(UriUtil.getUid(id), REALM);
			if (user != null) {
				mUserCaches.put(id, user);
			}
		}
		return user;
	}

	/**
	 * 添加变化监听器
	 */
	public void addUserChangeListener(UserChangeListener listener){
		if(listener != null)
			mUserChangerListeners.add(listener);
	}
	
	/**
	 * 移除变化监听器
	 * @param listener
	 */
	public void removeUserChangeListener(UserChangeListener listener){
		if(listener != null && mUserChangerListeners.contains(listener))
			mUserChangerListeners.remove(listener);
	}
	
	/**
	 * 从缓存中查询
	 * @param id 可以是uri
	 * @return
	 */
	private User getUserFromCache(String id) {
		User user = null;
		// An empty or null id returns null without touching the map.
		if(!TextUtils.isEmpty(id) && mUserCaches.containsKey(id)){
			user = mUserCaches.get(id);
		}
		return user;
	}
	
	/**
	 * 从本地数据库查询
	 * @param id
	 * @return
	 */
	private User getUserFromDB(String id){
		User user = null;
		if(!TextUtils.isEmpty(id)){
			user = User.getUserDetailFromCache(UriUtil.getUid(id), REALM);
			if(user != null) {
				// A hit is stored under the original id, not the uid, so later calls with the same
				// id string hit the map.
				mUserCaches.put(id, user);
			}
		}
		return user;
	}
	
	/**
	 * 从服务器更新
	 * @param id
	 */
	private void updateUserFromServer(final String id){
		// Skips the fetch while an earlier fetch for the same id is still between
		// addToQueryingList and removeFromQueryingList.
		if(isQuerying(id)){
			Log.d(UserCache.class.getSimpleName(), id + " is querying");
			return;
		}
		Observable.create(new Observable.OnSubscribe<User>() {
			@Override
			public void call(Subscriber<? super User> pSubscriber) {
				    	fetchUser(pSubscriber);
			}
			public void fetchUser(Subscriber<? super User> pSubscriber) {
				// Lowers the priority of the io scheduler thread that runs this fetch.
				Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				try {
					//添加到查询队列
					addToQueryingList(id);
					User user  = UCManager.getInstance().getUserById(UriUtil.getUid(id), REALM);
					if(user != null){
						mUserCaches.put(id, user);
						pSubscriber.onNext(user);
					}
				} catch (DaoException e) {
					pSubscriber.onError(e);
				} finally {
					// Runs on success, on a null user and on DaoException, so the id always leaves
					// the in-flight list. A null user emits no onNext, so listeners hear nothing.
					pSubscriber.onCompleted();
					removeFromQueryingList(id);
				}
	
			}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<User>() {
				
				@Override
				public void call(User pT) {
					notifyListeners(pT);
				}

				public void notifyListeners(User user) {
					// Runs on the main thread because of observeOn, so listeners may touch views.
					for (UserChangeListener listener : mUserChangerListeners) {
						listener.onUserChanged(id, user);
					}
				}
			}, 
			new Action1<Throwable>() {
				
				@Override
				public void call(Throwable pT) {
					showError(pT);
				}

				public void showError(Throwable pT) {
					pT.printStackTrace();
					Logger.w("UserCache", "get user error="+pT.getMessage());
				}
			});
	}
	
	private void removeFromQueryingList(String uri) {
		synchronized (mQueryingUid) {
			mQueryingUid.remove(uri);
		}
	}
	
	/**
	 * 是否在查询中
	 * @param uri
	 * @return
	 */
	public boolean isQuerying(String uri){
		if (TextUtils.isEmpty(uri)) {
			return false;
		} else {
			synchronized (mQueryingUid) {
				return mQueryingUid.contains(uri);
			}
		}
	}
	
	/**
	 * 添加到查询列表
	 * @param uri
	 */
	private void addToQueryingList(String uri){
		synchronized (mQueryingUid){
			mQueryingUid.add(uri);
		}
	}
	
	/**
	 * 判断是否vip用户
	 * @param contactID
	 * @param isGroup
	 * @return
	 */
	public boolean isVip(String contactID, Boolean isGroup){
		if(TextUtils.isEmpty(contactID)){
			return false;
		}
		
		// Only ids that MessageEntity.getType resolves to PERSON can be VIP, so groups and
		// unresolved types return false.
		MessageEntity enity = MessageEntity.getType(contactID, isGroup);
		if(enity == null || enity != MessageEntity.PERSON){
			return false;
		}
		
		User user = getUser(contactID);
		if(user != null){
			Map<String, Object> realmExinfo = user.getRealmExinfo();
            if (realmExinfo != null) {
               // For example, a value of "1" gives true; "0", a missing key or an empty value
               // gives false.
               String strVip = (String)realmExinfo.get(REALM + "." + KEY_REALM_VIP);
               if (!TextUtils.isEmpty(strVip)) {
            	   if (strVip.equalsIgnoreCase("1")) {
					return true;
				   }
               }
            }
		}
		return false;
	}

	public void clearCache() {
		if(mUserCaches != null) {
			mUserCaches.clear();
		}
	}

	/**
	 * 用户信息变化的监听器
	 *
	 */
	public interface UserChangeListener{
		void onUserChanged(String uid, User user);
	}

}
