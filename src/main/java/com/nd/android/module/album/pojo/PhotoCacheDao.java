/*
 * Data access for Photo rows in table album_t_photo. Reads run on the caller's thread. Each write
 * starts a new thread and returns at once, so callers cannot tell when or whether a write
 * finished, and writes from separate calls are not ordered.
 */
package com.nd.android.module.album.pojo;

import com.nd.android.album.bean.Photo;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.List;

/**
 * 照片表dao
 */
public class PhotoCacheDao extends OrmDao<Photo, String> {
	
	/**
	 * For uid 42 and count 20 the SQL is "select * from album_t_photo where uid=42 limit 20".
	 */
	public List<Photo> getPhotoList(long uid, String start, int count) {
		String orderCondition = " limit " + count;
		String sql = "select * from album_t_photo where uid=" + uid + orderCondition;
		List<Photo> queryDataList = null;
		queryDataList = query(sql);
		
		return queryDataList;
	}
	
	public int executeRawAsync(final String wantExecStr,final String... objects){
		new Thread (new Runnable(){

			@Override
			public void run() {
				executeRaw(wantExecStr, objects);				
			}
			
		}).start();
		// Returns 0 at once, before the statement runs, so the value is not a row count.
		return 0;
	}
	
	public void insertAsync(final Photo wantAddBean){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				insert(wantAddBean);		
			}
		}).start();
	}
	
	public void insertAsync(final List<Photo> photoList) {
		// A null or empty list returns without starting a thread.
		if(photoList == null || photoList.isEmpty()) {
			return;
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				for(Photo photo : photoList) {
					insert(photo);							
				}
			}
		}).start();
	}
	
	/**
	 * 清空并重新添加列表
	 * @param list
	 * @param albumDentryId
	 */
	public void replaceAllAsync(final List<Photo> list, final String albumDentryId){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Deletes every row in the table, not only this album's. The delete and the
				// inserts run in one thread, so they happen in order.
				executeRaw("delete from album_t_photo");
				for (Photo photo : list) {
					// Each photo's album id is overwritten with albumDentryId before it is
					// inserted.
					photo.setAlbumId(albumDentryId);
					insert(photo);		
				}				
			}
		}).start();
	}
	
	public void deleteAsync(String dentryId) {
		// dentryId is bound as a statement parameter instead of being joined into the SQL.
		String deleteSql = "delete from album_t_photo where dentryId=?";
		executeRawAsync(deleteSql, dentryId);
	}
}
