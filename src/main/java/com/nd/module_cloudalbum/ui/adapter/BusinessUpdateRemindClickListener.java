/*
 * When tapped, reads the adapter's album, owner, context and albumId and starts
 * AlbumSyncManager.forceSync for that album with the current user id and session id. The guard
 * returns without feedback when album or owner is missing, when there is no network, or while a
 * sync is already running, so two syncs never overlap from this tap.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.view.View;

import com.nd.module_cloudalbum.sdk.sync.AlbumSyncManager;
import com.nd.module_cloudalbum.sdk.sync.manager.SyncManager;
import com.nd.module_cloudalbum.sdk.sync.util.FileUtils;
import com.nd.module_cloudalbum.ui.util.SessionManager;
import com.nd.module_cloudalbum.ui.util.UserIdProvider;

/**
 * A tap on the header's "update" note downloads the album's new version, when online and no
 * sync runs.
 */
class BusinessUpdateRemindClickListener implements View.OnClickListener {

    private final BusinessWorksAdapter_waterfall adapter;

    BusinessUpdateRemindClickListener(BusinessWorksAdapter_waterfall adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.album == null || adapter.owner == null || !FileUtils.isNetworkAvailable(adapter.context)
                || SyncManager.getInstance().isSyncing()) {
            return;
        }
        // Passes both the album's own id and the adapter's albumId field, the latter as text.
        AlbumSyncManager.forceSync(adapter.context, adapter.album.getAlbumId(), String.valueOf(adapter.albumId),
                adapter.owner, false, String.valueOf(UserIdProvider.getUserId()), SessionManager.getInstance().getSessionId());
    }
}
