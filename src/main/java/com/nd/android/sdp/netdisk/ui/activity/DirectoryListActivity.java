/*
 * Holds the presenter and SDK fields of the directory choice screen and builds the intent that
 * opens it for a result.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.model.NetDiskDentry;

import java.util.Stack;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;

/**
 * The screen of the choice of a net disk directory; its collaborators are injected by the net disk component.
 */
public abstract class DirectoryListActivity extends NetdiskBaseActivity {

    DirectoryListPresenter mPresenter;
    NetDiskSdk mNetDiskSdk;

    /** Opens the choice of a directory at the path of the stack for the entry to move; the chosen path comes back as "select_path". */
    public static void startForResult(Activity context, int requestCode, Stack<NetDiskDentry> path, NetDiskDentry moving) {
        // The Stack goes in as a Serializable extra because it is a Vector. The cast picks the
        // Parcelable overload for the entry and throws ClassCastException at run time if the entry
        // is not Parcelable.
        context.startActivityForResult(new Intent(context, DirectoryListActivity.class).putExtra("path", path)
                .putExtra("moving", (android.os.Parcelable) moving), requestCode);
    }
}
