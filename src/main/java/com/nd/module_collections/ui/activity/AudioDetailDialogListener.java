/*
 * Handles the more-menu choices on the audio detail screen. Forward and delete each close the
 * dialog and stop playback through the shared AudioPlayerManager instance. They then hand the
 * activity's favorite to its presenter, or show a toast when there is no favorite. Refresh, copy
 * and open do nothing.
 */
package com.nd.module_collections.ui.activity;

import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.utils.AudioPlayerManager;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.sdp.imapp.fix.Hack;

class AudioDetailDialogListener implements CollectionsDetailDialog.ItemClickLintener {

    final CollectionsAudioDetailActivity2 activity;
    final CollectionsDetailDialog dialog;

    AudioDetailDialogListener(CollectionsAudioDetailActivity2 activity, CollectionsDetailDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void forward() {
        // The dialog reference can be null, so dismissal is guarded and the chosen action still
        // runs.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Playback is stopped before the favorite is checked, so audio halts even when the toast
        // branch is taken.
        AudioPlayerManager.getInstance().stop();
        if (activity.favorite == null) {
            Toast.makeText(activity, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
        } else {
            activity.presenter.forward(activity, activity.favorite);
        }
    }

    @Override
    public void delete() {
        if (dialog != null) {
            dialog.dismiss();
        }
        //停止播放
        AudioPlayerManager.getInstance().stop();
        if (activity.favorite == null) {
            Toast.makeText(activity, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
        } else {
            // The favorite is passed to the presenter unchanged; the result of the delete is
            // handled there, not here.
            activity.presenter.delete(activity.favorite);
        }
    }

    @Override
    public void copy() {

    }

    @Override
    public void open() {

    }
}
