/*
 * Runs one log upload and reports its result to the server, telling an IUploadCallback about each
 * stage. checkUpLoad refuses while a transfer or report is still pending. If earlier logs exist it
 * offers them; otherwise it resets the stored state and uploads fresh logs. After the user
 * chooses, upLoadingFile(boolean) is the entry point. An upload first asks the server for a
 * session, sending device details. It then hands the file and session to ContentService, and on
 * transfer success or failure posts a feedback command carrying msg_id. Local files and
 * preferences are cleared only after that feedback succeeds.
 */
package com.nd.setting.module.log.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceException;
import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.module.log.model.cs.CsFeedBackInfo;
import com.nd.setting.module.log.model.cs.CsInfo;
import com.nd.setting.module.log.model.cs.CsSession;
import com.nd.setting.module.log.model.cs.command.CsFbCommand;
import com.nd.setting.module.log.model.cs.command.CsSessionCommand;
import com.nd.setting.module.log.model.cs.dao.CsSessionRequestsDao;
import com.nd.setting.utils.PreferenceHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;

public class UploadLogService {

    /**
     * Set when an upload begins; cleared on every failure path and on transfer success, and read
     * by checkUpLoad to refuse overlapping uploads.
     */
    private boolean mIsRunning;
    /**
     * Whether the current upload resends earlier logs. It decides the cleanup after feedback and
     * makes genCsInfo send the stored message id.
     */
    private boolean mUserOld;
    /**
     * True from the start of responseResult until its feedback command answers, so checkUpLoad
     * still reports busy after mIsRunning drops.
     */
    private boolean mReponseIsRunning;
    private IUploadCallback mCallback;
    private static final String TAG = "UpLoadLogService";
    /**
     * Message id from the latest session; it is also saved to preferences so that a later resend
     * can reuse it.
     */
    private String msg_id;
    public UploadLogService( IUploadCallback uploadCallback ){
    	mCallback = uploadCallback;
    	if (Boolean.FALSE) {
    		System.out.println(Hack.class);
    	}
	}
	/**
	 * One listener shared by every upload this instance starts.
	 */
	private ContentServiceTransmitListener transmitListener = new ContentServiceTransmitListener() {
	    {
	        if (Boolean.FALSE) {
	            System.out.println(Hack.class);
	        }
	    }

	    // Returns false so the transfer is never cancelled; the engine asks this while it sends.
	    @Override
	    public boolean isCancelled(String localPath) {
	        Logger.w(TAG, "ContentService Cancelled:");
	        return false;
	    }

	    @Override
	    public void onSuccess(String localPath, String dentryId, String response) {
	        // responseResult marks the feedback as pending before mIsRunning is cleared, so
	        // checkUpLoad never sees an idle gap between the two.
	        responseResult(true,"success",dentryId);
	        mIsRunning = false;

	    }

	    @Override
	    public void onProgressed(String localPath, long current, long total) {

	    }

	    @Override
	    public void onFail(String localPath, String reason, int errorCode) {
	        Logger.e(TAG, "ContentService onFail:" + reason);
	        String temp = reason;
	        if (TextUtils.isEmpty(reason)) {
	            temp = "up cs Fail";
	        }
	        // The callback hears of the failure here and again when the feedback command
	        // completes, through its onSuccess or onFail.
	        responseResult(false, temp,null);
	        mIsRunning = false;
	        if( mCallback != null ){
	        	mCallback.onFail(null);
	        }
	    }

	    @Override
	    public void onRefreshSession(ContentServiceUploadEntity contentServiceUploadEntity) throws ResourceException {
	        // getSession overwrites the entity's session, path and file name in place, on this
	        // callback's thread.
	        getSession(contentServiceUploadEntity);
	    }
	};
	
