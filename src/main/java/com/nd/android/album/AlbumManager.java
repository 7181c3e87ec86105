/*
 * Lazily creates one shared AlbumManager, synchronized so concurrent first calls build one
 * instance, which holds an AlbumServiceImpl for callers to use.
 */
package com.nd.android.album;

import com.nd.android.album.impl.AlbumServiceImpl;
import com.nd.android.album.inter.IAlbumService;

public class AlbumManager {
	public IAlbumService albumService;

	private static AlbumManager instance;

	private AlbumManager() {
		albumService = new AlbumServiceImpl();
	}

	//懒加载
	public static synchronized AlbumManager getInstance(){		
		if(instance == null){
			instance = new AlbumManager();
		}
		return instance;
	}

	public IAlbumService getAlbumService() {
		return albumService;
	}

}
