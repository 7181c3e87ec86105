/*
 * Static helpers that turn album photo operations into calls on the CloudalbumHttpCom singleton.
 * The listing helpers page through the server in fixed-size batches and concatenate the pages into
 * one list. The upload helpers build a Photo whose Image points at a content-service dentry, taken
 * either from an MD5 quick upload or from a dentry the caller already holds. They post that Photo
 * and broadcast "action_upload_photo_success" when the server returns a photo. Editing and the ERP
 * selfie task status query are single pass-through calls.
 */
package com.nd.module_cloudalbum.sdk.util;

import com.nd.android.commons.bus.EventBus;
import com.nd.module_cloudalbum.sdk.CloudalbumHttpCom;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotoExts;
import com.nd.module_cloudalbum.sdk.model.ResultGetPhotos;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.util.Transmit.TransmitDaoManager;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片对象帮助类
 */
public class PhotoOperator {

	
	//从服务端获取照片列表
	public static List<Photo> getPhotoList(String strAlbumId,OrderTypePhotos.PhotosType photosType,OrderTypePhotos.OrderType orderType,AlbumOwner owner) throws ResourceException {
		List<Photo> listPhoto = new ArrayList<Photo>();
		List<Photo> listPhotoTmp;
		// Pages of 20 are fetched until one returns fewer than 20. For example, 45 photos are read
		// at offsets 0, 20 and 40, which return 20, 20 and 5. An exact multiple such as 40 costs
		// one extra request that returns empty.
		int offset = 0;
		int limit = 20;
		do {
			listPhotoTmp = getPhotoList(strAlbumId,photosType,orderType,offset,limit,owner);
			listPhoto.addAll(listPhotoTmp);
			offset += limit;
		} while (listPhotoTmp.size() >= limit);
		return listPhoto;
	}

	/**
	 * 从服务器端获取照片数据
	 * 
	 * @param strAlbumId
	 *            相册ID
	 * @param photosType
	 *            获取照片类型
	 * @param orderType
	 *            获取照片排序类型
	 * @param nOffset
	 *            游标
	 * @param nLimit
	 *            数量
	 * @return List<Photo> 照片列表
	 * @throws ResourceException 
	 */
	public static List<Photo> getPhotoList(String strAlbumId,OrderTypePhotos.PhotosType photosType,
			OrderTypePhotos.OrderType orderType, int nOffset, int nLimit,AlbumOwner owner) throws ResourceException {
		CloudalbumHttpCom com = CloudalbumHttpCom.getInstance();
		ResultGetPhotos ret = com.getPhotosList(strAlbumId,photosType, orderType, nOffset, nLimit,owner);
	
		// Only the page items are returned, and the other fields of the response are dropped.
		return ret.getItems();
	}
	
	
	//获取组图列表
		public static List<PhotoExt> getPhotoExtList(String strAlbumId,String strPhotoId,OrderTypePhotos.PhotosType photosType,OrderTypePhotos.OrderType orderType,AlbumOwner owner) throws ResourceException {
			List<PhotoExt> listPhoto = new ArrayList<PhotoExt>();
			List<PhotoExt> listPhotoTmp;
			int offset = 0;
			// Paging works the same as for the photo list, but in batches of 100, and strPhotoId
			// is passed unchanged with every page.
			int limit = 100;
			do {
				listPhotoTmp = getPhotoExtList(strAlbumId,strPhotoId,photosType,orderType,offset,limit,owner);
				listPhoto.addAll(listPhotoTmp);
				offset += limit;
			} while (listPhotoTmp.size() >= limit);
			return listPhoto;
		}

		/**
		 * 获取组图片列表
		 * 
		 * @param strAlbumId
		 *            相册ID
		 * @param photosType
		 *            获取照片类型
		 * @param orderType
		 *            获取照片排序类型
		 * @param nOffset
		 *            游标
		 * @param nLimit
		 *            数量
		 * @return List<PhotoExt> 组图片列表
		 * @throws ResourceException 
		 */
		public static List<PhotoExt> getPhotoExtList(String strAlbumId,String strPhotoId,OrderTypePhotos.PhotosType photosType,
				OrderTypePhotos.OrderType orderType, int nOffset, int nLimit,AlbumOwner owner) throws ResourceException {
			CloudalbumHttpCom com = CloudalbumHttpCom.getInstance();
			ResultGetPhotoExts ret = com.getPhotoExtsList(strAlbumId,strPhotoId,photosType, orderType, nOffset, nLimit,owner);
		
			// Only the items of this one page are returned.
			return ret.getItems();
		}
	
	/**
	 * 上传数据，原始文件
	 * 
	 * @param strAlbumId
	 *            相册ID
	 * @param strImageFilePath
	 *            照片本地存储文件
	 * @param strTitle
	 *            标题
	 * @param strDesc
	 *            描述
	 * @param owner
	 *            照片归属
	 * @return Photo 上传成功的照片
	 * @throws DaoException 
	 * @throws ResourceException 
	 */
	public static Photo uploadPhoto(String strAlbumId, String strImageFilePath,
			String strTitle, String strDesc,AlbumOwner owner) throws ResourceException, DaoException {
		// 上传数据，原始文件
		Photo uploadPhoto = new Photo();
		uploadPhoto.setAlbumId(strAlbumId);
		uploadPhoto.setDescription(strDesc);
		// The image is resolved before any album request, so a missing file or a null quick-upload
		// dentry returns null without posting anything.
		Image image  = newInstanceImage(strImageFilePath);
		if(image == null){
			return null;
		}
		uploadPhoto.setImage(image);
		uploadPhoto.setTitle(strTitle);

		CloudalbumHttpCom cloudalbumCom = CloudalbumHttpCom.getInstance();
		Photo resultPhoto = cloudalbumCom.postUploadPhoto(uploadPhoto,owner);
		if(resultPhoto != null){
			// Bus listeners receive this event only when the server returned a non-null photo.
			EventBus.postEvent("action_upload_photo_success");
		}
		return resultPhoto;
	}

