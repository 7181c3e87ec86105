/*
 * Shows a Favorite's audio attachment as a square tile that plays the clip from a local file, or
 * downloads the file first and then plays it. setAttachInfo must run before any click: it stores
 * the Favorite, resets the tile, writes the duration and resolves the local file. A click does one
 * of three things. It stops playback while the animation view is visible, plays the file if it
 * exists, or starts a download to a ".tmp" path. AudioDownloadListener handles that download's
 * progress and outcome by reading and writing this view's package-private fields; on success it
 * hands mCommand to the spinner's finishLoading.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.ui.utils.AudioPlayerManager;
import com.nd.module_collections.ui.utils.NetworkUtil2;
import com.nd.module_collections.ui.utils.ToastUtil2;
import com.nd.module_collections.ui.widget.SquareRelativeLayout;
import com.nd.module_collections.ui.widget.recorder.AudioAnimationAsyncManager;
import com.nd.module_collections.ui.widget.recorder.CirculateBackgroundView;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AttachAudioView extends SquareRelativeLayout implements View.OnClickListener, AttachViewFactory.AttachView {

    private AttachViewFactory.onAttachActionListener mAttachActionListener;

    /**
     * Path of the download in progress: the local file path plus ".tmp". AudioDownloadListener
     * acts only on callbacks whose path equals this value, and setAttachInfo clears it, so
     * callbacks for an earlier Favorite are ignored.
     */
    String mTmpFilePath;
    /**
     * Set by AudioDownloadListener after a download finishes: the final file path if the rename
     * succeeded, otherwise the .tmp path.
     */
    String mToPlayAudioUri;
    File mLocalAudioFile;
    /**
     * Stops repeated clicks from starting a second download. It is cleared on failure, on
     * completion and in dealWithHistory.
     */
    boolean mIsDownLoading;
    private IDataProcessListener mDownloadListener = new AudioDownloadListener(this);
    NdLoading.AnimEndCommand mCommand = new DownloadEndCommand(this);

    /**
     * Visible only while a clip plays. onAttachItemClick and dealWithHistory test its visibility
     * to decide whether playback is active.
     */
    CirculateBackgroundView mAnimationCbv;
    private Favorite mFavorite;
    TextView mTvDuration;
    ImageView mIvContent;
    NdLoading mNdLoading;

    public AttachAudioView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.collections_view_attch_audio, this);
        setBackgroundResource(R.color.collections_attach_audio_color_14);
        mTvDuration = (TextView) findViewById(R.id.tvDuration);
        mIvContent = (ImageView) findViewById(R.id.ivContent);
        mNdLoading = (NdLoading) findViewById(R.id.ndLoading);

        mAnimationCbv = (CirculateBackgroundView) findViewById(R.id.cbv_animation);
        mAnimationCbv.setAnimationObserver(new AudioAnimationObserver(this));
        mAnimationCbv.setOnAnimationClickListener(new AudioAnimationClickListener(this));
        mAnimationCbv.setSpeed(11);

        setOnClickListener(this);
    }

    final void setDuration() {
        // The duration is stored in milliseconds and shown in whole seconds: 4500 becomes 4 and
        // shows as 4". Math.max turns a negative value into 0.
        long dura = Math.max(mFavorite.content.dura / 1000, 0);
        mTvDuration.setText(dura + "\"");
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the tile itself count. The action listener gets the first chance, and the
        // built-in handling runs only when there is no listener or it returns false.
        if (view == this) {
            if (mAttachActionListener == null ||
                    !mAttachActionListener.onAttachItemClick(this, mFavorite)) {
                onAttachItemClick();
            }
        }
    }

    @Override
    public void setAttachInfo(Favorite favorite) {
        if (favorite != null) {
            mFavorite = favorite;
            // Reset runs before the new duration and file are applied, so playback or loading from
            // an earlier item does not carry over.
            dealWithHistory();
            setDuration();
            try {
                LocalFileUtil localFileUtil = new LocalFileUtil(getContext());
                // If getPath throws, mLocalAudioFile is cleared and a later click shows an error.
                mLocalAudioFile = localFileUtil.getPath(mFavorite);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                mLocalAudioFile = null;
            }
            // Clearing the temp path makes AudioDownloadListener ignore callbacks from a download
            // started for a previous Favorite.
            mTmpFilePath = null;
        }
    }

    @Override
    public void setAttachActionListener(AttachViewFactory.onAttachActionListener listener) {
        mAttachActionListener = listener;
    }

    @Override
    public void onAttachItemClick() {
        // Branch order: stop active playback, report a missing local path, play an existing file,
        // and otherwise download, but only with a network and no download already running.
        if (mAnimationCbv.getVisibility() == View.VISIBLE) {
            AudioPlayerManager.getInstance().stopPlay();
        } else if (mLocalAudioFile == null) {
            ToastUtil2.show(getContext(), R.string.collections_play_audio_err);
        } else if (mLocalAudioFile.exists()) {
            startAudioPlayer(mLocalAudioFile.getPath());
        } else {
            //判断网络是否可用
            if (!NetworkUtil2.isNetworkAvailable(this.getContext())) {
                ToastUtil2.show(getContext(), R.string.collections_net_warn_no_network);
            } else {
                if (!this.mIsDownLoading) {
                    try {
                        // Called before mIsDownLoading is set, so if this throws, the flag is
                        // still false and a later click can try again.
                        UUID dentryId = Favorite.getDentryId(mFavorite);

                        this.mIsDownLoading = true;
                        setBackgroundResource(R.color.collections_attach_audio_color_14);
                        this.mIvContent.setVisibility(View.INVISIBLE);
                        this.mNdLoading.startLoading();
                        // The download writes to a sibling .tmp file that AudioDownloadListener
                        // renames on success, so exists() above is true only for a finished
                        // download; /dir/clip downloads to /dir/clip.tmp.
                        mTmpFilePath = mLocalAudioFile.getAbsolutePath() + ".tmp";
                        Dentry dentry = new Dentry.DentryBuilder().setDentryId(dentryId).build();
                        // Progress, completion and failure for this path arrive through
                        // mDownloadListener.
                        Dentry.download(mTmpFilePath, dentry, 0, false, null, mDownloadListener, null, null);
                    } catch (IllegalArgumentException argumentException) {
                        ThrowableExtension.printStackTrace(argumentException);
                        this.mIvContent.setImageResource(R.drawable.collections_icon_loading_fail);
                        setBackgroundResource(R.color.collections_attach_audio_color_4);
                        ToastUtil2.show(this.getContext(), R.string.collections_audio_down_err);
                    } catch (IllegalStateException stateException) {
                        ThrowableExtension.printStackTrace(stateException);
                        this.mIsDownLoading = false;
                        this.mNdLoading.finishLoading(false, null);
                        this.mIvContent.setVisibility(View.VISIBLE);
                        this.mIvContent.setImageResource(R.drawable.collections_icon_loading_fail);
                        setBackgroundResource(R.color.collections_attach_audio_color_4);
                        ToastUtil2.show(this.getContext(), R.string.collections_net_warn_no_network);
                    } catch (DaoException exception) {
                        ThrowableExtension.printStackTrace(exception);
                        this.mIsDownLoading = false;
                        this.mNdLoading.finishLoading(false, null);
                        this.mIvContent.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    final void startAudioPlayer(String uri) {
        // Binds the shared animation manager to this tile's animation view before playback starts.
        AudioAnimationAsyncManager.getInstance().setRelatedView(mAnimationCbv);
        if (AudioPlayerManager.getInstance().needsReset(getContext())) {
            AudioPlayerManager.getInstance().reset(getContext());
        }

        // When play returns false, the icon comes back and an error toast appears instead of the
        // animation.
        if (AudioPlayerManager.getInstance().play(uri)) {
            mAnimationCbv.setVisibility(VISIBLE);
            long dura = Math.max(mFavorite.content.dura / 1000, 0);
            // The animation length is the whole-second duration in milliseconds: 4500 ms gives a
            // 4000 ms animation.
            mAnimationCbv.startAnimation((int) (dura * 1000));
        } else {
            mIvContent.setVisibility(VISIBLE);
            ToastUtil2.show(getContext(), R.string.collections_play_audio_err);
        }
    }

    /**
     * Returns the tile to idle: clears the flag, shows the voice icon on the normal background,
     * releases playback and hides the animation, and stops any running spinner without success.
     * AudioDownloadListener also calls it when a duplicate download is reported.
     */
    final void dealWithHistory() {
        this.mIsDownLoading = false;
        this.mIvContent.setVisibility(VISIBLE);
        setBackgroundResource(R.color.collections_attach_audio_color_14);
        this.mIvContent.setImageResource(R.drawable.collections_icon_voice);
        //若正在播放音频
        if (this.mAnimationCbv.getVisibility() == View.VISIBLE) {
            AudioPlayerManager.getInstance().release();
            mAnimationCbv.setVisibility(View.GONE);
            mAnimationCbv.endAnimation();
        }
        //若音频正在下载
        if (this.mNdLoading.getVisibility() == View.VISIBLE) {
            this.mNdLoading.finishLoading(false, null);
        }
    }

    private String mAudioPath;

    /**
     * Resolves the local path for the current Favorite again and stores it in mAudioPath only when
     * the file exists. An IOException counts as the file not existing.
     */
    final boolean isFileExit() {
        File file = null;
        try {
            file = new LocalFileUtil(getContext()).getPath(mFavorite);
        } catch (IOException exception) {
            ThrowableExtension.printStackTrace(exception);
        }
        if ((null != file) && (file.exists())) {
            mAudioPath = file.getPath();
            return true;
        } else {
            return false;
        }
    }
}
