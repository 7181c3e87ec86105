/*
 * Shows a chat list item whose message carries a file: an upload view for messages this side
 * sends, and a download view for received ones. setData derives the download URL from the file. A
 * message that is not received shows its upload state and, while sending, listens to its
 * conversation's upload manager. A received message registers with the shared download manager and
 * restores the display from stored download info. Callbacks that don't match this item's file path
 * or download URL are ignored. Downloads carry a session URL parameter, and after a 403 error they
 * are retried once with a session fetched from the server.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.CSDownloadLogger;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.viewInterface.chat.chatListItem.IDownloadDisplay;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.content.model.Dentry;

import java.io.File;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.fileTransmit.ISession;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.fileTransmit.UploadInfo;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public abstract class ChatListItemView extends ChatListItemViewBase {
    /**
     * Never assigned in this class; while it is null, every upload display step below is skipped.
     */
    protected IUploadDisplay uploadDisplay;
    /**
     * Never assigned in this class; while it is null, showReceiveLayout does nothing and download
     * callbacks update no UI.
     */
    protected IDownloadDisplay downloadDisplay;
    protected TextView mProgressReceive;
    protected ImageView mFailReceive;
    /**
     * Filled lazily by initUploadManager from the current message's conversation, and reused after
     * that.
     */
    protected CSFileUploadManager mUploadManager;
    /**
     * Set on every setData from the current file, so callbacks compare against the URL of the
     * message now bound and drop events for rows bound earlier.
     */
    protected String downloadUrl;

    public ChatListItemView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // The layout is inflated before super.initView, because the base's findViewById lookups
        // need these children to exist. This runs from the base constructor, before this class's
        // field initializers (the two listeners) have run.
        StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme).inflate(R.layout.im_chat_sdpmsg_item, this, true);
        mProgressReceive = (TextView) findViewById(R.id.progress_receive);
        mFailReceive = (ImageView) findViewById(R.id.msg_status_receive);
        super.initView(context);
    }

    @Override
    public void setData(ISDPMessage message) {
        if (null != message) {
            // Must run first: it stores mMessage, which showSendLayout and initUploadManager read.
            super.setData(message);
            //计算下载链接
            downloadUrl = initDownloadUrl();
            //显示本地情况
            if (message.getStatus() != MessageStatus.RECEIVED) {
                // Every status except RECEIVED (sending, sent, failed, forbidden) takes the upload
                // path.
                showSendLayout();
                ISDPFile file = getSDPFile();
                if (null != file && message.getStatus() == MessageStatus.SEND_SENDING) {
                    initUploadManager();
                    // The item subscribes to upload events only while the message is sending.
                    // onDetachedFromWindow removes the listener again.
                    mUploadManager.addUploadListener(uploadListener);
                }
            }else{
                showReceiveLayout();
            }

            //隐藏通用进度条显示
            mProgressReceive.setVisibility(GONE);
            mFailReceive.setVisibility(GONE);
            // Only send-side indicators are revealed here, so the receive progress and fail icon
            // hidden above stay hidden.
            setMessageStatus(message);

            // Handlers are rebound on every setData. The resend handler reads mMessage when
            // clicked, so a recycled row resends the message it currently shows. Tapping the
            // receive fail icon retries the download and shows a toast when offline.
            mFailReceive.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadAction(true);
                }
            });

            mFailSend.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    doResend(mMessage);
                }
            });
        }
    }

    /**
     * Returns the file attached to the current message, or null. A null result leaves the download
     * URL null and makes path checks fail, so no upload events are accepted.
     */
    abstract ISDPFile getSDPFile();

    /**
     * Maps the send status to an upload layout; any other status shows nothing. For example,
     * SEND_SENDING with stored upload info now=512 and total=2048 calls showUploadingLayout(512,
     * 2048). If no info is stored yet, the layout waits for progress callbacks.
     */
    protected void showSendLayout() {
        if(null!= uploadDisplay) {
            MessageStatus sendStatus = mMessage.getStatus();
            if (sendStatus == MessageStatus.SEND_SUCCESS) {
                uploadDisplay.showUploadSuccessLayout(null);
            } else if (sendStatus == MessageStatus.SEND_FAIL || sendStatus == MessageStatus.SEND_FORBIDDEN) {
                uploadDisplay.showUploadFailLayout();
            }else if (sendStatus == MessageStatus.SEND_SENDING) {
                ISDPFile file =getSDPFile();
                if(null != file && !TextUtils.isEmpty(file.getPath())) {
                    Log.e("ChatListItemVIew","show sending");
                    initUploadManager();
                    UploadInfo info = mUploadManager.getUploadInfo(file.getPath());
                    if(null != info){
                        uploadDisplay.showUploadingLayout(info.getNow(), info.getTotal());
                    }

                }else{
                    Log.e("ChatListItemVIew","showSendLayout file or path is null");

                }
            }

        }
    }

    private void showReceiveLayout()  {
        if(null != downloadDisplay) {
            // The listener is registered before the stored state is read, so progress events that
            // arrive after this point reach the item.
            DownloadManager.INSTANCE.registerDownloadListener(getContext(), downloadListener);
            IDownloadInfo info = getDownloadInfo(downloadUrl);
            if(null != info){
                showLayoutByDownloadState(info);
            }else{
                downloadDisplay.showDownloadPrepareLayout(downloadUrl);
            }
        }
    }

    /**
     * Turns stored download info into a layout. A null state or CANCEL shows the prepare layout,
     * so the user can start again. A FINISHED state counts as success only if the local file still
     * exists at the recorded size.
     */
    private void showLayoutByDownloadState( @NonNull IDownloadInfo info){
        if(null != downloadDisplay) {
            if(null == info.getState()){
                downloadDisplay.showDownloadPrepareLayout(info.getUrl());
            }else {
                switch (info.getState()) {
                    case DOWNLOADING: {
                        downloadDisplay.showDownloadingLayout(info.getUrl(), info.getCurrentSize(), info.getTotalSize());
                        break;
                    }
                    case PAUSING: {
                        downloadDisplay.showDownloadPauseLayout(info.getUrl());
                        break;
                    }
                    case ERROR: {
                        downloadDisplay.showDownloadFailLayout(info.getUrl());
                        break;
                    }
                    case CANCEL: {
                        downloadDisplay.showDownloadPrepareLayout(info.getUrl());
                        break;
                    }
                    case FINISHED: {
                        String filePath = info.getFilePath();
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            // If the file was deleted, or its length differs (800 bytes on disk
                            // against a total of 1000), the row returns to the prepare layout
                            // instead of success.
                            if(file.exists() && file.length() == info.getTotalSize()){
                                downloadDisplay.showDownloadSuccessLayout(info.getUrl());
                            }else{
                                downloadDisplay.showDownloadPrepareLayout(info.getUrl());
                            }
                        }else{
                            // With no recorded path there is nothing to check, so FINISHED is
                            // shown as success.
                            downloadDisplay.showDownloadSuccessLayout(info.getUrl());

                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

    }


    /**
     * Creates the manager once per view. It is not refreshed if a later message belongs to another
     * conversation.
     */
    protected void initUploadManager(){
        if(null == mUploadManager) {
            mUploadManager = UploadManagerFactory.INSTANCE.getUploadManager(mMessage.getConversationId());
        }
    }


    /**
     * Offline, only a toast is shown. Online, the same message object is sent again through its
     * conversation; if the conversation can't be found, nothing happens.
     */
    protected  void doResend(ISDPMessage message){
        if (!NetWorkUtils.isNetworkAvaiable(getContext())) {
            ToastUtils.display(getContext(), R.string.im_chat_connect_failuer_toast);
        } else {
            IConversation conversation =_IMManager.instance.getConversation(message.getConversationId());
            if(null !=conversation) {
                conversation.sendMessage(message);
            }
        }
    }

    /**
     * If earlier download info has a state and a path, the download restarts into that same file
     * with the stored md5. Otherwise the target file comes from the message's file. Passing false
     * for notifyNetWork suppresses the offline toast.
     */
    protected void downloadAction(boolean notifyNetWork){
        if(!NetWorkUtils.isNetworkAvaiable(getContext())){
            if(notifyNetWork) {
                ToastUtils.display(getContext(), R.string.im_chat_connect_failuer_toast);
            }
        }else{
            DownloadManager.INSTANCE.registerDownloadListener(getContext(), downloadListener);
            IDownloadInfo info = getDownloadInfo(downloadUrl);
            if(null != info && null!=info.getState() && !TextUtils.isEmpty(info.getFilePath())) {
                File file = new File(info.getFilePath());
                startDownload(file, downloadUrl, info.getMd5(), false);
            }else{
                downloadBySDPFile();
            }
        }
    }

    /**
     * Downloads into the file's transmit location. An IMException is only printed, and the user
     * sees no message.
     */
    private void downloadBySDPFile(){
        ISDPFile file = getSDPFile();
        if (file == null) {
            ToastUtils.display(getContext(), "download file but file is null");
        }else{

            try {
                File localFile = file.getTransmitFile();
                if (localFile == null) {
                    ToastUtils.display(getContext(), "download file but file can't not create local path");

                } else {
                    startDownload(localFile,downloadUrl,file.getMd5(),false);

                }
            } catch (IMException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    protected void onDetachedFromWindow() {
        Log.d("ChatListItemView","onDetachedFromWindow");
        // The upload listener is removed only if a manager was created and the file is still
        // available. The download listener is always unregistered.
        if(null!= mUploadManager) {
            ISDPFile file = getSDPFile();
            if (null != file) {
                Log.d("ChatListItemView", "onDetachedFromWindow removeUploadListener");
                mUploadManager.removeUploadListener(uploadListener);
            }
        }
        DownloadManager.INSTANCE.unregisterDownloadListener(downloadListener);
        super.onDetachedFromWindow();
    }




    //////////UPLOAD SECTION

    private ICSFileUploadListener uploadListener = new ICSFileUploadListener() {
        // Upload events arrive for any file the conversation's manager handles. Each callback
        // first checks the path, so only this row's own file changes its layout.
        @Override
        public void onSuccess(Dentry dentry, String path) {
            if(isValidPath(path)){
                if(null != uploadDisplay) {
                    uploadDisplay.showUploadSuccessLayout(path);
                }
            }

        }

        @Override
        public void onProgress(String path, long now, long total) {
            if(isValidPath(path)) {
                // Progress with a total of 0 is only logged and never passed on to the display.
                if(total == 0){
                    Log.e("ChatListItemVIew","onUploadProgress but size is zero");
                }else {
                    Log.d("ChatListItemVIew", "onUploadProgress:" + now + "/" + total);
                    if(null != uploadDisplay) {
                        uploadDisplay.showUploadingLayout(now, total);
                    }
                }
            }
        }

        @Override
        public void onFail(String path, Exception error) {
            if(isValidPath(path)){
                if(null != uploadDisplay) {
                    uploadDisplay.showUploadFailLayout();
                }
            }

        }

    };


    /**
     * True only when the event path is non-empty and equals the current file's path; with no file
     * it is always false.
     */
    protected  boolean isValidPath(String path){
        ISDPFile file = getSDPFile();
        boolean ret =false;
        if(null == file){
            Log.e("ChatListItemVIew","isValidPath but file is null");
        }else{
                if(!TextUtils.isEmpty(path) && path.equals(file.getPath())){
                    ret = true;
                }else{
                    Log.e("ChatListItemVIew","isValidPath but path not match:notify="+path+",current="+ file.getPath());
                }
        }
        return  ret;
    }


    /**
     * Returns null when there is no file or its URL is empty, and isValidUrl then rejects every
     * download callback.
     */
    protected String initDownloadUrl() {
        ISDPFile file = getSDPFile();
        String url = null;
        if (null != file && !TextUtils.isEmpty(file.getUrl())) {
            url = IMStringUtils.getFullImageUrl(file.getUrl(),0);
        }
        return url;
    }




    ///// download section
    private DownloadObserver.OnDownloadLisener downloadListener = new DownloadObserver.OnDownloadLisener() {
        // Belongs to this one listener instance, so it is shared by every message the row shows.
        // It allows one session refresh per pair of 403 errors.
        private  boolean mIsSessionRefreshed = false;
        @Override
        public void onPause(String url) {
            if(isValidUrl(url)) {
                Log.d("ChatListItemView", "onDownloadPause:" + url);
                if(null != downloadDisplay) {
                    downloadDisplay.showDownloadPauseLayout(url);
                }
            }
        }

        @Override
        public void onError(String url, int errCode) {
            if(isValidUrl(url)) {
                //403时重新获取session后重试一次
                if (errCode == 403) {
                    if(mIsSessionRefreshed){
                        mIsSessionRefreshed = false;
                    }else {
                        mIsSessionRefreshed = true;
                        IDownloadInfo info  = getDownloadInfo(downloadUrl);
                        if(null !=info){
                            // The session is fetched from the server off the UI thread, and the
                            // early return keeps the fail layout from showing during the retry.
                            // Without stored info, the fail layout is shown.
                            new RefreshSessionThread(info,downloadUrl).start();
                            return;
                        }
                    }
                }
                Log.d("ChatListItemView", "onDownloadError:" + url);

                if(null != downloadDisplay) {
                    downloadDisplay.showDownloadFailLayout(url);
                }
            }
        }

        @Override
        public void onComplete(String url) {
            if(isValidUrl(url)) {
                Log.d("ChatListItemView","onDownloadComplete:" + url);

                if(null != downloadDisplay) {
                    downloadDisplay.showDownloadSuccessLayout(url);
                }
            }
        }

        @Override
        public void onCancel(String url) {
            if(isValidUrl(url)) {
                Log.d("ChatListItemView","onDownloadCancel:" + url);

                if(null != downloadDisplay) {
                    downloadDisplay.showDownloadPrepareLayout(url);
                }
            }
        }

        @Override
        public void onProgress(String url, long downloadedSize, long totalSize) {
            if(isValidUrl(url)) {
                Log.d("ChatListItemView","onDownloadProgress:" + url + ",now:" + downloadedSize + ",total:" + totalSize);
                if(null != downloadDisplay) {
                    downloadDisplay.showDownloadingLayout(url, downloadedSize, totalSize);
                }
            }
        }
    };


    /**
     * An empty URL never matches, even when downloadUrl is null too.
     */
    private boolean isValidUrl(String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }else{

            return url.equals(downloadUrl);
        }
    }

    /**
     * Returns null if the lookup fails to create the info object, as well as when nothing is
     * stored.
     */
    protected IDownloadInfo getDownloadInfo(String url ){
        try {
              return DownloadManager.INSTANCE.getDownloadInfo(getContext(),BaseDownloadInfo.class, url);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A file is ready only if it exists, its length equals the message's file size, and that size
     * is above zero. For example, 2048 bytes on disk against a size of 2048 is returned, while a
     * size of 0 always gives null.
     */
    protected File getLocalFileIfReady(){
        File localFile = null;
        ISDPFile file = getSDPFile();
        if(null == file){
            Log.e("ChatListItemVIew","getLocalFileIfReady but sdp file not found");
        }else{
            try {
                localFile = file.getTransmitFile();
                if (null == localFile) {
                    Log.d("ChatListItemVIew", "getLocalFileIfReady but local file not ready");
                    return null;
                }
                Log.d("ChatListItemVIew","getLocalFileIfReady:file size ="+  file.getFilesize() +
                        ",local file size = " + localFile.length()+",file path =" + file.getPath() +",local file path = " + localFile.getAbsolutePath() );
                if (localFile.exists() && localFile.length()== file.getFilesize() && file.getFilesize() > 0) {
                   return localFile;
                }
            } catch (IMException e) {
                e.printStackTrace();
            }
            Log.d("ChatListItemVIew", "getLocalFileIfReady but local file not ready");
            localFile = null;
        }
        return  localFile;

    }


    /**
     * Same readiness rule, applied to the path and total size that the download manager recorded
     * for the current URL.
     */
    protected File getDownloadFile(){
        File localFile = null;
        IDownloadInfo info = getDownloadInfo(downloadUrl);
        if(null != info && null!=info.getState() && !TextUtils.isEmpty(info.getFilePath())) {
           File file = new File(info.getFilePath());
            if(file.exists() && file.length() == info.getTotalSize() && info.getTotalSize() >0 )
                localFile = file;
        }
        return localFile;
    }



    private String getSessionId(boolean isFromServer){
        // true asks the provider to fetch the session from the server rather than use a stored
        // one; the content type picks which session.
        ISession session = SessionProvider.instance.getSessionByConversationId(mMessage.getConversationId(), isFromServer, ContentType.getTypeByString(mMessage.getContentType()));
        String session_str = "";
        if (null != session) {
            session_str = session.getSession();
        }
        // An empty string means no session, never null.
        return session_str;
    }



    /**
     * An empty session is only logged when it came from a refresh. The download still starts, with
     * an empty session parameter.
     */
    private void startDownload(File file, String url, String md5, boolean isGetSessionFromServer){
        String session = getSessionId(isGetSessionFromServer);
        Log.d("ChatListItemVIew","startDownload,url:" + url);
        if (TextUtils.isEmpty(session)) {
            if(isGetSessionFromServer){
                Log.e("ChatListItemVIew","RefreshSessionThread fail by null session");
            }
        }

        DownloadOptions builder = new DownloadOptionsBuilder()
                .fileName(file.getName())
                .parentDirPath(file.getParent())
                .urlParam("session",session)
                .downloadLogger(CSDownloadLogger.INSTANCE)
                .build();

        DownloadManager.INSTANCE.start(getContext(), url, md5, builder);
    }

    /**
     * Runs startDownload on a worker thread so the server session fetch stays off the UI thread.
     * It restarts into the file path and md5 recorded before the 403.
     */
    private class RefreshSessionThread extends Thread{
        private IDownloadInfo mDownloadInfo;
        private String mUrl;
        public RefreshSessionThread(@NonNull IDownloadInfo info, @NonNull String url){
            mDownloadInfo = info;
            mUrl = url;
        }

        @Override
        public void run() {
            if(!TextUtils.isEmpty(mUrl) && null !=mDownloadInfo) {
                File file = new File( mDownloadInfo.getFilePath());
                startDownload(file, mUrl, mDownloadInfo.getMd5(), true);
            }
        }
    }



}
