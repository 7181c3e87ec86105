/*
 * Turns Android MediaPlayer callbacks into engine state changes. The constructor registers this
 * handler as six listeners on the engine's player. Callbacks post message ids through sendEvent.
 * handleMessage then runs them on the Handler's looper, maps each id to a VideoState and a numeric
 * sub-state, and passes the pair to the engine through stateChanged. onBufferingUpdate marks
 * buffered percentages in bufferPercent. A 300 ms RxJava poll, started on MP_PLAY_START, combines
 * those marks with the playback position to post MP_PLAYING or MP_LOADING. release stops the poll
 * and detaches the engine, after which queued messages no longer reach it.
 */
package com.nd.hy.android.video.engine.mp;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hy.nd.android.video.common.log.Logger;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.model.PlayErrorType;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class MPEventHandler extends Handler
        implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener {

    /**
     * Message ids switched on in handleMessage; 17, 33 and 34 mark the prepared, rendering and
     * loading sub-events.
     */
    public static final int MP_PREPARE = 1;
    public static final int MP_PLAY_START = 2;
    public static final int MP_PAUSE = 4;
    public static final int MP_FINISH = 5;
    public static final int MP_ERROR = 6;
    public static final int MP_BUFFING = 7;

    public static final int MP_PREPARED = 17;
    public static final int MP_PLAYING = 33;
    public static final int MP_LOADING = 34;

    /**
     * Set to null by release; handleMessage and the poll check it before some uses.
     */
    private MPEngine mMPEngine;

    /**
     * Set once by release so that stateChanged drops messages that were queued before release but
     * delivered after it.
     */
    private boolean isRelease;

    /**
     * One slot per buffering percentage, where percent p sets slot p-1 to 1; nothing in this class
     * clears a slot once set.
     */
    private int[] bufferPercent;

    private Subscription mPlayingSubscription;

    /**
     * Requires a non-null engine whose getMediaPlayer returns a player, since the listeners are
     * registered on it right away.
     */
    public MPEventHandler(MPEngine engine) {
        mMPEngine = engine;
        mMPEngine.getMediaPlayer().setOnBufferingUpdateListener(this);
        mMPEngine.getMediaPlayer().setOnCompletionListener(this);
        mMPEngine.getMediaPlayer().setOnVideoSizeChangedListener(this);
        mMPEngine.getMediaPlayer().setOnSeekCompleteListener(this);
        mMPEngine.getMediaPlayer().setOnErrorListener(this);
        mMPEngine.getMediaPlayer().setOnInfoListener(this);
        // 100 slots so that percents 1 to 100 map to indexes 0 to 99.
        bufferPercent = new int[100];
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MP_PREPARE:
                Logger.debug(this, "MP_PREPARE");
                // Preparing uses sub-state 0 when preparation starts and 1 once prepared (the
                // MP_PREPARED case).
                VideoState.Preparing.setVideoState(0);
                stateChanged(VideoState.Preparing, 0, null);
                break;
            case MP_PLAY_START:
                Logger.debug(this, "MP_PLAY_START");
                VideoState.Playing.setVideoState(16);
                stateChanged(VideoState.Playing, 16, null);

                //监听状态(检测播放是否需要缓冲)
                if (mMPEngine != null) {
                    // Starting from a last position of 0 means the first tick reports loading if
                    // the position is still 0 and that slot is not buffered.
                    startPlayingListener(mMPEngine.getMediaPlayer(), 0);
                }
                break;
            case MP_PAUSE:
                Logger.debug(this, "MP_PAUSE");
                VideoState.Pause.setVideoState(33);
                stateChanged(VideoState.Pause, 33, null);
                break;
            case MP_FINISH:
                Logger.debug(this, "MP_FINISH");
                // More than 1000 left between MPState's current and total time counts as early:
                // for example, 58000 of 60000 leaves 2000 and gives sub-state 50 with
                // EARLY_COMPLETE, while 59500 gives the normal 48.
                if (isEarlyFinish()) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorType(PlayErrorType.EARLY_COMPLETE);
                    errorInfo.setErrorDesc("视频播放提前结束");
                    errorInfo.setExtraInfo(mMPEngine.getMediaPlayer().getMPState().getCurrentTime() + "");
                    VideoState.Finish.setVideoState(50);
                    stateChanged(VideoState.Finish, 50, errorInfo);
                } else {
                    VideoState.Finish.setVideoState(48);
                    stateChanged(VideoState.Finish, 48, null);
                }
                // Ends the poll so no PLAYING or LOADING events follow a finish.
                stopPlayingListener();
                break;
            case MP_ERROR:
                Logger.debug(this, "MP_ERROR");
                VideoState.Finish.setVideoState(50);
                // msg.obj carries the ErrorInfo that onError built, and uses the same sub-state 50
                // as an early finish.
                stateChanged(VideoState.Finish, 50, msg.obj);

                stopPlayingListener();//监听状态(检测播放是否需要缓冲)
                break;
            case MP_PREPARED:
                Logger.debug(this, "MP_PREPARED");
                VideoState.Preparing.setVideoState(1);
                stateChanged(VideoState.Preparing, 1, null);
                break;
            case MP_PLAYING:
                Logger.debug(this, "MP_PLAYING");
                VideoState.Playing.setVideoState(20);
                stateChanged(VideoState.Playing, 20, null);
                break;
            case MP_LOADING:
                Logger.debug(this, "MP_LOADING");
                VideoState.Playing.setVideoState(17);
                // Loading passes 0f as its value, where other states pass null.
                stateChanged(VideoState.Playing, 17, .0f);
                break;
        }
    }

    /**
     * The only path to the engine's onStateChanged, so the release check covers every state
     * change.
     */
    private void stateChanged(VideoState videoState, int subState, Object value) {
        if (!isRelease) {
            mMPEngine.onStateChanged(videoState, subState, value);
        }
    }

    public void sendEvent(int eventId) {
        sendEmptyMessage(eventId);
    }

    /**
     * The duration travels in arg1, with arg2 set to 0.
     */
    public void sendEvent(int eventId, int duration) {
        sendMessage(obtainMessage(eventId, duration, 0));
    }

    /**
     * The object travels in msg.obj; MP_ERROR reads it from there.
     */
    public void sendEvent(int eventId, Object s) {
        sendMessage(obtainMessage(eventId, s));
    }

    @Override
    public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
        try {
            if(percent > 0)
                bufferPercent[percent-1] = 1;
            mMPEngine.getMediaPlayer().getMPState().setStartPlayed(true);
            Logger.debug(this, "buffer percent --> " + percent);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        // Posts only the id; handleMessage decides between an early and a normal finish.
        sendEvent(MP_FINISH);
        Logger.debug(this, "onCompletion = ");
    }

    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        try {
            if ( mMPEngine.getOnPauseMpState().getCurrentState()!= MPState.MP_NEED_RESET) {
                ErrorInfo mMpErrorInfo = new MpErrorHandler().getErrorType(mp, mMPEngine.getUrl(), what, extra);
                sendEvent(MP_ERROR, mMpErrorInfo);
                mMPEngine.getMediaPlayer().release();
                Logger.debug(this, " onError = " + what + ", " + extra);
            }
        } catch (NullPointerException e) {
            Logger.printStackTrace(e);
        }
        return false;//产生OnCompletionListener回调
    }

    @Override
    public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
        Logger.debug(this, " onInfo = " + what + ", " + extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BUFFERING_START");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.debug(this, " onInfo --> MEDIA_INFO_BUFFERING_END");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Logger.debug(this, " onInfo --> MEDIA_INFO_VIDEO_RENDERING_START");
                sendEvent(MP_PLAYING);
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Logger.debug(this, " onInfo --> MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_STARTED_AS_NEXT:
                Logger.debug(this, " onInfo --> MEDIA_INFO_STARTED_AS_NEXT");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Logger.debug(this, " onInfo --> MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case 703:
                Logger.debug(this, " onInfo --> MEDIA_INFO_NETWORK_BANDWIDTH");
                break;
            case 900:
                Logger.debug(this, " onInfo --> MEDIA_INFO_TIMED_TEXT_ERROR");
                break;
            case 803:
                Logger.debug(this, " onInfo --> MEDIA_INFO_EXTERNAL_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                Logger.debug(this, " onInfo --> MEDIA_INFO_UNSUPPORTED_SUBTITLE");
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                Logger.debug(this, " onInfo --> MEDIA_INFO_SUBTITLE_TIMED_OUT");
                break;

            case 860:
                Logger.debug(this, " onInfo --> 该视频无法解码");
                break;
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        try {
            // The reported size is passed as both pairs of arguments to the fit sizer.
            mMPEngine.getFitSizer().setSize(width, height, width, height);
            Logger.debug(this, " onVideoSizeChanged width = " + width + " height = " + height);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onSeekComplete(final MediaPlayer mp) {
    }

    /**
     * 监控播放状态
     */
    public void startPlayingListener(final SafeMediaPlayer mp, final long time) {
        // Stopping first keeps at most one poll running, including when the error path restarts
        // it.
        stopPlayingListener();
        // A one-element array, so the anonymous map function can update the last seen position
        // between ticks.
        final long[] currentTime = {time};
        // Observable.interval ticks on RxJava's computation scheduler, so the map step and its
        // sendEvent calls run off the main thread; only the subscriber is moved to the main
        // thread.
        mPlayingSubscription =
                rx.Observable.interval(300, TimeUnit.MILLISECONDS)
                        .map(new Func1<Long, Boolean>() {
                            @Override
                            public Boolean call(Long aLong) {
                                boolean b = false;
                                // While the player is not playing, the tick returns false and
                                // leaves the stored position unchanged.
                                if (mp.isPlaying()) {

                                    long c = mMPEngine.getVideoController().getTime();
                                    long totalTime = mMPEngine.getVideoController().getLength();

                                    // Maps the position to a buffer slot. For example, position
                                    // 30000 of length 120000 gives slot 25. A length of zero or
                                    // less gives no slot, so only the position check below
                                    // decides.
                                    int index = totalTime > 0 ? (int) (100L * c / totalTime) : bufferPercent.length;

                                    // A position at or past the total time gives index 100 or
                                    // more, so it is never counted as buffered. Slot 25 in the
                                    // example above is set once a buffering update of 26 arrives.
                                    boolean canPlay = index < bufferPercent.length && bufferPercent[index] > 0;
                                    if (canPlay) {
                                        sendEvent(MP_PLAYING);
                                        Logger.debug(MPEventHandler.this, "视频播放状态监听 --> 正在播放...");
                                        b = true;
                                    } else {
                                        // When the position is not in a buffered slot, a position
                                        // unchanged since the last tick means stalled: 5000 then
                                        // 5000 posts MP_LOADING, while 5000 then 5300 posts
                                        // MP_PLAYING.
                                        if (c == currentTime[0]) {
                                            sendEvent(MP_LOADING);
                                            Logger.debug(MPEventHandler.this, "视频播放状态监听 --> 正在缓冲...");
                                        } else {
                                            sendEvent(MP_PLAYING);
                                            Logger.debug(MPEventHandler.this, "视频播放状态监听 --> 正在播放...");
                                            b = true;
                                        }
                                    }
                                    // Saved after the decision, so the next tick compares against
                                    // this position.
                                    currentTime[0] = c;
                                }
                                return b;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean b) {
                                // Only ticks that decided playing clear the video view's color;
                                // loading ticks leave it as is.
                                if (b && mMPEngine != null) {
                                    mMPEngine.setVideoViewColor(Color.TRANSPARENT);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.printStackTrace(throwable);
                                Logger.debug(MPEventHandler.this, "循环出错 --> 重新启动循环...");
                                // Restarts with the original starting time, not the last seen
                                // position.
                                startPlayingListener(mp, time);
                            }
                        });
    }

    public void stopPlayingListener() {
        // Does nothing when no poll is active, so repeated calls are harmless.
        if (mPlayingSubscription != null && !mPlayingSubscription.isUnsubscribed()) {
            mPlayingSubscription.unsubscribe();
            mPlayingSubscription = null;
        }
    }

    /**
     * 回调事件释放
     */
    public void release() {
        // The poll is stopped before the engine is nulled so its ticks stop calling the engine.
        // The flag then makes stateChanged drop any messages still queued.
        stopPlayingListener();
        isRelease = true;
        mMPEngine = null;
    }

    /**
     * Returns false when the engine or player is missing, and also when both times are still 0.
     */
    private boolean isEarlyFinish() {
        boolean isEarlyFinish = false;
        if (mMPEngine != null && mMPEngine.getMediaPlayer() != null) {
            int currentTime = mMPEngine.getMediaPlayer().getMPState().getCurrentTime();
            int totalTime = mMPEngine.getMediaPlayer().getMPState().getTotalTime();
            Log.e("mp-finish-time", currentTime + "|" + totalTime);
            if (totalTime - currentTime > 1000) {
                isEarlyFinish = true;
            }
        }
        return isEarlyFinish;
    }

}
