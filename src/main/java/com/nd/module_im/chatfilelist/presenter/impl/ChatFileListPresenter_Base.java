/*
 * Presents a chat's file list for one contact. It loads pages of file entries from the network, or
 * the whole local list when offline, adds unfinished uploads to the first page, and maps
 * everything to FileInfo rows for the IView. It also drives downloads, uploads, deletes, search,
 * forwarding and saving to the net disk. onActivityCreate must run before the other methods: it
 * stores the contact type, contact id and conversation id, obtains the upload and download
 * managers that most methods dereference, and registers the listeners that relay transfer progress
 * to the view. Background work runs in RxJava Observables on the io scheduler, with results
 * delivered on the Android main thread, and onActivityDestroy detaches the listeners and cancels
 * the requests held in the three Subscription fields.
 */
package com.nd.module_im.chatfilelist.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.ChatFileSdk;
import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.FileGetResult;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileSearchResult;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.module_im.chatfilelist.bean.FileType;
import com.nd.module_im.chatfilelist.bean.UploadDentry;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;
import com.nd.module_im.chatfilelist.utils.ChatFileUtil;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.core.utils.SdCardUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.fileTransmit.IUploadInfo;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The contact fields are read inside io-scheduler bodies, so each background task uses whatever
 * values onActivityCreate stored before it was started.
 */
public abstract class ChatFileListPresenter_Base implements IChatFileListPresenter {
    /**
     * Page size for network listing and search. A page holding exactly this many entries is taken
     * to mean more may follow, so a last page of exactly 20 leads to one more request that comes
     * back with fewer entries.
     */
    protected static final int PAGE_LIMIT_SIZE = 20;
    protected int mContactType;
    protected long mContactId;
    protected String mConversationId;
    protected Context mContext;
    protected IView mView;
    protected DownloadManager mDownloadManager;
    protected CSFileUploadManager mUploadManager;

    /**
     * Each of these three is non-null only while its request is in flight; the subscriber sets it
     * back to null on completion or error, and getConversationId and getFileInfo use that as their
     * busy flag.
     */
    protected Subscription mGetConversationSub;
    protected Subscription mGetFileInfoSubscribe;
    protected Subscription mGetSearchInfoSub;

    /**
     * Upload events are keyed by the local file path. On success the view is told first, then the
     * protected hook runs with the server dentry so subclasses can follow up.
     */
    protected ICSFileUploadListener mUploadListener = new ICSFileUploadListener() {
        @Override
        public void onSuccess(Dentry dentry, final String path) {
            mView.onUpLoadFileInfoSuccess(path, dentry);
            onFileUploadSucsGetDentrySucs(dentry);
        }

        @Override
        public void onFail(final String path, Exception errorMsg) {
            mView.onUpLoadFileInfoFaild(path, errorMsg);
        }

        @Override
        public void onProgress(final String path, long now, long total) {
            mView.onUpLoadFileInfoTransmitChage(path, now, total);
        }
    };

