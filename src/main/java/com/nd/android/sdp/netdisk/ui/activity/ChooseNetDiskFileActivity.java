/*
 * Holds the local file helper field used by the net disk file choice screen.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;

/**
 * The screen of the choice of net disk files; its collaborators are injected by the net disk component.
 */
public abstract class ChooseNetDiskFileActivity extends NetdiskBaseActivity {

    LocalFileUtil mLocalFileUtil;
}