	/**
	 * dentry_id is passed only from a successful transfer and left unset on failure.
	 */
	private void responseResult( final boolean success , String msg , String dentry_id ){
        mReponseIsRunning = true;
        CsFeedBackInfo info = new CsFeedBackInfo();
        info.success = success;
        info.msg = msg;
        info.msg_id = msg_id;
        if( dentry_id != null ){
        	info.dentry_id = dentry_id;
        }
        CsFbCommand csFbCommand = new CsFbCommand(info);
        csFbCommand.post(new CommandCallback<CsFeedBackInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(CsFeedBackInfo feedbackInfo) {
                Logger.d(TAG,"responseResult onSuccess");
                mReponseIsRunning = false;
                if( mCallback != null ){
                    if( success ){
                        // A resend zipped every listed archive, so the whole list is cleared; a
                        // new upload prunes only the file just sent.
                        if( mUserOld ){
                        	UploadLogFileUtil.removeLogFile();
                        }else{
                        	UploadLogFileUtil.removeUploadLogFile();
                        }
                        mCallback.onSuccess();
                    }else {
                    	mCallback.onFail(null);
                    }
                }

            }

            @Override
            public void onFail(Exception e) {
                Logger.e(TAG,"responseResult onFail");
                mReponseIsRunning = false;
                if( mCallback != null ){
                	mCallback.onFail(e);
                }

            }
        });
	}



    public void checkUpLoad(){
    	Logger.d("xxxxx", "checkUpLoad");
    	File upLoadFile =  UploadLogFileUtil.getUploadFilePath();
    	// Busy when this instance is uploading, when ContentService still reports the stored
    	// uploading file as in transfer, or when feedback is pending.
    	if( mIsRunning || ( upLoadFile != null && upLoadFile.exists()  && ContentService.instance.isUploading(upLoadFile.getAbsolutePath()) ) || mReponseIsRunning ){
    		Logger.d("xxxxx", "UpLoading now");
    		if( mCallback != null ){
    			mCallback.onUploading();
    		}
    		return;
    	}
    	//判断是否有上次保存的文件
    	if( UploadLogFileUtil.isExistOldFile() ){
    		mReponseIsRunning = false;
    		if( mCallback != null ){
    			mCallback.onExistOldLog();
    		}
    	}else{	
    		// The reset clears the list, the uploading path and the message id, so the list
    		// afterwards holds only the archive about to be made.
    		UploadLogFileUtil.removeLogFile();
    		upLoadingFile(UploadLogFileUtil.getUpLoadLogFile(true),false);	
    	}
    }



    /**
     * Calls onStart, builds a new archive or a zip of earlier logs according to useOld, then
     * uploads it.
     */
    public void upLoadingFile( boolean useOld ){
    	mIsRunning = true;
    	if( mCallback != null ){
    		mCallback.onStart();
    	}
    	Logger.d("xxxxx", "mIsRunning is true");
    	File file;
    	if( useOld ){
    		file = UploadLogFileUtil.getUpLoadLogFile(false);
    	}else {
    		file = UploadLogFileUtil.getUpLoadLogFile(true);
    	}
    	upLoadingFile(file,useOld);
    }

    /**
     * A null or missing file fails at once with a DaoException tagged "SETTING/FILE_NOT_EXIST",
     * without contacting the server.
     */
    private void upLoadingFile( final File upLoadFile , boolean useOld ){
    	Logger.d("xxxxx", "UpLoad Log");
    	mIsRunning = true;
    	if( mCallback != null ){
    		mCallback.onUploading();
    	}
    	Logger.d("xxxxx", "begin UpLoad Log");
    	if( upLoadFile != null && upLoadFile.exists() ){
    		// Must be set before genCsInfo, which reads it to decide whether to send the stored
    		// message id.
    		mUserOld = useOld;
    		CsInfo csInfo = genCsInfo();
    		CsSessionCommand csSessionCommand = new CsSessionCommand( csInfo );
    		csSessionCommand.post(new CommandCallback<CsSession>() {
    			{
    				if (Boolean.FALSE) {
    					System.out.println(Hack.class);
    				}
    			}

    			@Override
    			public void onSuccess(CsSession result) {
    				Logger.d("xxxxx", "getSessionSuccess");
    				// A null session ends the upload as a failure with no exception for the
    				// callback.
    				if( result == null ){
    					mIsRunning = false;
    					if( mCallback != null ){
    						mCallback.onFail(null);
    					}
    				}else{
    					ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
    					entity.uploadType = 0;
    					entity.file = upLoadFile;
    					entity.session = result.getSession();
    					entity.path = result.getPath();
    					entity.fileName = result.getFile_name();
    					// Stored so that a later resend can include this message id in its session
    					// request.
    					msg_id = result.getMsg_id();
    					savePrefMsgId(msg_id);
    					try {
    						// A ContentServiceException is thrown synchronously and caught below,
    						// while later errors reach the exception listener; both end in
    						// onFail(null).
    						ContentService.instance.doUpload(AppFactory.instance().getApplicationContext(), entity, transmitListener, new ContentServiceExceptionListener() {
    							{
    								if (Boolean.FALSE) {
    									System.out.println(Hack.class);
    								}
    							}

    							@Override
    							public void onException(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
    								Logger.e(TAG,e.getMessage());
    								mIsRunning = false;
    								 if( mCallback != null ){
    								        mCallback.onFail(null);
    								   }
    								Logger.i(TAG, "ContentServiceExceptionListener onException : remoteUrl = " + remoteUrl + ", localFilePath = "
    										+ localFilePath + ", isDownFile = " + isDownFile + ", e = " + e.toString());
    							}       
    						});
    					} catch (ContentServiceException e1) {
    				    	Logger.e(TAG, "ContentServiceException upLogFail");
        					if( mCallback != null ){
        						mCallback.onFail(null);
        					}
    				    	mIsRunning = false;
    					}
    				}
    			}
    			
    			@Override
    			public void onFail( Exception e  ) {
    				Logger.e(TAG, "getSessionFail");
    				if( mCallback != null ){
    					mCallback.onFail(e);
    				}
    				mIsRunning = false;
    			}
    		});
    	}else{
    		Logger.d("xxxxx", "file is no exist");
            mIsRunning = false;
            if( mCallback != null ){
            	DaoException exception = new DaoException(0, "file is no exist");
            	ExtraErrorInfo extraErrorInfo = new ExtraErrorInfo("SETTING/FILE_NOT_EXIST", null, null, null, null, null);
            	exception.setExtraErrorInfo(extraErrorInfo);
            	mCallback.onFail(exception);
            }
    	}
    }
    
    
    /**
     * Runs synchronously. A DaoException is only logged, and then the entity keeps its earlier
     * session, path and file name.
     */
    private void getSession( ContentServiceUploadEntity info ){
        CsInfo csInfo = genCsInfo();
        CsSessionRequestsDao csSessionRequestsDao = new CsSessionRequestsDao();
        CsSession session = null;
        try {
            session = csSessionRequestsDao.post(csInfo, null, CsSession.class);
        } catch (DaoException e) {
            Logger.e(TAG,e.getMessage() );
        }
        if( info == null ){
            info = new ContentServiceUploadEntity();
        }
        info.uploadType = 0;
        if ( session != null ){
            info.session = session.getSession();
            info.path = session.getPath();
            info.fileName = session.getFile_name();
        }
    }
    
    /**
     * Collects the device model and the TelephonyManager device id, which requires the
     * READ_PHONE_STATE permission. It also collects the active network's type name, when a network
     * is present, and the app's versionName, which goes into os_ver. The platform is set to
     * "android", and the stored message id is added only for a resend.
     */
    private CsInfo genCsInfo(){
        CsInfo csInfo = new CsInfo();
        csInfo.model = Build.MODEL;

        TelephonyManager tm = (TelephonyManager) AppFactory.instance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        csInfo.imei = imei;

        ConnectivityManager connectivityManager;
        connectivityManager =(ConnectivityManager) AppFactory.instance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null){
            csInfo.network_type = networkInfo.getTypeName();
        }
        try {
            String pkgname = AppFactory.instance().getApplicationContext().getPackageName();
            PackageInfo info = AppFactory.instance().getApplicationContext().getPackageManager().getPackageInfo(pkgname, PackageManager.GET_CONFIGURATIONS);
            csInfo.os_ver = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG,e.getMessage());
        }
        csInfo.platform_type = "android";
        if( mUserOld ){
        	msg_id = getPrefMsgId();
        	csInfo.msg_id = msg_id;
        }

        return csInfo;
    }
    
    /**
     * Uses the same key as UploadLogFileUtil's SP_KEY_UP_MSG_ID, so that class's removals clear
     * this value.
     */
    private void savePrefMsgId( String msg_id ){
        PreferenceHelper.putString(AppFactory.instance().getApplicationContext(), "up_msg_id", msg_id);
    }
    
    private String getPrefMsgId(){
        return PreferenceHelper.getString(AppFactory.instance().getApplicationContext(),"up_msg_id",  null);
    }
}
