/*
 * Uploads a zipped log archive to a content service and reports the result back to a server, one
 * upload at a time, for the single enum instance. checkUpLoad or doUpLoadFile picks a file and
 * calls upLoadingFile, which requests a session with device details and then hands the file to
 * ContentService, whose transmit listener sends the outcome through responseResult. Two flags
 * block a new upload while one is running or while its result report is in flight. The archive
 * path and message id are kept in shared preferences so that an unfinished upload can be resumed.
 * Progress reaches the UI as numeric codes sent to the handler.
 */
package com.nd.setting.ui.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceException;
import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.io.FileHelper;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.log.ConfigureLog4J;
import com.sdp.nd.social.settingui.SharedPrefUtil;
import com.sdp.nd.social.settingui.UpLogResponse;
import com.sdp.nd.social.settingui.CsInfo;
import com.sdp.nd.social.settingui.CsSession;
import com.sdp.nd.social.settingui.ResponseResultCommand;
import com.sdp.nd.social.settingui.GetSessionCommand;
import com.sdp.nd.social.settingui.CsSessionDao;

import java.io.File;
import java.io.IOException;

public enum UpLoadLogService {
    instance;

    /**
     * Replaced by each checkUpLoad or doUpLoadFile call; later callbacks send to whichever handler
     * is current and send nothing after clearHandler.
     */
    private Handler mHandler;
    private final static String TAG = "UpLoadLogService";
    /**
     * Set when an upload starts and cleared on a missing file, a session failure, an upload
     * exception, success or failure.
     */
    private boolean mIsRunning = false;
    /**
     * True from the start of responseResult until its post finishes, so checkUpLoad will not begin
     * a new upload meanwhile.
     */
    private boolean mReponseIsRunning = false;
    private boolean mUserOld = false; //上传文件入口标识，是否从已有log上上传
    /**
     * Set from the session response and sent with the result report; when resuming, genCsInfo
     * reloads it from preferences.
     */
    private String msg_id;

    UpLoadLogService() {
    }

    /**
     * networkType stays unset when there is no active network, and appVersion stays unset when the
     * package lookup fails. msgId is added only when mUserOld is set, so the caller must set
     * mUserOld first.
     */
    private CsInfo genCsInfo() {
        CsInfo csInfo = new CsInfo();
        csInfo.model = Build.MODEL;
        TelephonyManager tm = (TelephonyManager) AppFactory.instance().getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        csInfo.deviceId = tm.getDeviceId();

        ConnectivityManager connectMgr = (ConnectivityManager) AppFactory.instance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
        if (mNetworkInfo != null)
            csInfo.networkType = mNetworkInfo.getTypeName();
        PackageInfo packageInfo;
        try {
            String pname = AppFactory.instance().getApplicationContext().getPackageName();
            packageInfo = AppFactory.instance().getApplicationContext().getPackageManager()
                    .getPackageInfo(pname, PackageManager.GET_CONFIGURATIONS);
            String version = packageInfo.versionName;
            csInfo.appVersion = version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        csInfo.platform = "android";
        if (mUserOld){
            msg_id = getPrefMsgId();
            csInfo.msgId = msg_id;
        }
        return csInfo;
    }

    /**
     * 检查日志上传的进度，决定日志是否展示
     */
    public void checkUpLoad(Handler handler) {
        Logger.d("xxxxx", "checkUpLoad");
        mHandler = handler;
        File file = getFileByLogFilePath();
        // A new upload may start only if no upload is running, the saved file is not already
        // uploading in ContentService, and no result report is pending; otherwise the else branch
        // just sends 2.
        if (!(mIsRunning || (file != null && file.exists() && ContentService.instance.isUploading(file.getAbsolutePath())))
                && !mReponseIsRunning) {
            // No saved archive means a fresh one is built and uploaded at once; a saved archive
            // that exists leads to message 5 so the user can choose.
            if (file == null || !file.exists()) {
                Logger.d("xxxxx", "UpLoad Log");
                mHandler.sendEmptyMessage(2);
                mIsRunning = true;
                if (null == file || !file.exists()) {
                    removeLogFilePath();
                    file = getMAFLogFile();
                }
                upLoadingFile(file, false);
            } else {
                mReponseIsRunning = false;
                mHandler.sendEmptyMessage(5);
            }

        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(2);
            }
            Logger.d("xxxxx", "UpLoading now");
        }

    }

