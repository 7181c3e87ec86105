/*
 * Holds the presenter and SDK fields of a directory's file list screen and builds the intent that
 * opens it.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.model.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;

/**
 * The screen of the files of a net disk directory; its collaborators are injected by the net disk component.
 */
public abstract class FileListActivity extends NetdiskBaseActivity {

    FileListActivityPresenter mPresenter;
    NetDiskSdk mNetDiskSdk;

    /** Opens the files of a directory. */
    public static void start(Activity context, NetDiskDentry directory) {
        // The directory travels as a Parcelable extra under "dentry"; the cast throws
        // ClassCastException if the entry is not Parcelable.
        context.startActivity(new Intent(context, FileListActivity.class).putExtra("dentry", (android.os.Parcelable) directory));
    }
}
