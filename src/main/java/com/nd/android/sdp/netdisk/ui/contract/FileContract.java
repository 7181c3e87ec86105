/*
 * Declares the actions on one net disk entry and the callback through which an implementation
 * reports pending state, errors and list changes. Sharing addresses the entry by numeric id, and
 * moving takes the target directory by numeric id.
 */
package com.nd.android.sdp.netdisk.ui.contract;

import android.app.Activity;
import android.support.annotation.StringRes;

import com.nd.android.sdp.netdisk.sdk.model.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;

/**
 * What can be done to one net disk entry.
 */
public interface FileContract {

    void createShareLink(long dentryId, long maxDownloads);

    void delete(NetDiskDentry dentry);

    void move(NetDiskDentry dentry, long toDirectoryId);

    /**
     * The original name lets an implementation skip a rename that changes nothing.
     */
    void rename(NetDiskDentry dentry, String newName, String originalName);

    void openFile(IFileAdapter.DentryViewHolder viewHolder);

    void forward(Activity activity, NetDiskDentry dentry);

    interface Callback {
        void showPendingMessage(@StringRes int resId);

        void dismissPendingDialog();

        void showError(Throwable throwable);

        void showToastMessage(@StringRes int resId);

        void showToast(String message);

        void addDentry(NetDiskDentry target);

        void removeDentry(NetDiskDentry dentry);

        void moveDentryTo(NetDiskDentry dentry, long toDirectoryId);

        void batchDelete();

        void showCopyLinkError();

        void copyLinkAndDismiss(String link);
    }
}
