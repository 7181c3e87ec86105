/*
 * Uploads an image or file to the content service and blocks the calling thread until the upload
 * callbacks report a result, then returns the resulting file id. One image session is fetched
 * through getImageSession and cached in a static field for the whole process. The failure and
 * session-refresh callbacks clear that cache, so the next request fetches a new session. Both
 * upload methods start doUpload with this object as listener, then wait on oWait until onSuccess
 * or onLoadFail sets isUploadFinish and mFid. Non-GIF images are first scaled into a temporary
 * cache copy, and that copy is deleted after the upload.
 */
package com.nd.android.weiboui.business.com;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.im.common.lib.exception.ScaleException;
import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.ContentService_Upload;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboComponent;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import utils.StorageUtils;

public class MicroblogUploadCom implements ContentServiceExceptionListener,ContentServiceTransmitListener
{
    private static final String TAG = "MicroblogUploadCom";
    /**
     * File id written by the callbacks: the server id on success, "" on failure. An empty value
     * after the wait means the upload produced nothing.
     */
    private String mFid = "";
    /**
     * Kept so that onRefreshSession can fetch a new session for the same organisation as the
     * current upload.
     */
    private long mOrgId;
    private long mVirtualOrgId;
    /**
     * Monitor the upload methods wait on. It is set to null once the wait ends, and the callbacks
     * skip notifying when they find it null.
     */
    private Object oWait = new Object();
    /**
     * Shared by every instance and read or written only inside the static synchronized methods
     * below.
     */
    private static MicroblogImageSession mSessionInfo = null;
    /**
     * Set by either the success or the failure path, and ends the wait loop in the upload methods.
     */
    private boolean isUploadFinish = false;
    /**
     * Each wait wakes at least every 3000 ms to recheck isUploadFinish, so a notify that arrives
     * before the wait starts delays the return by at most one interval.
     */
    private static final int WAIT_DURATION = 3000; //3 seconds
    
    /**
     * Returns the cached session and calls the service only when nothing is cached. A null result
     * or an empty session string throws DaoException with code 400.
     */
    public synchronized static MicroblogImageSession getImageSession(long orgId, long vorgId) throws DaoException {
        if(mSessionInfo == null){
        	mSessionInfo = MicroblogServiceFactory.INSTANCE.getMicroblogUserService().getImageSession(orgId, vorgId);
        	if(mSessionInfo== null || TextUtils.isEmpty(mSessionInfo.getSession()) ) {
    			throw new DaoException(400, "uploadSid is empty");
    		}
        }
		return mSessionInfo;
	}
    public synchronized static void clearSession() {
    	mSessionInfo = null;
	}
    
    /**
     * 获取上传模块缓存路径路径
     */
    private String getUploadTempDirPath(Context context){
    	
    	// Prefers the external cache directory when storage is available and the directory is
    	// non-null, otherwise uses internal cache, then appends "/uploadTemp". A mkdirs failure is
    	// only logged, and the path is still returned.
    	StringBuilder cacheDirPath = new StringBuilder();
    	
    	if(StorageUtils.isExternalStorageAvailable() && context.getExternalCacheDir() != null){
    		cacheDirPath.append(context.getExternalCacheDir().getAbsolutePath());
    	}else{
    		cacheDirPath.append(context.getCacheDir().getAbsolutePath());
    	}
    	
    	//获取缓存路径失败
    	if(TextUtils.isEmpty(cacheDirPath.toString())){
    		return null;	
    	}
    	
    	cacheDirPath.append("/uploadTemp");
    	File cacheDir = new File(cacheDirPath.toString());
    	if(! cacheDir.exists()){
            if(cacheDir.mkdirs() == false){
            	WeiboLogTool.e(TAG, "mkdirs failed dir:" + cacheDir.getAbsolutePath());            	
            }
        }
        return cacheDir.getAbsolutePath();
    }

    public String[] uploadImage(String imgPath, long orgId, long vOrgId) throws DaoException {
        // The org ids are stored before the upload starts because the session-refresh callback
        // reads them mid-upload.
        mOrgId = orgId;
        mVirtualOrgId = vOrgId;
        MicroblogImageSession sessionInfo = getImageSession(orgId, vOrgId);
        return uploadImage(imgPath,sessionInfo);
    }
    
