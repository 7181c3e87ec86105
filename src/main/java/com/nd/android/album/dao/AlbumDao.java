/*
 * Builds album REST requests and turns their responses into album, photo, session and task-status
 * objects. Each method first sets the shared url field and then calls get or post from RestDao;
 * getResourceUri returns that field's current value. AlbumServiceImpl creates a new AlbumDao for
 * every call, so no other request can overwrite url between setting it and sending.
 */
package com.nd.android.album.dao;

import android.text.TextUtils;

import com.nd.android.album.bean.AlbumCategory;
import com.nd.android.album.bean.AlbumData;
import com.nd.android.album.bean.ErpTaskStatus;
import com.nd.android.album.bean.Photo;
import com.nd.android.album.bean.PhotoData;
import com.nd.android.album.common.AlbumSdkConfig;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDao extends RestDao<String> {

	/**
	 * Request address written by each method just before its request and read back by
	 * getResourceUri.
	 */
	private String url;

	@Override
	protected String getResourceUri() {
		return url;
	}
	
	public List<AlbumCategory> getAlbumCategory(long uid) throws DaoException {
		url = AlbumSdkConfig.getEnvironmentUrl() + "/albums/" + uid;

		// Any network or server failure reaches the caller as the declared DaoException.
		AlbumData data = get(url, null, AlbumData.class);
		return data.items;
	}
	
	public String getSession() throws DaoException{

		url = AlbumSdkConfig.getEnvironmentUrl() + "/sessions";
		String res = get(url, null,String.class);
		
		// Returns "" if the response is null, is not valid JSON or has no "session" key, because
		// getString throws JSONException when the key is missing.
		if (res != null) {
			JSONObject ld;
			try {
				ld = new JSONObject(res);
				return ld.getString("session");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
		
	}

	public List<Photo> getPhotoList(String dentryId) throws DaoException {
		List<Photo> list;
		// A null or empty dentryId returns a new empty list and sends no request.
		if (TextUtils.isEmpty(dentryId)) {
			list = new ArrayList<Photo>();
		} else {
			url = AlbumSdkConfig.getEnvironmentUrl() + "/albums/" + dentryId + "/photos";
			PhotoData data = get(url, null,PhotoData.class);
			list = data.items;
		}
		return list;
	}

	public List<Photo> getPhotoList(String dentryId,long timeStamp,int limit) throws DaoException {
		List<Photo> list;
		if (TextUtils.isEmpty(dentryId)) {
			list = new ArrayList<Photo>();
		} else {
			// The map keys match the ${dentry_id}, ${limit} and ${timestamp} placeholders in the
			// URL templates below.
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("dentry_id",dentryId);
			map.put("limit",limit);
			// A timestamp of 0 or less means the first page, so no timestamp parameter is sent;
			// for example, timeStamp 0 and limit 20 yield only the dentry id and limit.
			if (timeStamp > 0) {
				url = AlbumSdkConfig.getEnvironmentUrl() + "/albums/${dentry_id}/photos?timestamp=${timestamp}&$limit=${limit}";
				map.put("timestamp",timeStamp);
			} else {
				url = AlbumSdkConfig.getEnvironmentUrl() + "/albums/${dentry_id}/photos?$limit=${limit}";
			}
			
			PhotoData data = get(url, map,PhotoData.class);
			list = data.items;
		}
		
		return list;
	}
	
	public ErpTaskStatus notifyErpTaskCom(String dentryId) throws DaoException {
		url = AlbumSdkConfig.getEnvironmentUrl() + "/missions/selfie/" + dentryId;
		
		return post(null, null, ErpTaskStatus.class);
	}
}