    /**
     * 用户选择上传日志，开始上传
     */
    public void doUpLoadFile(Handler handler, boolean userOld) {
        // userOld true reuses the saved file and its stored message id; false builds a new archive
        // from the backup logs.
        mHandler = handler;
        mIsRunning = true;
        Logger.d("xxxxx", "mIsRunning is true");
        File file = userOld ? getFileByLogFilePath() : getMAFLogFile();
        upLoadingFile(file, userOld);
    }

    /**
     * Returns null when no path is stored; the file it returns may no longer exist.
     */
    private File getFileByLogFilePath() {
        String path = SharedPrefUtil.getString(AppFactory.instance().getApplicationContext(), "up_log_path", null);
        File file = null;
        if (path != null) {
            file = new File(path);
        }
        return file;
    }

    private File getMAFLogFile() {
        File file = null;
        File dir = Environment.getExternalStorageDirectory();
        File fileTemp = new File(dir, "smartcanTestBackuplog");
        if (!fileTemp.exists()) {
            fileTemp.mkdirs();
        }
        // The folder is emptied first so that a zip left from an earlier run is not picked up.
        FileHelper.deleteDir(fileTemp, false);

        try {
            ConfigureLog4J.getInstance().moveBackupLogs(String.valueOf(fileTemp.getAbsolutePath()));
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "gen mafLog IOException");
        }

