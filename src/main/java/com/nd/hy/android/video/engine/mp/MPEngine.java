/*
 * Plays video through the platform MediaPlayer, wrapped in SafeMediaPlayer, on the surface of a
 * VideoView, and carries playback across host pause and resume. Each playVideo call tears down and
 * rebuilds the player and its MPEventHandler, sets the data source, and leaves preparation to an
 * asynchronous step that seeks and plays once prepared. Failures are not thrown but sent as
 * MP_ERROR events to the handler. The surface callback keeps the latest SurfaceHolder so a player
 * can be attached whether it is created before or after the surface. onPause records an integer
 * code in a separate MPState, and onResume reads it to restart, re-prepare or do nothing, then
 * resets it to -2.
 */
package com.nd.hy.android.video.engine.mp;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.hy.nd.android.video.common.log.Logger;
import com.hy.nd.android.video.common.util.VideoUrlUtil;
import com.nd.hy.android.video.engine.AbsVideoController;
import com.nd.hy.android.video.engine.AbsVideoEngine;
import com.nd.hy.android.video.engine.core.AbsFitSizer;
import com.nd.hy.android.video.engine.core.SimpleFitSizer;
import com.nd.hy.android.video.engine.model.EngineType;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.model.PlayErrorType;
import com.nd.hy.android.video.engine.widget.VideoView;

import java.io.IOException;

public class MPEngine extends AbsVideoEngine {

    /**
     * Last URL requested; onResumeHandler replays it, and onPrepared tests it to tell local files
     * from streams.
     */
    private String mUrl;
    /**
     * Position passed to seekTo after preparation; saveCurrentState overwrites it with the
     * player's current position when pausing mid-playback, and onPrepared keeps it when a start is
     * cancelled.
     */
    private long mPosition;

    private SafeMediaPlayer mMediaPlayer;

    /**
     * Latest surface reported by the VideoView callback, or null after surfaceDestroyed; playVideo
     * attaches a fresh player to it only when it is non-null.
     */
    private SurfaceHolder mSurfaceHolder;
    private MPController mController;
    private MPEventHandler mMpEventHandler;
    private VideoView mVideoView;
    /**
     * 视频轨道状态
     */
    private int mVideoTrackState = 0;
    private int lastColor = -1;


    public MPEngine(Context context) {
        super(context);
    }

    @Override
    protected AbsFitSizer createFitSizer(final VideoView videoView, ViewGroup videoContainer) {
        mVideoView = videoView;
        SimpleFitSizer fitSizer = new SimpleFitSizer(videoView, videoContainer);
        // Registering here means surface events reach mSurfaceCallback from the moment the view
        // exists, even before any player has been created.
        videoView.addCallback(mSurfaceCallback);
        return fitSizer;
    }

    @Override
    protected AbsVideoController createVideoController() {
        mController = new MPController(this);
        return mController;
    }

    @Override
    protected void onCreateVideoSdk() {
        createMediaPlayer();
    }

    private void createMediaPlayer() {
        // Player and event handler are created as a pair, so each new player gets its own handler;
        // releaseMediaPlayer releases both.
        mMediaPlayer = new SafeMediaPlayer();
        mMpEventHandler = new MPEventHandler(this);
    }

    @Override
    public void playVideo(String url, long position) {
        mUrl = url;
        mPosition = position;

        // A pause code of -1 means playback was interrupted while the player was in its -1 state;
        // the request is only recorded in mUrl and mPosition, and onResumeHandler starts it later
        // after switching the code to 10.
        if (getOnPauseMpState().getCurrentState() == -1) {
            return;
        }

        // A new player per call avoids reusing one left in an unknown state by an earlier attempt;
        // the old one is stopped and released first.
        releaseMediaPlayer();
        createMediaPlayer();

        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
            Logger.debug(this, "surface --> setDisplay");
        } else {
            Logger.debug(this, "surface --> no surfaceHolder");
        }

        Logger.debug(this, "playVideo -->");

