/*
 * Receives download callbacks for an AttachAudioView and updates that view's fields and loading
 * widget. Each callback touches the view only when the reported path equals the view's current
 * mTmpFilePath, so downloads for a Favorite the view no longer shows leave it alone. On success
 * the .tmp file is renamed to the final audio file and the spinner finishes with the view's end
 * command. On failure the tile shows the failure state, or returns to idle for a duplicate task.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.view.View;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.utils.ToastUtil2;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.SelfException.DuplicateTaskException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;

class AudioDownloadListener implements IDataProcessListener {

    final AttachAudioView view;

    AudioDownloadListener(AttachAudioView view) {
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onNotifyBeginExecute(String transactionId, String path, boolean isDownFile) {

    }

    @Override
    public void onNotifyProgress(String transactionId, String path, boolean isDownFile, long loadedLength, long totalLangth) {
        // Progress only feeds the spinner; the lengths are passed through unchanged.
        if (view.mTmpFilePath != null && path.equals(view.mTmpFilePath)) {
            view.mNdLoading.updateProgress(loadedLength, totalLangth);
        }
    }

    @Override
    public void onNotifyPostExecute(String transactionId, String path, boolean isDownFile, Object result) {
        if (view.mTmpFilePath != null && path.equals(view.mTmpFilePath)) {
            // If the rename fails, playback falls back to the .tmp path.
            boolean renamed = (new File(view.mTmpFilePath)).renameTo(view.mLocalAudioFile);
            view.mToPlayAudioUri = renamed ? view.mLocalAudioFile.getAbsolutePath() : view.mTmpFilePath;
            view.mIsDownLoading = false;
            view.mNdLoading.finishLoading(true, view.mCommand);
        } else {
            // An untracked download whose path contains .tmp is renamed to the part before the
            // first .tmp, so /dir/clip.tmp becomes /dir/clip. That is the name AttachAudioView
            // checks with exists().
            int i = path.indexOf(".tmp");
            if (i != -1) {
                String tmpp = path.substring(0, i);
                File tmpFile = new File(path);
                File targetFile = new File(tmpp);
                tmpFile.renameTo(targetFile);
            }
        }
    }

    @Override
    public void onNotifyPostFail(String transactionId, String path, boolean isDownFile, Exception e) {
        if (view.mTmpFilePath != null && path.equals(view.mTmpFilePath)) {
            // A duplicate task means this file is already downloading, so the tile returns to idle
            // instead of showing a failure.
            if (e instanceof DuplicateTaskException) {
                ToastUtil2.show(view.getContext(), R.string.collections_audio_is_downloading);
                view.dealWithHistory();
            } else {
                ToastUtil2.show(view.getContext(), R.string.collections_audio_down_err);
                view.mNdLoading.finishLoading(false, null);
                view.mIsDownLoading = false;
                view.mIvContent.setVisibility(View.VISIBLE);
                view.mIvContent.setImageResource(R.drawable.collections_icon_loading_fail);
                view.setBackgroundResource(R.color.collections_attach_audio_color_4);
            }
        }

        // Runs for every failed path, including ones the view no longer tracks, and removes the
        // partial file unless another task is still writing it.
        if (!(e instanceof DuplicateTaskException)) {
            new File(path).delete();
        }
    }
}
