/*
 * Carries out actions on single net disk entries for the current user. Each server action goes
 * through run, which shows a pending message, makes the blocking SDK call on an I/O thread and
 * delivers the result or error on the main thread. There the handler dismisses the dialog and
 * tells the callback how to update the list. Opening and forwarding fetch the download address
 * from the SDK on the calling thread and report any failure through the callback.
 */
package com.nd.android.sdp.netdisk.ui.contract.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.model.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.contract.FileContract;
import com.nd.smartcan.accountclient.UCManager;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Deletes, renames, moves and shares the signed-in user's net disk entries on the server, and opens
 * or forwards a file through its download address; a pending dialog shows while the server works.
 */
public class FilePresenter implements FileContract {

    private final Context mContext;
    private final Callback mCallback;
    /**
     * Built from the user id read at construction, so the presenter keeps acting for the user who
     * was signed in when it was made.
     */
    private final NetDiskSdk mNetDiskSdk;

    public FilePresenter(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        mNetDiskSdk = new NetDiskSdk(UCManager.getInstance().getCurrentUserId());
    }

    private <T> void run(int pendingRes, Callable<T> request, Action1<T> done, Action1<Throwable> failed) {
        // Every done and failed handler passed here must dismiss this message, since run never
        // does.
        mCallback.showPendingMessage(pendingRes);
        // fromCallable runs the request once per subscribe; an exception it throws goes to failed
        // on the main thread, the same as a result.
        Observable.fromCallable(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done, failed);
    }

    /**
     * Shared by delete, move and rename: it closes the dialog first, then hands the throwable to
     * the callback.
     */
    private Action1<Throwable> failed() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mCallback.dismissPendingDialog();
                mCallback.showError(throwable);
            }
        };
    }

    @Override
    public void createShareLink(final long dentryId, final long maxDownloads) {
        run(R.string.netdisk_pending, new Callable<String>() {
            @Override
            public String call() throws Exception {
                String link = mNetDiskSdk.createShareLink(dentryId, maxDownloads);
                // A null link becomes an error, so the share failure path runs instead of copying
                // nothing.
                if (link == null) {
                    throw new IllegalStateException("no link");
                }
                return link;
            }
        }, new Action1<String>() {
            @Override
            public void call(String link) {
                mCallback.dismissPendingDialog();
                mCallback.copyLinkAndDismiss(link);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mCallback.dismissPendingDialog();
                // Share failures show the copy-link error instead of the throwable.
                mCallback.showCopyLinkError();
            }
        });
    }

    @Override
    public void delete(final NetDiskDentry dentry) {
        run(R.string.netdisk_pending, new Callable<NetDiskDentry>() {
            @Override
            public NetDiskDentry call() throws Exception {
                mNetDiskSdk.delete(dentry.getId());
                // Returns the entry passed in, so the callback removes the same object it holds.
                return dentry;
            }
        }, new Action1<NetDiskDentry>() {
            @Override
            public void call(NetDiskDentry deleted) {
                mCallback.dismissPendingDialog();
                mCallback.removeDentry(deleted);
                mCallback.showToastMessage(R.string.netdisk_delete_success);
            }
        }, failed());
    }

    @Override
    public void move(final NetDiskDentry dentry, final long toDirectoryId) {
        run(R.string.netdisk_pending, new Callable<NetDiskDentry>() {
            @Override
            public NetDiskDentry call() throws Exception {
                mNetDiskSdk.move(dentry.getId(), toDirectoryId);
                return dentry;
            }
        }, new Action1<NetDiskDentry>() {
            @Override
            public void call(NetDiskDentry moved) {
                mCallback.dismissPendingDialog();
                // The target directory id is passed on unchanged with the entry.
                mCallback.moveDentryTo(moved, toDirectoryId);
            }
        }, failed());
    }

    @Override
    public void rename(final NetDiskDentry dentry, final String newName, final String originalName) {
        // An unchanged name returns at once, with no dialog, request or callback.
        if (newName.equals(originalName)) {
            return;
        }
        run(R.string.netdisk_pending, new Callable<NetDiskDentry>() {
            @Override
            public NetDiskDentry call() throws Exception {
                mNetDiskSdk.rename(dentry.getId(), newName);
                return dentry;
            }
        }, new Action1<NetDiskDentry>() {
            @Override
            public void call(NetDiskDentry renamed) {
                mCallback.dismissPendingDialog();
                // The local name changes only after the server call succeeds, and the same object
                // then goes to addDentry.
                renamed.setName(newName);
                mCallback.addDentry(renamed);
            }
        }, failed());
    }

    @Override
    public void openFile(IFileAdapter.DentryViewHolder viewHolder) {
        try {
            // Opens the download address with ACTION_VIEW; a failed lookup, or no app to handle
            // the address, lands in the catch and reaches showError.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mNetDiskSdk.getDownloadUrl(viewHolder.getDentry())));
            // Required when mContext is not an activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            mCallback.showError(e);
        }
    }

    @Override
    public void forward(Activity activity, NetDiskDentry dentry) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Shared as plain text, with the name as subject and the download address as body; the
            // chooser is titled with the name.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, dentry.getName());
            intent.putExtra(Intent.EXTRA_TEXT, mNetDiskSdk.getDownloadUrl(dentry));
            activity.startActivity(Intent.createChooser(intent, dentry.getName()));
        } catch (Exception e) {
            mCallback.showError(e);
        }
    }
}