        // listFiles returns null if the folder cannot be read, and the method then returns null;
        // otherwise the first name containing ".zip" wins and its path is saved.
        File[] log_files = fileTemp.listFiles();
        if (log_files != null) {
            for (File f : log_files) {
                if (f != null && f.getName().contains(".zip")) {
                    Logger.v(TAG, "gen mafLog success");
                    file = f;
                    saveLogFilePath(file.getAbsolutePath());
                    break;
                }
            }
        }
        return file;
    }

    private void saveLogFilePath(String logFilePath) {
        SharedPrefUtil.putString(AppFactory.instance().getApplicationContext(), "up_log_path", logFilePath);
    }

        private void savePrefMsgId(String msg_id) {
        SharedPrefUtil.putString(AppFactory.instance().getApplicationContext(), "up_msg_id", msg_id);
    }

    private String getPrefMsgId(){
        return SharedPrefUtil.getString(AppFactory.instance().getApplicationContext(), "up_msg_id", null);
    }

    /**
     * Path and message id are removed together, so a later checkUpLoad never offers to resume with
     * a stale id.
     */
    private void removeLogFilePath() {
        SharedPrefUtil.remove(AppFactory.instance().getApplicationContext(), "up_log_path");
        SharedPrefUtil.remove(AppFactory.instance().getApplicationContext(), "up_msg_id");
    }

    /**
     * Only success sends 4; failures have already sent 3 in their own paths.
     */
    private void showToastSucess(boolean success) {
        if (success && mHandler != null) {
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * The flag is raised before the post, and both callbacks lower it and send 4 on success, so a
     * failed report still shows success to the user if the upload itself worked.
     */
    private void responseResult(final boolean success, String reason, String servicePath) {
        mReponseIsRunning = true;
        UpLogResponse responseSign = new UpLogResponse();
        responseSign.success = success;
        responseSign.reason = reason;
        responseSign.msgId = msg_id;
        if (servicePath != null) {
            responseSign.servicePath = servicePath;
        }
        new ResponseResultCommand(responseSign)
                .post(new CommandCallback<UpLogResponse>() {
                    @Override
                    public void onSuccess(UpLogResponse build) {
                        mReponseIsRunning = false;
                        showToastSucess(success);
                        Logger.d(TAG, "responseResult onSuccess");
                    }

                    @Override
                    public void onFail(Exception e) {
                        mReponseIsRunning = false;
                        showToastSucess(success);
                        Logger.e(TAG, "responseResult onFail");
                    }
                });
    }

    /**
     * A missing file clears the stored preferences and sends 3 without contacting the server.
     * mUserOld is set before genCsInfo so that a resumed upload carries its stored message id.
     */
    private void upLoadingFile(final File file, boolean userOld) {
        Logger.d("xxxxx", "begin UpLoad Log");
        if (file == null || !file.exists()) {
            Logger.d("xxxxx", "file is no exist");
            removeLogFilePath();
            mIsRunning = false;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(3);
            }
            return;
        }
        mUserOld = userOld;
        CsInfo csInfo = genCsInfo();
        //获取session
        new GetSessionCommand(csInfo)
                .post(new CommandCallback<CsSession>() {
                    @Override
                    public void onSuccess(CsSession result) {
                        onSession(result);
                    }

                    @Override
                    public void onFail(Exception e) {
                        Logger.e(TAG, "getSessionFail");
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(3);
                        }
                        mIsRunning = false;
                    }

                    public void onSession(CsSession session) {
                        Logger.d("xxxxx", "getSessionSuccess");
                        if (session == null) {
                            mIsRunning = false;
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(3);
                            }
                        } else {
                            ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
                            entity.uploadType = 0;
                            entity.file = file;
                            entity.session = session.getSession();
                            entity.path = session.getPath();
                            entity.fileName = session.getFileName();
                            msg_id = session.getMsgId();
                            // Persisted as soon as the session arrives, so a resumed upload after
                            // an interruption can report under the same message id.
                            savePrefMsgId(msg_id);
                            //上传csSdk
                            try {
                                // Failures can arrive through the exception listener or a thrown
                                // ContentServiceException; both clear mIsRunning and send 3.
                                ContentService.instance.doUpload(AppFactory.instance().getApplicationContext(), entity, transmitListener, new ContentServiceExceptionListener() {
                                    @Override
                                    public void onException(String servicePath, String localPath, boolean isUpload, Exception e) {
                                        e.printStackTrace();
                                        mIsRunning = false;
                                        if (mHandler != null) {
                                            mHandler.sendEmptyMessage(3);
                                        }
                                        Logger.i(TAG, "ContentServiceExceptionListener onException : remoteUrl = " + servicePath
                                                + ", localFilePath = " + localPath
                                                + ", isDownFile = " + isUpload + ", e = " + e.toString());
                                    }
                                });
                            } catch (ContentServiceException e) {
                                e.printStackTrace();
                                Logger.e(TAG, "ContentServiceException upLogFail");
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(3);
                                }
                                mIsRunning = false;
                            }
                        }
                    }
                });

    }

    /**
     * One listener is shared by every upload, so it reports through the current mHandler and
     * msg_id.
     */
    private ContentServiceTransmitListener transmitListener = new ContentServiceTransmitListener() {
        @Override
        public void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException {
            getSession(entity);
        }

        // Fetches a new session synchronously; if the DAO fails the session is null and the entity
        // keeps its earlier session, path and file name.
        private void getSession(ContentServiceUploadEntity entity) {
            CsInfo csInfo = genCsInfo();
            CsSession session = null;
            try {
                session = new CsSessionDao().post(csInfo, null, CsSession.class);
            } catch (DaoException e) {
                e.printStackTrace();
            }
            if (entity == null) {
                entity = new ContentServiceUploadEntity();
            }
            entity.uploadType = 0;
            if (session != null) {
                entity.session = session.getSession();
                entity.path = session.getPath();
                entity.fileName = session.getFileName();
            }
        }

        @Override
        public void onSuccess(String localPath, final String remoteUrl, String userResult) {
            // responseResult raises mReponseIsRunning before mIsRunning is cleared, so checkUpLoad
            // stays blocked until the report is done.
            responseResult(true, "success", remoteUrl);
            // Clearing the stored path means the next checkUpLoad builds a new archive rather than
            // offering to resume this one.
            removeLogFilePath();
            mIsRunning = false;
        }

        @Override
        public void onProgressed(String remoteUrl, long current, long total) {
        }

        @Override
        public boolean isCancelled(String remoteUrl) {
            // Always false, so an upload started here is never cancelled through this listener.
            return false;
        }

        @Override
        public void onFail(String servicePath, String msg, int errorCode) {
            Logger.e(TAG, "ContentService onFail:" + msg);
            // An empty message is replaced so the report always carries a reason; the stored path
            // is kept, so a later checkUpLoad can offer to resume.
            msg = TextUtils.isEmpty(msg) ? "up cs Fail" : msg;
            responseResult(false, msg, null);
            mIsRunning = false;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(3);
            }
        }

    };

    /**
     * Callbacks that run after this skip their handler messages, because each one checks for null
     * before sending.
     */
    public void clearHandler(){
        mHandler = null;
    }

}
