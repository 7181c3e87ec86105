/*
 * Finds the bound file on the disk and downloads it when it is missing, reporting through the
 * row's download and upload callbacks. setData must come first: showLayout and
 * doOnFailedIconClicked do nothing without a message, and download reports failure without a file
 * URL. A download runs on the io scheduler with its result on the main thread, a new download
 * cancels the one before, and destroy cancels the one in progress.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.util.Pair;
import android.text.TextUtils;

import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.im.util.ChatExtraDownloader;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IBaseItemFileManager;
import com.nd.module_im.viewInterface.chat.callback.DownloadCallback;
import com.nd.module_im.viewInterface.chat.callback.UploadCallback;

import java.io.File;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Finds a message's file on the disk (its own path, else the download cache) and downloads it
 * from the content service, telling the row through its download and upload callbacks.
 */
public class BaseItemFileManager implements IBaseItemFileManager {

    private final ChatExtraDownloader downloader;
    private final DownloadCallback downloadCallback;
    private final UploadCallback uploadCallback;
    private final boolean isSend;
    private ISDPMessage message;
    private ISDPFile file;
    private Subscription downloadSubscription;

    public BaseItemFileManager(Context context, DownloadCallback downloadCallback, UploadCallback uploadCallback,
                               boolean isSend) {
        this.downloader = new ChatExtraDownloader(context);
        this.downloadCallback = downloadCallback;
        this.uploadCallback = uploadCallback;
        this.isSend = isSend;
    }

    @Override
    public void setData(ISDPMessage message, ISDPFile file) {
        this.message = message;
        this.file = file;
    }

    @Override
    public void showLayout() {
        // Nothing has been bound yet.
        if (message == null) {
            return;
        }
        // Only sent rows report here: a failed send calls onFailed, a sent one passes its local
        // message id, and sending or received messages report nothing.
        if (isSend && message.getStatus() == MessageStatus.SEND_FAIL) {
            uploadCallback.onFailed();
        } else if (isSend && message.getStatus() == MessageStatus.SEND_SUCCESS) {
            uploadCallback.onUploaded(message.getLocalMsgID());
        }
    }

    private File localFile() {
        if (file == null) {
            return null;
        }
        // The file's path is tried before its local path, and the first one that exists on the
        // disk wins.
        for (String path : new String[]{file.getPath(), file.getLocalPath()}) {
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                return new File(path);
            }
        }
        return null;
    }

    private String downloadUrl() {
        // Built from the bound message's conversation id and the file's URL, so both message and
        // file must be set.
        return IMStringUtils.getConversationFileDownloadUrl(message.getConversationId(), null, file.getUrl());
    }

    @Override
    public Observable<Pair<Boolean, File>> getDiskFile() {
        // fromCallable defers the lookup until subscription, and no scheduler is set, so the disk
        // check runs on whatever thread the caller subscribes on.
        return Observable.fromCallable(new Callable<Pair<Boolean, File>>() {
            @Override
            public Pair<Boolean, File> call() throws Exception {
                File local = localFile();
                // Only when neither local path exists, and the file has a URL, is the downloader's
                // cache for that URL tried.
                if (local == null && file != null && !TextUtils.isEmpty(file.getUrl())) {
                    File cached = downloader.cached(downloadUrl());
                    local = cached.exists() ? cached : null;
                }
                // E.g. no local file and no cached copy gives (false, null); a found file gives
                // (true, file).
                return Pair.create(local != null, local);
            }
        });
    }

    @Override
    public void download(boolean open) {
        // With no file or an empty URL the row is told of failure at once, and onStart is never
        // called.
        if (file == null || TextUtils.isEmpty(file.getUrl())) {
            downloadCallback.onFail();
            return;
        }
        final String url = downloadUrl();
        // onStart comes before the old download is cancelled and the new one starts.
        downloadCallback.onStart();
        // Cancelling first means only the latest download can call onFileSaved or onFail.
        destroyDownload();
        downloadSubscription = Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return downloader.download(url);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File saved) {
                        downloadCallback.onFileSaved(saved);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error during the download is reported to the row only as a failure,
                        // without the cause.
                        downloadCallback.onFail();
                    }
                });
    }

    @Override
    public void doOnFailedIconClicked() {
        if (message == null) {
            return;
        }
        // A failed send is sent again through its conversation; if no conversation is found for
        // the id, nothing happens.
        if (isSend && message.getStatus() == MessageStatus.SEND_FAIL) {
            IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
            if (conversation != null) {
                conversation.sendMessage(message);
            }
        } else {
            // Any other case, a received row included, retries the download without opening the
            // file.
            download(false);
        }
    }

    private void destroyDownload() {
        if (downloadSubscription != null) {
            downloadSubscription.unsubscribe();
            downloadSubscription = null;
        }
    }

    @Override
    public void destroy() {
        // Cancelling the download stops its callbacks from reaching a row that is gone.
        destroyDownload();
    }
}