	/**
	 * 使用已在网盘中的Dentry上传照片
	 * 
	 * @param dentry
	 *            图片在网盘中存在的Dentry
	 * @param strAlbumId
	 *            相册ID
	 * @param strImageFilePath
	 *            照片本地存储文件
	 * @param strTitle
	 *            标题
	 * @param strDesc
	 *            描述
	 * @param owner
	 *            照片归属
	 * @return Photo 上传成功的照片
	 * @throws DaoException 
	 * @throws ResourceException 
	 */
	public static Photo normalUploadPhoto(Dentry dentry, String strAlbumId,String strImageFilePath,
			String strTitle, String strDesc,AlbumOwner owner) throws ResourceException, DaoException {
		// 上传数据，原始文件
		Photo uploadPhoto = new Photo();
		uploadPhoto.setAlbumId(strAlbumId);
		uploadPhoto.setDescription(strDesc);
		
		// The Image is created before the file check but is discarded if the file is missing.
		Image pImage = new Image();
		// 文件不存在直接返回
		if (!LocalFileUtil.isExistFile(strImageFilePath)) {
			return null;
		}
		String strMD5 = Md5.getFileMD5(new File(strImageFilePath));
		String strDentry = "dentry://" + dentry.getDentryId();
		String strMime = LocalFileUtil.getFileExtensionName(strImageFilePath);
		pImage.setMd5(strMD5);
		pImage.setSrc(strDentry);
		pImage.setMime(strMime);
		pImage.setHeight(CommonUtils.getImageHeight(strImageFilePath));
		pImage.setWidth(CommonUtils.getImageWidth(strImageFilePath));
		pImage.setSize(CommonUtils.getImageSize(strImageFilePath));
		
		uploadPhoto.setImage(pImage);
		uploadPhoto.setTitle(strTitle);

		CloudalbumHttpCom cloudalbumCom = CloudalbumHttpCom.getInstance();
		Photo resultPhoto = cloudalbumCom.postUploadPhoto(uploadPhoto,owner);
		if(resultPhoto != null){
			EventBus.postEvent("action_upload_photo_success");
		}
		return resultPhoto;
	}
	
	/**
	 * 实例化照片的原文件
	 * @param strImageFilePath 照片本地存储文件
	 * @return 照片原文件，文件不存在或快速上传失败时为null
	 */
	public static Image newInstanceImage(String strImageFilePath) throws DaoException{
		Image pImage = new Image();
		if (!LocalFileUtil.isExistFile(strImageFilePath)) {
			return null;
		}
		String strMD5 = Md5.getFileMD5(new File(strImageFilePath));
		// The content service is asked for a dentry matching this MD5, stored under the file's
		// base name. A null dentry makes this method return null, and DaoExceptions other than a
		// retried 403 propagate.
		Dentry resultDentry = TransmitDaoManager.quickUploadByMd5(strMD5, new File(strImageFilePath).getName());
		if (resultDentry == null) {
			return null;
		}
		String strDentry = "dentry://" + resultDentry.getDentryId();
		String strMime = LocalFileUtil.getFileExtensionName(strImageFilePath);
		pImage.setMd5(strMD5);
		pImage.setSrc(strDentry);
		pImage.setMime(strMime);
		// Height, width and size are read from the local file, not from the service response.
		pImage.setHeight(CommonUtils.getImageHeight(strImageFilePath));
		pImage.setWidth(CommonUtils.getImageWidth(strImageFilePath));
		pImage.setSize(CommonUtils.getImageSize(strImageFilePath));
		 return pImage;
	}

	/**
	 * 编辑照片
	 * 
	 * @param bean
	 *            待编辑的数据
	 * @param strTitle
	 *            标题
	 * @param strDesc
	 *            描述
	 * @param owner
	 *            相册归属
	 * @return Photo 编辑成功之后的照片
	 * @throws ResourceException 
	 */
	public static Photo editPhoto(Photo bean, String strTitle, String strDesc,AlbumOwner owner) throws ResourceException {
		// The caller's bean is changed in place before the patch is sent, so it keeps the new
		// title and description even if the request throws.
		bean.setTitle(strTitle);
		bean.setDescription(strDesc);
		CloudalbumHttpCom cloudalbumCom = CloudalbumHttpCom.getInstance();
		return cloudalbumCom.patchEditPhoto(bean,owner);
	}
	
	/**
	 * 查询ERP自拍任务的状态
	 * @return 任务状态
	 * @throws ResourceException 
	 */
	public static ResultGetTaskStatus getErpSelfiseTaskStatus() throws ResourceException{
		// This is a plain pass-through, and it takes no album or owner arguments.
		CloudalbumHttpCom cloudalbumCom = CloudalbumHttpCom.getInstance();
		return cloudalbumCom.getErpSelfiesStatus();
	}
}