    private String[] uploadImage(String imgPath , MicroblogImageSession sessionInfo){
        
    	// Slot 0 receives the file id, slot 1 the width and slot 2 the height, all as strings.
    	String[] imgInfo = new String[3];
        if (TextUtils.isEmpty(imgPath)){
        	return null;
        }

        //返回宽、高信息键值key
        
         File file = new File(imgPath);
         Context context = SdkManager.sharedManager().getApp();
         // Only the lower-cased name suffix is checked, so "a.GIF" skips scaling and is uploaded
         // as it is.
         if (!file.getName().toLowerCase().endsWith("gif")) {
             //如果不是gif，才需要压缩
             String cacheDirPath = getUploadTempDirPath(context);
             
             //缓存路径为空，则不能继续
             if(TextUtils.isEmpty(cacheDirPath)) {
            	 return null;
             }
             
             // The cache copy keeps the source file name, so the uploaded name stays the same. Two
             // sources with the same name reuse one cache file.
             File cacheFile = new File(cacheDirPath + File.separator + file.getName());
             if (!cacheFile.exists()) {
                 try {
					cacheFile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
					return null;
				}
             }
             try {
                 Utils.scaleImage(
                         context, imgPath, cacheFile.getAbsolutePath());
             } catch (ScaleException e) {
                 //压缩失败，删除缓存文件
                 if(cacheFile.delete() == false){
                	 WeiboLogTool.e(TAG, "delete file failed filepath:" + cacheFile.getAbsolutePath());
                 }
                 return null;
             }
             // From here on file is the scaled copy. This is why the later deletes skip GIFs: only
             // the copy is removed, never the caller's file.
             file = cacheFile;
         }

        ContentService_Upload mImageUpload = new ContentService_Upload();
        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        entity.fileName = file.getName();
        entity.file = file;
        entity.session = sessionInfo.getSession();
        entity.path = sessionInfo.getPath();
        entity.isNeedFlashSend = false;
        
        //是否通过专网上传
        judgeNeedPangluUpload(entity,sessionInfo);

        //取出宽、高的信息
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes only the image bounds, without allocating pixels, to get the width and height
        // for the metadata.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.toString(), opts);
        
              
        try{
            // The same dimensions go both into the upload metadata and into the returned array.
            JSONObject metaExtra = new JSONObject();
            metaExtra.put("width", opts.outWidth);
            imgInfo[1] = String.valueOf(opts.outWidth);
            
            metaExtra.put("height", opts.outHeight);
            imgInfo[2] = String.valueOf(opts.outHeight);
            
            entity.metaJson = metaExtra;
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        try {
            mImageUpload.doUpload(context, entity, this, this);
        } catch (Exception e) {
            e.printStackTrace();
            if (!file.getName().toLowerCase().endsWith("gif") && file.delete() == false) {
            	WeiboLogTool.e(TAG, "delete file failed filepath:" + file.getAbsolutePath());
            }
            return null;
        }

        //阻塞等到回调完成
        synchronized (oWait) {
        	try {
        		WeiboLogTool.d(TAG, "before wait in loop");
				// The loop rechecks the flag after every wakeup, whether caused by notify, timeout
				// or a spurious wakeup, and exits only once a callback has set it.
				while(!isUploadFinish){
				    oWait.wait(WAIT_DURATION);
				}
        		WeiboLogTool.d(TAG, "after wait in loop");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	oWait = null;
		}

        // The scaled copy is deleted whether or not the upload succeeded.
        if (!file.getName().toLowerCase().endsWith("gif") && file.delete() == false) {
        	WeiboLogTool.e(TAG, "delete file failed filepath:" + file.getAbsolutePath());
        }
                
        if(TextUtils.isEmpty(mFid)){
        	return null;
        }
        
        imgInfo[0] = mFid;
       
        return imgInfo;
    }

    /**
     * Uploads the file unchanged, with the caller's metadata and no scaling. Exceptions from
     * doUpload propagate to the caller. Returns null for an empty path, "" on failure, or the fid.
     */
    public String uploadFile(String filePath, JSONObject metaInfo, long orgId, long vOrgId , boolean delFile)throws DaoException {
    	String fid = null;
        if (TextUtils.isEmpty(filePath)){
        	return fid;
        }

        mOrgId = orgId;
        mVirtualOrgId = vOrgId;
        MicroblogImageSession sessionInfo = getImageSession(orgId, vOrgId);
        File file = new File(filePath);
        Context context = SdkManager.sharedManager().getApp();

        ContentService_Upload mImageUpload = new ContentService_Upload();
        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        entity.fileName = file.getName();
        entity.file = file;
        entity.session = sessionInfo.getSession();
        entity.path = sessionInfo.getPath();
        entity.metaJson = metaInfo;
        
        //是否通过专网上传
        judgeNeedPangluUpload(entity,sessionInfo);
        
        mImageUpload.doUpload(context, entity, this, this);
        //阻塞等到回调完成
        synchronized (oWait) {
        	try {
        		WeiboLogTool.d(TAG, "before wait in loop");
				while(!isUploadFinish){
				    oWait.wait(WAIT_DURATION);
				}
        		WeiboLogTool.d(TAG, "after wait in loop");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	oWait = null;
        }

        // The source file is deleted only after a successful upload, so it is still there if the
        // caller retries.
        if (delFile && !TextUtils.isEmpty(mFid)) {
        	file.delete();
        }
        
        return mFid;
    }

    /**
     * 上传成功回调
     */
    @Override
    public void onSuccess(String taskId, String fid, String finalUrl) {
    	WeiboLogTool.d(TAG, " onSuccess");
    	// The flag is set under the lock after mFid, so the waiting loop cannot exit before the
    	// id is stored.
    	Object lock = oWait;
    	if(lock != null){
        	synchronized (lock) {
        		mFid = fid;
        		isUploadFinish =true;
        		lock.notify();
        	}
    	}
    }

    /**
     * 上传失败回调
     */
    @Override
    public void onFail(String taskId, String errorCode, int statusCode) {
    	WeiboLogTool.d(TAG, " onFail");
    	// Failure and exception callbacks share the same handling in onLoadFail.
    	onLoadFail();
    }

    /**
     * 上传过程回调
     */
    @Override
    public void onProgressed(String taskId, long uploadedSize, long fileLength) {
    }

    /**
     * sid过期回调
     */
    @Override
    public void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException {
        // Drops the cached session and fetches a new one for the org ids stored by the last upload
        // call, writing it into the entity. A failed fetch is only printed, and the entity keeps
        // its old session.
        try {
            clearSession();
            entity.session = getImageSession(mOrgId, mVirtualOrgId).getSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否下载取消功能
     */
    @Override
    public boolean isCancelled(String taskId) {
        // Uploads are never reported as cancelled.
        return false;
    }

    /**
     * 异常处理回掉
     */
    @Override
    public void onException(String taskId, String ex, boolean loadFail, Exception e) {
    	WeiboLogTool.d(TAG, " onException =" +e.getMessage());
    	onLoadFail();
    }

    /**
     * 上传失败后的处理
     */
    private void onLoadFail() {
    	// Clears mFid and the cached session so the next upload fetches a new session, then wakes
    	// the waiting thread.
    	isUploadFinish =true ;
    	if(oWait != null){
        	synchronized (oWait) {
        		mFid = "";
        		clearSession();
        		oWait.notify();
        	}
    	}
	}
    
    /**
	 * 通过Path解析出服务名称，用于专网
	 * @param sessionInfo
	 * @return 服务名称，失败返回""
	 */
	public static String getServiceName(MicroblogImageSession sessionInfo) {

		// Example: path "/svc/a/b" becomes "svc/a/b" after the leading slash is stripped and
		// yields "svc". A null session or an empty path yields "".
		String serviceName = "";
		if(sessionInfo != null
				&& !TextUtils.isEmpty(sessionInfo.getPath())) {
			String path = sessionInfo.getPath();
			
			//开头有"/" ,去掉
			if(path.startsWith("/")){
				path = path.substring(1);
			}
			
			String[] paths = path.split("/");
			if(paths!= null && paths.length >0 ){
				serviceName = paths[0];
			}else{
				// Reached only when split returns an empty array. For example, path "//" becomes
				// "/", which splits to no elements, so the unmodified path "//" is returned.
				serviceName = sessionInfo.getPath();
			}
			
		}
		return serviceName;
	}
    
	/**
	 * 判断是否需要走专网
	 */
	public static void judgeNeedPangluUpload(ContentServiceUploadEntity entity,MicroblogImageSession sessionInfo){
		// A null entity is left untouched. The component flag chooses direct=1 with the service
		// name parsed from the path, or direct=0 with an empty name.
		if(entity != null){
			
			//判断是否需要通过专网上传
			if (WeiboComponent.PROPERTY_NEED_PANGLU_UPDOWN) {
				entity.direct = 1;
				entity.serviceName = MicroblogUploadCom.getServiceName(sessionInfo);
			} else {
				entity.direct = 0;
				entity.serviceName = "";
			}		
		}
	}

}