        try {
            // reset puts the player in the idle state, where MediaPlayer accepts setDataSource.
            mMediaPlayer.reset();
            setDataSource(url);
            super.playVideo(url, position);
        } catch (IOException e) {
            Logger.printStackTrace(e);
            ErrorInfo errorInfo = ErrorInfo.builder()
                    .errorType(PlayErrorType.UNKNOWN)
                    .errorDesc("设置数据源引发IO异常")
                    .exception(e)
                    .build();
            // The MP_ERROR event carries the error to the event handler; both catch branches
            // report through it instead of throwing to the caller.
            mMpEventHandler.sendEvent(MPEventHandler.MP_ERROR, errorInfo);
        } catch (IllegalStateException e) {
            Logger.printStackTrace(e);
            ErrorInfo errorInfo = ErrorInfo.builder()
                    .errorType(PlayErrorType.UNKNOWN)
                    .errorDesc("播放器状态非法")
                    .exception(e)
                    .build();
            mMpEventHandler.sendEvent(MPEventHandler.MP_ERROR, errorInfo);
        }
    }

    @Override
    public void playVideo(String url, long position, int videoType) {
        // videoType is ignored; every type goes through the same MediaPlayer path.
        playVideo(url, position);
    }

    @Override
    public void replayVideo() {
        mController.play();
    }

    public SafeMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public MPEventHandler getMpEventHandler() {
        return mMpEventHandler;
    }

    private void setDataSource(String url) throws IOException {
        // Local file URLs are parsed into a Uri and opened through the Context; any other URL is
        // passed to the player as a plain string.
        if (VideoUrlUtil.isFile(url)) {
            mMediaPlayer.setDataSource(
                    getContext(),
                    Uri.parse(url));
        } else {
            mMediaPlayer.setDataSource(url);
        }
        Logger.debug(this, "设置视频数据源...");
    }


    @Override
    protected void onVideoPrepare(long position) {
        prepareAndPlay(position);
    }

    /**
     * Preparation is asynchronous; playback starts only from the onPrepared callback, where the
     * seek and play go through the controller.
     */
    private void prepareAndPlay(final long position) {
        try {
            Logger.debug(this, "视频播放准备中...");
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A pause code of 2 when preparation finishes cancels the start: the player is
                    // stopped and the position is kept in mPosition for the next resume.
                    if (getOnPauseMpState().getCurrentState() == 2) {
                        mMpEventHandler.stopPlayingListener();
                        mMediaPlayer.stop();
                        mPosition = (int) position;
                        return;
                    }
                    // The handler gets the prepared event before the seek and play commands
                    // follow.
                    mMpEventHandler.sendEvent(MPEventHandler.MP_PREPARED);
                    mController.seekTo(position);
                    mController.play();
                    if (VideoUrlUtil.isFile(getUrl())) {
                        mMediaPlayer.getMPState().setStartPlayed(true);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception from prepareAsync or listener setup, such as IllegalStateException
            // when the player is in the wrong state, is reported as MP_ERROR rather than thrown.
            Logger.printStackTrace(e);
            ErrorInfo errorInfo = ErrorInfo.builder()
                    .errorType(PlayErrorType.UNKNOWN)
                    .errorDesc("准备过程中出错")
                    .exception(e)
                    .build();
            mMpEventHandler.sendEvent(MPEventHandler.MP_ERROR, errorInfo);
        }
    }

    private void saveCurrentState() {
        try {
            // Order matters: the position must be read while the player still holds it, before
            // stop and before onPauseHandler releases the player. For example, paused 12000 ms in,
            // mPosition and the controller both get 12000, and a resume with code 10 calls
            // playVideo(mUrl, 12000).
            mMpEventHandler.stopPlayingListener();
            mPosition = mMediaPlayer.getCurrentPosition();
            mController.setPosition(mPosition);
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public EngineType getEngineType() {
        return EngineType.ORIGINAL;
    }

    /**
     * Result is a bit set: 1 for an audio track, 2 for a video track, so 3 means both and 0 means
     * none found or unknown. Any nonzero value is cached; 0 is recomputed on each call, and an
     * exception from getTrackInfo resets it to 0 so the next call retries. Below API 16, where
     * getTrackInfo is unavailable, 3 is assumed.
     */
    @Override
    public int getTrackState() {
        // 如果状态值为0，并且API版本在jelly_bean上（支持获取Track信息），则可以尝试获取
        if (mVideoTrackState == 0) {
            // 检查SDK支持版本
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
                // 如果SDK版本低于16，即小于jelly_bean，则mVideoTrackState有视频轨和音频轨
                mVideoTrackState = 3;
                return mVideoTrackState;
            }
            try {
                MediaPlayer.TrackInfo[] trackInfos = mMediaPlayer.getTrackInfo();
                for (MediaPlayer.TrackInfo trackInfo : trackInfos) {
                    if (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                        mVideoTrackState |= 1;
                    } else if (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                        mVideoTrackState |= 2;
                    }
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
                mVideoTrackState = 0;
            }
        }
        return mVideoTrackState;
    }


    /**
     * Kept apart from the player's own MPState so it survives releaseMediaPlayer; holds the code
     * recorded at pause and consumed at resume.
     */
    private MPState mOnStopMpState;


    /**
     * Created lazily with -2, the neutral code that matches no case in onResumeHandler and is
     * restored after every resume; synchronized so concurrent first calls share one instance.
     */
    public synchronized MPState getOnPauseMpState() {
        if (mOnStopMpState == null) {
            mOnStopMpState = new MPState();
            mOnStopMpState.setCurrentState(-2);
        }
        return mOnStopMpState;
    }

    @Override
    protected void onDestroyVideoSdk() {
        Logger.debug(this, "onDestroyVideoSdk --> releaseMediaPlayer");
        releaseMediaPlayer();
    }

    private void releaseMediaPlayer() {
        // Stop and release each have their own try so a failed stop does not skip release; the
        // field is nulled so surface callbacks and onPauseHandler skip a released player.
        mMpEventHandler.release();
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                Logger.printStackTrace(e);
            }
            try {
                mMediaPlayer.release();
            } catch (IllegalStateException e) {
                Logger.printStackTrace(e);
            }
            mMediaPlayer = null;
        }
    }

    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format,
                                   int width, int height) {
            // Any new holder is attached to a live player at once; IllegalStateException from the
            // player is only logged.
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.setDisplay(holder);
                } catch (IllegalStateException e) {

                    Logger.printStackTrace(e);
                }
            }
            Log.d("SurfaceHolder", "surface --> surfaceChanged");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.setDisplay(holder);
                } catch (IllegalStateException e) {
                    Logger.printStackTrace(e);
                }
            }
            Log.d("SurfaceHolder", "surface --> surfaceCreated");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared so a player created later is not given a destroyed surface.
            mSurfaceHolder = null;
            Log.d("SurfaceHolder", "surface --> surfaceDestroyed");
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        onPauseHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeHandler();
    }

    private void onPauseHandler() {
        if (mMediaPlayer != null) {
            Logger.debug(this, "onPauseHandler --> " + mMediaPlayer.getMPState().toString());

            // Maps the player's state to the pause code: -1 is copied; 0, 1, 2 and 4 release the
            // player and record 10 so resume restarts from scratch, with 4 first saving the
            // position; 5 and 7 are copied and keep the player; any other state leaves the code
            // unchanged.
            switch (mMediaPlayer.getMPState().getCurrentState()) {
                case -1:
                    getOnPauseMpState().setCurrentState(-1);
                    break;
                case 0:
                    releaseMediaPlayer();
                    getOnPauseMpState().setCurrentState(10);
                    break;
                case 1:
                    releaseMediaPlayer();
                    getOnPauseMpState().setCurrentState(10);
                    break;
                case 2:
                    releaseMediaPlayer();
                    getOnPauseMpState().setCurrentState(10);
                    break;
                case 4:
                    saveCurrentState();
                    releaseMediaPlayer();
                    getOnPauseMpState().setCurrentState(10);
                    break;
                case 5:
                    getOnPauseMpState().setCurrentState(5);
                    break;
                case 7:
                    getOnPauseMpState().setCurrentState(7);
                    break;
                default:
                    break;
            }
        }
        if (mVideoView != null) {

            setVideoViewColor(Color.BLUE);
        }
    }

    public void setVideoViewColor(int color){

    }

    private void onResumeHandler() {
        try {
            // Code 10 replays mUrl from mPosition; 2 and 4 re-prepare the existing player at
            // mPosition; -1 starts playback only when a URL was requested.
            switch (getOnPauseMpState().getCurrentState()) {
                case -1:
                    if (!TextUtils.isEmpty(mUrl)) {
                        // Must be set before playVideo, because playVideo returns without playing
                        // while the code is -1.
                        getOnPauseMpState().setCurrentState(10);
                        playVideo(mUrl, mPosition);
                    }
                    break;
                case 2:
                case 4:
                    prepareAndPlay(mPosition);
                    break;
                case 10:
                    Logger.debug(this, "need reset --> ");
                    playVideo(mUrl, mPosition);
                    break;
                default:
                    break;
            }
            Logger.debug(this, "onResumeHandler --> ");

            // Reset to -2 in every case, so each pause result is acted on only once.
            getOnPauseMpState().setCurrentState(-2);
        } catch (Exception e) {
            // Exceptions from restarting are only logged, so the resume call itself never throws.
            Logger.printStackTrace(e);
        }
    }

    public String getUrl() {
        return mUrl;
    }
}
