/*
 * A lazily created singleton that caches the session id from the album SDK. getSession fetches it
 * when it is missing. clearSession forces a refetch; AlbumUploadCom calls it after upload failures
 * and AlbumComponent calls it on logout.
 */
package com.nd.android.module.album.util;

import com.nd.android.album.AlbumManager;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 保持会话ID
 */
public class SessionHolder{
	/** 会话ID */
	private String mSession;
	
	/** 单例对象 */
	private static SessionHolder instance;
	
	/**
	 * 禁止创建
	 */
	private SessionHolder(){
	}
	
	/**
	 * 单例获取实例对象
	 * @return
	 */
	public static SessionHolder getInstance(){
		if(instance == null){
			instance = new SessionHolder();
		}
		return instance;
	}
	
	/** 获取会话ID，为空时重新从相册SDK获取，仍为空则抛出异常 */
	public String getSession() throws DaoException {
		// A blank value counts as missing. If the SDK also returns blank, a DaoException with code
		// 400 is thrown and mSession stays blank, so the next call asks the SDK again.
		if (mSession == null || "".equals(mSession.trim())) {

			mSession = AlbumManager.getInstance().getAlbumService().getSession();
			if (null == mSession || "".equals(mSession.trim())) {
				throw new DaoException(400,
						"session id is empty");
			}
		}
		return mSession;
	}
	
	/** 清空会话id */
	public void clearSession() {
		mSession = null;
	}
}
