/*
 * Implements IAlbumService on top of AlbumDao and the content SDK's Dentry. Every read, and the
 * task notification, creates a fresh AlbumDao and returns its result unchanged. deletePhoto runs
 * locally: it parses both ids as UUIDs and deletes the dentry only when both parse.
 */
package com.nd.android.album.impl;

import android.text.TextUtils;

import com.nd.android.album.bean.AlbumCategory;
import com.nd.android.album.bean.ErpTaskStatus;
import com.nd.android.album.bean.Photo;
import com.nd.android.album.dao.AlbumDao;
import com.nd.android.album.inter.IAlbumService;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.UUID;

public class AlbumServiceImpl implements IAlbumService {

	@Override
	public String getSession() throws DaoException {
		// A new AlbumDao per call, so the url field it mutates is never shared between requests.
		AlbumDao dao = new AlbumDao();
		return dao.getSession();
	}
	
	@Override
	public List<AlbumCategory> getAlbumCategory(long uid) throws DaoException {
		AlbumDao dao = new AlbumDao();
		return dao.getAlbumCategory(uid);
	}

	@Override
	@Deprecated
	public List<Photo> getPhotoList(String dentryId) throws DaoException {
		AlbumDao dao = new AlbumDao();		
		return dao.getPhotoList(dentryId);		
	}

	@Override
	public List<Photo> getPhotoList(String dentryId, long timeStamp, int limit) throws DaoException {
		AlbumDao dao = new AlbumDao();		
		return dao.getPhotoList(dentryId,timeStamp,limit);
	}

	@Override
	public void deletePhoto(String dentryId,String session) throws DaoException {
		// A null or empty id returns without error and deletes nothing.
		if (TextUtils.isEmpty(dentryId)) {
			return;
		}
		Dentry dentry = new Dentry.DentryBuilder().build();
		// An unparsable dentryId or session stops the delete below.
		UUID uuidDentry = this.format(dentryId);
		// The id is set before the validity check; if either parse fails, this builder-made dentry
		// is simply discarded.
		dentry.setDentryId(uuidDentry);
		UUID uuidSession = this.format(session);
		if (uuidDentry == null || uuidSession == null) {
			return;
		}
		
		dentry.delete(uuidSession);
		
	}

	@Override
	public ErpTaskStatus notifyErpTaskCom(String dentryId) throws DaoException {
		AlbumDao dao = new AlbumDao();		
		return dao.notifyErpTaskCom(dentryId);
	}

	/**
	 * Returns null, with no exception thrown, for any string that is not in UUID form, including
	 * null, since UUID.fromString throws and the exception is caught here.
	 */
	private UUID format(String uuid) {
		try {
			return UUID.fromString(uuid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