    /**
     * Download events are keyed by the module id that ChatFileUtil.makeDownloadModuleIdFromUrl
     * builds from a dentry id, the same id pause and downloadFile use. Cancel and error are both
     * reported to the view as failures.
     */
    protected DownloadObserver.OnDownloadLisener mDownloadListener = new DownloadObserver.OnDownloadLisener() {
        @Override
        public void onPause(String id) {
            mView.onDownloadFileInfoPause(id);
        }

        @Override
        public void onComplete(String id) {
            // The finished file's location is read back from the download manager's stored record.
            // If the lookup throws or finds no record, the view still gets the success callback,
            // but with a null path.
            String localPath = null;
            try {
                IDownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(mContext, BaseDownloadInfo.class, id);
                if (downloadInfo != null) {
                    localPath = downloadInfo.getFilePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mView.onDownloadFileInfoSuccess(id, localPath);
        }

        @Override
        public void onProgress(String id, long now, long total) {
            mView.onDownloadFileInfoTransmitChage(id, now, total);
        }

        @Override
        public void onCancel(String id) {
            mView.onDownloadFileInfoFaild(id);
        }

        @Override
        public void onError(String id, int errorCode) {
            mView.onDownloadFileInfoFaild(id);
        }
    };

    /**
     * Only stores the collaborators; the managers stay null until onActivityCreate, so transfer
     * methods must not be called before it.
     */
    public ChatFileListPresenter_Base(Context context, IView view) {
        mView = view;
        mContext = context;
    }

    @Override
    public boolean pause(FileInfo fileInfo) {
        boolean ret;
        if (fileInfo.getType() != FileType.DOWNLOAD) {
            ret = false;
        } else {
            String url = ChatFileUtil.makeDownloadModuleIdFromUrl(fileInfo.getDentryId());
            mDownloadManager.pause(mContext, url);
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean resume(FileInfo fileInfo) {
        boolean ret;
        if (fileInfo.getType() != FileType.DOWNLOAD) {
            ret = false;
        } else {
            downloadFile(fileInfo);
            ret = true;
        }

        return ret;
    }

    /**
     * Consulted by deleteFile only for download rows; returning false makes the delete a silent
     * no-op.
     */
    protected abstract boolean hasRightToDelete(FileInfo fileInfo);

    /**
     * Builds a download row from a server entry. Its state comes from an existing download task
     * when there is one. Otherwise, if this device uploaded the same MD5 and still has the file,
     * the row shows that local copy as already transferred.
     */
    protected FileInfo fileDentry2FileInfo(FileDentry fileDentry) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setFileName(fileDentry.getName());
        fileInfo.setOwnUid(fileDentry.getUid());
        fileInfo.setSize(fileDentry.getSize());
        fileInfo.setDentryId(fileDentry.getDentryId());
        fileInfo.setType(FileType.DOWNLOAD);
        fileInfo.setMd5(fileDentry.getMd5());
        fileInfo.setMime(fileDentry.getMIME());
        fileInfo.setTime(fileDentry.getUpdateAt());

        String url = ChatFileUtil.makeDownloadModuleIdFromUrl(fileDentry.getDentryId());
        IDownloadInfo downloadInfo =  ChatFileUtil.getDownloadInfo(mContext, url);
        // Copies path, mapped state and bytes so far from the download task, so a half-finished
        // download reappears with its progress after a reload.
        if (downloadInfo != null) {
            fileInfo.setFilePath(downloadInfo.getFilePath());
            fileInfo.setState(FileInfoUtil.downloadState2FileState(downloadInfo.getState()));
            fileInfo.setmTransmitSize(downloadInfo.getCurrentSize());
        } else {
            fileInfo.setState(FileState.TRANSMIT_UNSTART);
        }
        // Runs when no download task exists, or when the task's state maps to TRANSMIT_UNSTART.
        // For example, a file with MD5 m that this device uploaded to /sdcard/a.pdf, and that got
        // a dentry id, is shown as TRANSMIT_SUCCESS at /sdcard/a.pdf, provided that file still
        // exists.
        if (fileInfo.getState() == FileState.TRANSMIT_UNSTART) {
            IUploadInfo uploadInfo = mUploadManager.getUploadInfoByMD5(fileDentry.getMd5());
            if (uploadInfo != null) {
                if (!TextUtils.isEmpty(uploadInfo.getDentryId())
                        && new File(uploadInfo.getPath()).exists()) {
                    fileInfo.setFilePath(uploadInfo.getPath());
                    fileInfo.setState(FileState.TRANSMIT_SUCCESS);
                }
            }
        }
        return fileInfo;
    }

    /**
     * One row per entry, in the order given; each row triggers a download-record lookup and an
     * upload-manager lookup.
     */
    protected List<FileInfo> getFileInfosFromFileDentry(final List<FileDentry> dentries) {

        List<FileInfo> fileInfos = new ArrayList<>();
        for (FileDentry fileDentry : dentries) {
            FileInfo fileInfo = fileDentry2FileInfo(fileDentry);
            fileInfos.add(fileInfo);
        }
        return fileInfos;
    }

    /**
     * Linear scan of the upload manager's list that returns the first record with the same MD5, or
     * null. If two records share an MD5, the earlier one in the list wins.
     */
    protected IUploadInfo getUploadInfo(String md5) {
        List<IUploadInfo> infoList = mUploadManager.getUploadInfoList();
        if (!infoList.isEmpty()) {
            for (IUploadInfo info : infoList) {
                if(info.getMD5().equals(md5)){
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * Same scan, but matching on the exact local path. upload(String) uses it to refuse a path
     * that already has any record, whether finished or failed.
     */
    protected IUploadInfo getUploadInfoByLocalPath(String localPath) {
        List<IUploadInfo> infoList = mUploadManager.getUploadInfoList();
        if (!infoList.isEmpty()) {
            for (IUploadInfo info : infoList) {
                if(info.getPath().equals(localPath)){
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * Starts the row as TRANSMITTING, owned by the current user and named after the last part of
     * the path. It has no dentry id or progress yet; getFileInfosFromUploadDentry overwrites the
     * state and sizes from the live upload record.
     */
    protected FileInfo uploadDentry2FileInfo(UploadDentry uploadDentry) {
        String localPath = uploadDentry.getLocalPath();
        String name = ChatFileUtil.getNameFromPath(localPath);
        FileInfo fileInfo = new FileInfo();
        fileInfo.setFileName(name);
        fileInfo.setOwnUid(IMGlobalVariable.getCurrentUid());
        fileInfo.setMd5(uploadDentry.getMd5());
        fileInfo.setType(FileType.UPLOAD);
        fileInfo.setFilePath(localPath);
        fileInfo.setState(FileState.TRANSMITTING);
        fileInfo.setSize(uploadDentry.getSize());
        return fileInfo;
    }

    /**
     * Stored upload entries with no matching record in the upload manager, looked up by MD5, are
     * skipped. For the rest, state is TRANSMITTING while the manager reports the path uploading,
     * TRANSMIT_SUCCESS once a dentry id exists, and TRANSMIT_FAIL otherwise. Sizes come from the
     * record, so total and bytes sent reflect the manager's view.
     */
    protected List<FileInfo> getFileInfosFromUploadDentry(List<UploadDentry> dentries) {
        List<FileInfo> fileInfos = new ArrayList<>();
        for (UploadDentry transmitDentry : dentries) {
            IUploadInfo uploadInfo = getUploadInfo(transmitDentry.getMd5());
            if (uploadInfo == null) {
                continue;
            }

            FileInfo fileInfo = uploadDentry2FileInfo(transmitDentry);
            if (fileInfo == null) {
                continue;
            }
            if (mUploadManager.isUploading(uploadInfo.getPath())) {
                fileInfo.setState(FileState.TRANSMITTING);
            }else if(!TextUtils.isEmpty(uploadInfo.getDentryId())){
                fileInfo.setState(FileState.TRANSMIT_SUCCESS);
            }else{
                fileInfo.setState(FileState.TRANSMIT_FAIL);
            }

            fileInfo.setSize(uploadInfo.getTotal());
            fileInfo.setmTransmitSize(uploadInfo.getNow());
            fileInfo.setDentryId(uploadInfo.getDentryId());
            fileInfos.add(fileInfo);
        }

        return fileInfos;
    }

    @Override
    public boolean downloadFile(final FileInfo fileInfo) {
        // The analytics event fires on every call, including ones that are refused.
        EventAspect.triggerEvent("IM_talk_set_file", "下载文件");
        boolean ret;
        if (fileInfo.getState() == FileState.TRANSMITTING) {
            ret = false;
        } else {
            final String url = ChatFileUtil.makeDownloadModuleIdFromUrl(fileInfo.getDentryId());
            Observable.create(new Observable.OnSubscribe<Object>() {

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        String md5 = fileInfo.getMd5();
                        String localPath = FileInfoUtil.getPersonChatLocalPath(fileInfo.getFileName());
                        DownloadOptions downloadOptions = ChatFileUtil
                                .generateDownloadOption(localPath, mContactType, mContactId);
                        // Progress and completion arrive through mDownloadListener; this
                        // subscriber only handles a failure to start.
                        mDownloadManager.start(mContext, url, md5, downloadOptions);
                        subscriber.onNext(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        // subscribe wraps the subscriber in a SafeSubscriber, so this onCompleted
                        // after an onError is ignored. The same pattern recurs in every Observable
                        // here.
                        subscriber.onCompleted();
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.onDownloadFileInfoFaild(url);
                        }

                        @Override
                        public void onNext(Object o) {
                        }
                    });
            ret = true;
        }

        return ret;
    }

    @Override
    public void upload(final String localPath) {
        if (mUploadManager.isUploading(localPath)) {
            String toast = String.format(mContext.getString(R.string.im_chat_file_uploading_now), localPath);
            mView.toast(toast);
        } else {
            IUploadInfo uploadInfo = getUploadInfoByLocalPath(localPath);
            if (uploadInfo != null) {
                String toast = String.format(mContext.getString(R.string.im_chat_canot_upload_same_filename), localPath);
                mView.toast(toast);
            } else {
                // The SDK upload is registered under getUploadManagerId and its progress reaches
                // the view through mUploadListener. This subscriber only adds the new row once the
                // SDK returns the stored entry.
                Observable.create(new Observable.OnSubscribe<UploadDentry>() {

                    @Override
                    public void call(Subscriber<? super UploadDentry> subscriber) {
                        try {
                            UploadDentry uploadDentry = ChatFileSdk.getInstance().getUpload(mContactType)
                                    .upload(getUploadManagerId(), localPath, null, mContactType, mContactId);
                            // If the SDK returns null, no onNext is sent; the finally still
                            // completes the stream, so the view gets neither a new row nor an
                            // error.
                            if (uploadDentry == null) {
                                return;
                            }
                            subscriber.onNext(uploadDentry);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<UploadDentry>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.d("upload faild...", "haha");
                                e.printStackTrace();
                                mView.toast(R.string.im_chat_uploading_file_faild);
                            }

                            @Override
                            public void onNext(UploadDentry uploadDentry) {
                                FileInfo fileInfo = uploadDentry2FileInfo(uploadDentry);
                                if(fileInfo != null){
                                    mView.onUploadNewFile(fileInfo);
                                }
                            }
                        });
            }
        }
    }

    /*
     * Method invoke after the file uploaded.
     * */
    protected void onFileUploadSucsGetDentrySucs(Dentry dentry) {

    }

    @Override
    public void upload(final FileInfo fileInfo) {
        Observable.create(new Observable.OnSubscribe<UploadDentry>() {

            @Override
            public void call(Subscriber<? super UploadDentry> subscriber) {
                try {
                    UploadDentry uploadDentry = ChatFileSdk.getInstance().getUpload(mContactType)
                            .upload(getUploadManagerId(), fileInfo.getFilePath(), null, mContactType, mContactId);
                    subscriber.onNext(uploadDentry);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadDentry>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.toast(R.string.im_chat_uploading_file_faild);
                    }

                    @Override
                    public void onNext(UploadDentry uploadDentry) {
                    }
                });
    }

    @Override
    public void quickUpload(String name, String dentryId, String md5) {
        try {
            String localPath = FileInfoUtil.getPersonChatLocalPath(name);
            UploadDentry uploadDentry = ChatFileSdk.getInstance().getUpload(mContactType)
                    .upload(getUploadManagerId(), localPath, md5, mContactType, mContactId);
            if (uploadDentry != null) {
                FileInfo fileInfo = uploadDentry2FileInfo(uploadDentry);
                if(fileInfo != null){
                    mView.onUploadNewFile(fileInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * 子类可能会去复写。
    * */
    protected String getUploadManagerId() {
        // This id selects the upload manager in onActivityCreate and tags every upload, so an
        // override changes both together. It is called after the conversation id is stored, so an
        // override may read it.
        return mConversationId;
    }

    @Override
    public void onActivityCreate(int contactType, long contactId, String conversationId) {
        this.mContactType = contactType;
        this.mContactId = contactId;
        this.mConversationId = conversationId;
        mUploadManager = UploadManagerFactory.INSTANCE.getUploadManager(getUploadManagerId());
        mDownloadManager = DownloadManager.INSTANCE;

        mUploadManager.addUploadListener(mUploadListener);
        mDownloadManager.registerDownloadListener(mContext, mDownloadListener);
    }

    @Override
    public void onActivityDestroy() {
        if (mUploadManager != null) {
            mUploadManager.removeUploadListener(mUploadListener);
        }

        if (mDownloadManager != null) {
            mDownloadManager.unregisterDownloadListener(mDownloadListener);
        }

        if (mGetConversationSub != null) {
            mGetConversationSub.unsubscribe();
            mGetConversationSub = null;
        }

        if (mGetFileInfoSubscribe != null) {
            mGetFileInfoSubscribe.unsubscribe();
            mGetFileInfoSubscribe = null;
        }

        if (mGetSearchInfoSub != null) {
            mGetSearchInfoSub.unsubscribe();
            mGetSearchInfoSub = null;
        }
    }

    @Override
    public void forwardFile(FileInfo fileInfo) {
        try {
            MessageFileInfo info = new MessageFileInfo();
            info.md5 = fileInfo.getMd5();
            info.name = fileInfo.getFileName();
            info.size = fileInfo.getSize();
            final String path = String.format("%s%s", SdCardUtils.getSDCardCacheDir(mContext), fileInfo.getFileName());
            info.path = path;
            ISDPMessage message = MessageFactory.createFileMessageByMd5(info).create();
            SelectContactManager.startSelectContactActivityByForward(mContext, message);
        } catch (IMException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveToNetDisk(FileInfo fileInfo) {
        if(fileInfo != null){
            MapScriptable<String, String> mapScriptable = new MapScriptable<>();
            mapScriptable.put("md5", fileInfo.getMd5());
            mapScriptable.put("filename", fileInfo.getFileName());
            AppFactory.instance().triggerEvent(mContext, "event_save_to_netdisk", mapScriptable);
        }
    }

    @Override
    public boolean onFileSelected(Context context, FileInfo fileInfo) {
        //default no op
        return false;
    }

    /**
     * Called on the io thread by getConversationId. An exception ends the screen with a toast.
     */
    public abstract IConversation getConversation(long contactId) throws Exception;

    @Override
    public void getConversationId(final int contactType, final long contactId) {
        if (mGetConversationSub == null) {
            mView.showPending();
            mGetConversationSub = Observable.create(new Observable.OnSubscribe<IConversation>() {

                @Override
                public void call(Subscriber<? super IConversation> subscriber) {
                    try {
                        IConversation conversation = getConversation(contactId);
                        subscriber.onNext(conversation);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<IConversation>() {

                        @Override
                        public void onCompleted() {
                            mView.clearPending();
                            mGetConversationSub = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.clearPending();
                            mGetConversationSub = null;
                            // A null throwable only clears the pending indicator and leaves the
                            // view open.
                            if (e != null) {
                                mView.toast(e.getMessage());
                                mView.finishView();
                            }
                        }

                        @Override
                        public void onNext(IConversation o) {
                            mView.onGetConversation(o);
                        }
                    });
        }
    }

    /**
     * Fills the given list in place and returns whether another page may exist. Offline it loads
     * every locally stored entry and returns false, ignoring append and lastTime. Online it asks
     * for 20 entries, newest first. When appending, only entries older than lastTime are
     * requested: for example, lastTime 1000 gives the filter "updateAt lt 1000".
     */
    protected boolean setNextFileDentries(boolean append, long lastTime, List<FileDentry> fileDentries) throws Exception {
        boolean ret = false;
        fileDentries.clear();
        if (!NetWorkUtils.isNetworkAvaiable(mContext)) {
            List<FileDentry> tempFileDentris = ChatFileSdk.getInstance().getFileList()
                    .getFileDentryAllListLocal(mContactType, mContactId);
            fileDentries.addAll(tempFileDentris);
        } else {
            String filter = null;
            if(append){
                filter = "updateAt lt "+lastTime;
            }
            List<FileDentry> tempFileDentris = ChatFileSdk.getInstance().getFileList()
                    .getFileDentryListNet(filter, PAGE_LIMIT_SIZE, "updateAt desc", mContactType, mContactId);
            fileDentries.addAll(tempFileDentris);
            ret = fileDentries.size() == PAGE_LIMIT_SIZE;
        }
        return ret;
    }

    /**
     * Reads this contact's stored upload entries from the upload database, including finished
     * ones; the caller filters them.
     */
    protected List<UploadDentry> getUploadDentrys() throws Exception {
        return ChatFileSdk.getInstance().getUpload(mContactType)
                .getDbOperator().dbGetUploadDentry(mContactType, mContactId);
    }

    @Override
    public void getFileInfo(final boolean append, final long lastTime) {
        if (mGetFileInfoSubscribe != null) {
            if (append) {
                return;
            }
            mGetFileInfoSubscribe.unsubscribe();
            mGetFileInfoSubscribe = null;
        }
        mView.showPending();
        mGetFileInfoSubscribe = Observable.create(new Observable.OnSubscribe<FileGetResult>() {

            @Override
            public void call(Subscriber<? super FileGetResult> subscriber) {
                try {
                    List<FileInfo> fileInfos = new ArrayList<>();
                    FileGetResult result = new FileGetResult();
                    result.setAppend(append);
                    // Only the first page shows upload rows, ahead of server entries, and only
                    // those still transmitting or failed; successful uploads are left to the
                    // server list.
                    if(!append){
                        List<UploadDentry> uploadDentries = getUploadDentrys();
                        List<FileInfo> tempFileInfos = getFileInfosFromUploadDentry(uploadDentries);
                        for(FileInfo fileInfo : tempFileInfos){
                            if(fileInfo.getState() != FileState.TRANSMIT_SUCCESS){
                                fileInfos.add(fileInfo);
                            }
                        }
                    }
                    List<FileDentry> fileDentries = new ArrayList<>();
                    boolean hasNext = setNextFileDentries(append, lastTime, fileDentries);
                    fileInfos.addAll(getFileInfosFromFileDentry(fileDentries));
                    result.setFileInfos(fileInfos);
                    result.setHasNext(hasNext);
                    subscriber.onNext(result);

                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FileGetResult>() {
                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                        mGetFileInfoSubscribe = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        mGetFileInfoSubscribe = null;
                        // A DaoException with status 400 is shown as an empty first page instead
                        // of an error toast.
                        if (e instanceof DaoException) {
                            DaoException daoe = (DaoException) e;
                            if (daoe.getStatus().getCode() == 400) {
                                onEmptyDentryInit();
                                return;
                            }
                        }
                        mView.toast(e.getMessage());
                    }

                    @Override
                    public void onNext(FileGetResult result) {
                        mView.onGetFileInfoComplete(result);
                    }
                });
    }

    /**
     * Sends the view an empty, non-append result with no next page, replacing whatever list it
     * showed.
     */
    private void onEmptyDentryInit() {
        FileGetResult result = new FileGetResult();
        result.setAppend(false);
        result.setHasNext(false);
        result.setFileInfos(new ArrayList<FileInfo>());
        mView.onGetFileInfoComplete(result);
    }

    /**
     * Needs the network and a row that is not transferring. The request is not kept in a
     * Subscription field, so onActivityDestroy does not cancel it.
     */
    protected void deleteDownloadFile(final FileInfo fileInfo) {
        if (!NetWorkUtils.isNetworkAvaiable(mContext)) {
            mView.toast(R.string.im_chat_net_not_work);
        } else {
            if (fileInfo.getState() == FileState.TRANSMITTING) {
                mView.toast(R.string.im_chat_cant_delte_file_transmiting);
            } else {
                mView.showPending();
                Observable.create(new Observable.OnSubscribe<Boolean>() {

                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        try {
                            FileDentry fileDentry = new FileDentry();
                            fileDentry.setDentryId(fileInfo.getDentryId());
                            boolean result = ChatFileSdk.getInstance().getFileList().deleteFileDentry(fileDentry, mContactType, mContactId);
                            // After the server delete succeeds, a row shown as transferred also
                            // has its upload record dropped. Otherwise fileDentry2FileInfo could
                            // still match that record by MD5 on a later load.
                            if(result && fileInfo.getState() == FileState.TRANSMIT_SUCCESS){
                                mUploadManager.deleteUploadInfo(fileInfo.getFilePath());
                            }
                            subscriber.onNext(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                                mView.clearPending();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.clearPending();
                                mView.toast(e.getMessage());
                            }

                            @Override
                            public void onNext(Boolean result) {
                                mView.onFileDeleteComplete(result, fileInfo);
                            }
                        });

            }
        }
    }

    /**
     * Only failed uploads are cleaned up here. A row that is transmitting gets a toast, and any
     * other state, including TRANSMIT_SUCCESS, does nothing. If the stored entry for the path
     * cannot be found, the view gets no callback.
     */
    protected void deleteUploadFile(FileInfo fileInfo) {
        if (fileInfo.getState() == FileState.TRANSMITTING) {
            mView.toast(R.string.im_chat_cant_delete_uploading_file);
        } else if (fileInfo.getState() == FileState.TRANSMIT_FAIL) {
            UploadDentry uploadDentry = null;
            try {
                uploadDentry = ChatFileSdk.getInstance().getUpload(mContactType)
                        .getDbOperator().dbGetUploadDentry(mContactType, mContactId, fileInfo.getFilePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uploadDentry != null) {
                try {
                    ChatFileSdk.getInstance().getUpload(mContactType).getDbOperator().dbDelete(uploadDentry);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When the upload belongs to a chat message, the matching local file message is
                // removed from the conversation too, so a failed file does not stay in the chat.
                if(!TextUtils.isEmpty(uploadDentry.getMsgId())) {
                    ISDPMessage message = MessageDbOperator.getMessageByLocalMsgId(mConversationId, uploadDentry.getMsgId());
                    if (message != null && message instanceof IFileMessage) {
                        IConversation conversation = _IMManager.instance.getConversation(mConversationId);
                        if (conversation != null) {
                            conversation.deleteMessage(message);
                        }
                    }
                }
                // The upload manager's record goes last, after the database entry. Success is
                // reported even if the database delete threw, since that error is only printed.
                mUploadManager.deleteUploadInfo(fileInfo.getFilePath());
                mView.onFileDeleteComplete(true, fileInfo);
            }
        }
    }

    @Override
    public void deleteFile(FileInfo fileInfo) {
        if (fileInfo.getType() == FileType.UPLOAD) {
            deleteUploadFile(fileInfo);
        } else {
            if(hasRightToDelete(fileInfo)){
                deleteDownloadFile(fileInfo);
            }
        }

    }

    @Override
    public void search(final String text, final boolean append, final long lastTime) {
        if (text == null) {
            return;
        }
        String tempText = text.trim();
        if (TextUtils.isEmpty(tempText)) {
            return;
        }
        final String search = tempText;
        if (mGetSearchInfoSub != null) {
            mGetSearchInfoSub.unsubscribe();
        }
        if(!append){
            mView.showSearchingPb(true);
        }
        mGetSearchInfoSub = Observable.create(new Observable.OnSubscribe<FileSearchResult>() {

            @Override
            public void call(Subscriber<? super FileSearchResult> subscriber) {
                try {
                    FileSearchResult result = new FileSearchResult();
                    result.setKey(search);
                    List<FileDentry> fileDentries;
                    // Online search pages like the list, 20 entries newest first, with "updateAt
                    // lt lastTime" when appending. Offline, every local match comes back at once
                    // with no next page.
                    if(NetWorkUtils.isNetworkAvaiable(mContext)){
                        String filter = null;
                        if(append){
                            filter = "updateAt lt "+ lastTime;
                        }
                        fileDentries = ChatFileSdk.getInstance().getFileList()
                                .search(search, filter, PAGE_LIMIT_SIZE, "updateAt desc", mContactType, mContactId);
                        result.setHasNext(fileDentries.size() == PAGE_LIMIT_SIZE);
                    }else{
                        fileDentries = ChatFileSdk.getInstance().getFileList()
                                .searchAllLocal(search, mContactType, mContactId);
                        result.setHasNext(false);
                    }
                    List<FileInfo> fileInfos = getFileInfosFromFileDentry(fileDentries);
                    result.setFileInfos(fileInfos);
                    result.setAppend(append);
                    subscriber.onNext(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FileSearchResult>() {
                    @Override
                    public void onCompleted() {
                        mGetSearchInfoSub = null;
                        mView.showSearchingPb(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mGetSearchInfoSub = null;
                        mView.showSearchingPb(false);
                        if (e instanceof DaoException) {
                            DaoException daoe = (DaoException) e;
                            // A status 400 is shown as an empty, non-append result for the key,
                            // replacing the current results.
                            if (daoe.getStatus().getCode() == 400) {
                                FileSearchResult result = new FileSearchResult();
                                result.setKey(search);
                                result.setAppend(false);
                                result.setHasNext(false);
                                result.setFileInfos(new ArrayList<FileInfo>());
                                mView.onSearchComplete(result);
                                return;
                            }
                        }

                        mView.toast(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(FileSearchResult result) {
                        mView.onSearchComplete(result);
                    }
                });
    }

    @Override
    public boolean hasRightToUpload() {
        return true;
    }


}
