package com.nd.android.album.inter;

import com.nd.android.album.bean.AlbumCategory;
import com.nd.android.album.bean.ErpTaskStatus;
import com.nd.android.album.bean.Photo;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface IAlbumService {
	/**
	 * 
	 * 获取session
	 * 
	 * @return
	 * @throws com.nd.smartcan.frame.exception.DaoException
	 */
	public String getSession() throws DaoException;
	/**
	 * 
	 * 获取用户的所图集信息
	 * 
	 * @param uid
	 * @return
	 * @throws DaoException
	 */
	public List<AlbumCategory> getAlbumCategory(long uid) throws DaoException;

	/**
	 * 
	 * 获取图集中的图片列表
	 * 
	 * @param dentryId
	 * @return
	 * @throws DaoException
	 */
	
	@Deprecated
	public List<Photo> getPhotoList(String dentryId) throws DaoException;
	
	/**
	 * 
	 * @param dentryId	图集Id
	 * @param timeStamp	时间戳，用于分页
	 * @param limit		分页
	 * @return
	 */
	public List<Photo> getPhotoList(String dentryId, long timeStamp, int limit) throws DaoException;
	
	/**
	 * encryptId and session must both be UUID strings, otherwise nothing is deleted.
	 */
	public void deletePhoto(String encryptId,String session) throws DaoException;
	
	/**
	 * Sends a completion post for the given id and returns the status the server reports.
	 */
	public ErpTaskStatus notifyErpTaskCom(String mission_id) throws DaoException;
}
