/*
 * Resolves user ids into account `User` objects and into display-ready `MicroblogUser` objects. In
 * guest mode it reads the name from a `GuestUserDao`; otherwise it asks `UCUserCacheManager`,
 * either from the DB first or straight from the network. Whenever no name is found, the uid's
 * decimal text becomes the nickname. `getMicroblogUserByExtOption` and `getUserListFromCache`
 * share the caller's `ObjectExtOption.userIdList`: the first queues deferred uids in it, and the
 * second resolves the ones already in the DB and leaves only the misses.
 */
package com.nd.android.weiboui.business.serviceExt;

import android.text.TextUtils;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.pagesdk.dao.GuestUserDao;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserExt {
	private static final String TAG = "UserExt";
	public static final String REALM = "uc.sdp.nd";

	/**
	 * @param force
	 *            真: 无论db是否有缓存,都强制从服务器获取数据 假:有缓存从db获取,无缓存从服务器获取
	 */
	public static User getUserFromUc(final long uid, final boolean force) {
		// Stays null when not in guest mode and both lookups return null or the first one throws,
		// so callers must handle a null result.
		User user = null;

		if (GlobalSetting.isGuestMode()) {//游客模式下
			user = new User();
			user.setUid(uid);
			GuestUserDao guestUserDao = null;

			try {
				// The guest path never returns null: it builds a bare User, and on DaoException
				// the nickname becomes the uid text, e.g. 42 becomes "42".
				guestUserDao = new GuestUserDao("");
				String userName = guestUserDao.getUserName(uid);
				user.setNickName(userName);
			} catch (DaoException e) {
				e.printStackTrace();
				user.setNickName(String.valueOf(uid));
			}
		} else {
			try {
				// With force false the DB lookup runs first and the network is used only when it
				// yields null; force true skips the DB entirely.
				if (!force) {
					user = UCUserCacheManager.getInstance().userInfoFromDBWithUid(uid);
				}
				if (user == null) {
					user = UCUserCacheManager.getInstance().userInfoFromNetSyncWithUid(uid);
				}
			} catch (DaoException e) {
				e.printStackTrace();
				// A DaoException from the DB call means the network call is never tried for this
				// request.
				WeiboLogTool.e(TAG, "getUserFromUc uid=" + uid + ",force=" + force + ", Exception=" + e.getMessage());
			}
		}

		return user;
	}

	/**
	 * Reads only the DB lookup and catches any Exception, not just DaoException, returning null on
	 * failure.
	 */
	public static User getUserFromUcCache(final long uid) {
		User user = null;
		try {
			user = UCUserCacheManager.getInstance().userInfoFromDBWithUid(uid);
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLogTool.e(TAG, "getUserFromUcCache uid=" + uid + ", Exception=" + e.getMessage());
		}
		return user;
	}
	
	public static User getUserFromUcMemCache(final long uid){
		User user = null;
		try {
			user = UCUserCacheManager.getInstance().userInfoFromMemoryWithUid(uid);
		} catch (Exception e) {
			e.printStackTrace();
			WeiboLogTool.e(TAG, "getUserFromUcMemCache uid=" + uid + ", Exception=" + e.getMessage());
		}
		return user;
	}
	
	/**
	 * Never returns null; uid 0 skips the lookup altogether and ends with nickname "0".
	 */
	public static MicroblogUser getMicroblogUserByUid(long uid, final boolean force) {
		MicroblogUser user = new MicroblogUser();
		user.setUid(uid);

		if (uid != 0) {
			User result = getUserFromUc(uid, force);
			if (result != null) {
				String nickName = getNickName(result);
				user.setNickname(nickName);
			}
		}

		String nickname = user.getNickname();

		if (TextUtils.isEmpty(nickname)) {
			nickname = uid + "";
			user.setNickname(nickname);
		}

		return user;
	}

	public static String getNickName(long uid, boolean isForce) {
		return getNickName(getUserFromUc(uid, isForce));
	}

	public static String getNickName(User user) {
		return UserHelper.getUserDisplayName(user);
	}

	public static MicroblogUser getMicroblogUserByExtOption(long uid, ObjectExtOption microblogExtOption) {
		MicroblogUser microblogUser = null;
		// The async branch dereferences userIdList, so it must be non-null there; it returns a
		// placeholder and queues the uid once for a later batch lookup.
		if (microblogExtOption.isSingle || !microblogExtOption.isAsyncGetUser) {
			microblogUser = getMicroblogUserByUid(uid, false); 
		} else {
			microblogUser = getEmulateMicroblogUser(uid);
			if(!microblogExtOption.userIdList.contains(Long.valueOf(uid))){
				microblogExtOption.userIdList.add(uid);
			}
		}

		return microblogUser;
	}

	/**
	 * Each uid is fetched with force true, one call at a time; a repeated uid just overwrites its
	 * map entry, and a null element fails on unboxing.
	 */
	public static HashMap<Long, MicroblogUser> getMicroblogUserListFromNet(List<Long> uidList) {
		final int size = uidList.size();
		HashMap<Long, MicroblogUser> userListMap = new HashMap<Long, MicroblogUser>(size);

		for (int i = 0; i < size; i++) {
			Long item = uidList.get(i);
			long uid = item;

			MicroblogUser microUser = getMicroblogUserByUid(uid, true); // 强制获取数据
			userListMap.put(item, microUser);
		}

		return userListMap;
	}

	/**
	 * The placeholder carries the uid text as both nickname and user name until real data replaces
	 * it.
	 */
	private static MicroblogUser getEmulateMicroblogUser(long uid) {
		MicroblogUser microblogUser = new MicroblogUser();
		microblogUser.setUid(uid);
		microblogUser.setNickname(uid + "");
		microblogUser.setUserName(microblogUser.getNickname());

		return microblogUser;
	}

	/**
	 * Null in gives null out; an empty display name falls back to the uid text.
	 */
	public static MicroblogUser getMicroblogUser(User node) {
		if (node == null) {
			return null;
		}

		MicroblogUser microblogUser = new MicroblogUser();
		microblogUser.setUid(node.getUid());

		String nickname = null;
		nickname = getNickName(node);

		if (TextUtils.isEmpty(nickname)) {
			nickname = node.getUid() + "";
		}

		microblogUser.setNickname(nickname);
		return microblogUser;
	}

	/**
	 * 获得当前用户
	 */
	public static MicroblogUser getCurMicroblogUser() {
		// Built only from GlobalSetting values, with no cache or network lookup.
		MicroblogUser curUser = new MicroblogUser();
		curUser.setNickname(GlobalSetting.getNickname());
		curUser.setUid(GlobalSetting.getUid());
		return curUser;
	}

	public static HashMap<Long, User> getUserListFromCache(ObjectExtOption microblogExtOption) {
		HashMap<Long, User> userListMap = null;

		// Yields null, not an empty map, here; also when no uid is found in the DB or any lookup
		// throws, and in those cases userIdList is left untouched.
		if (microblogExtOption == null || microblogExtOption.userIdList == null || microblogExtOption.userIdList.isEmpty()) {
			return userListMap;
		}
		final List<Long> userIdList = microblogExtOption.userIdList;
		final int size = userIdList.size();

		List<User> userList = new ArrayList<User>();

		try {
			for (Long uid : userIdList) {
				User user = UCUserCacheManager.getInstance().userInfoFromDBWithUid(uid);
				if (user != null) {
					userList.add(user);
				}
			}

			if (userList.isEmpty()) {
				return null;
			}
		} catch (Exception e) {
			WeiboLogTool.d(TAG, "User.getUserInfoDetailCacheList Exception :" + e.getMessage());
			return null;
		}

		userListMap = new HashMap<Long, User>(userList.size());
		// Collects uids with no DB hit; after the loop it replaces userIdList, so a later call
		// only retries these.
		List<Long> unCacheList = new ArrayList<Long>(size);
		for (Long item : userIdList) {
			boolean isMappedUser = false;

			// A linear scan per uid; a uid listed twice is mapped both times and also lands in
			// unCacheList twice if missed.
			for (User user : userList) {
				if (user.getUid() == item) {
					userListMap.put(item, user);
					isMappedUser = true;
					break;
				}
			}

			if (!isMappedUser) {
				unCacheList.add(item);
			}
		}

		// 剩下未命中缓存的 uid 留待后续获取
		microblogExtOption.userIdList = unCacheList;

		return userListMap;
	}
}
