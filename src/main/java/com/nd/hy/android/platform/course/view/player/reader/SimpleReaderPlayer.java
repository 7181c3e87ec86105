/*
 * Hosts a ReaderPlayer inside the course player's container view and feeds it documents through a
 * DocContentProvider. start stops any earlier reader, builds a configuration from
 * reader_configuration.xml and starts a new reader. open, setFullScreen and setArguments call the
 * reader directly, so they must follow start. A provider given to open before the reader is ready
 * is kept and opened later from onApplicationStart.
 */
package com.nd.hy.android.platform.course.view.player.reader;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.platform.course.view.player.FileCryptHelper;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.reader.AppDelegate;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.ReaderConfiguration;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.reader.core.model.Document;

/**
 * 简易文档播放器
 */
public class SimpleReaderPlayer extends AbsPlayer implements PluginApplication.OnApplicationListener<ReaderPlayer> {

    protected ReaderConfiguration mConfiguration;

    protected ReaderPlayer mReaderPlayer;

    /**
     * Kept so onApplicationStart can open it once the reader becomes ready.
     */
    protected ContentProvider mContentProvider;

    /**
     * Last full-screen state sent through the delegate, which is passed as the previous state on
     * the next change.
     */
    protected boolean mFullScreen = false;

    protected boolean mFitWidth = false;

    //----------------------------------------------------- 构造流程 ---------------------------------------------------------

    public SimpleReaderPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        super(delegate, coursePlayer);
    }

    public SimpleReaderPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer, boolean fitWidth) {
        super(delegate, coursePlayer);
        mFitWidth = fitWidth;
    }

    @Override
    public void start() {
        stop();
        initConfiguration();
        startReaderPlayer();
    }

    @Override
    public void stop() {
        stopAndEncrypt(mReaderPlayer);
    }

    public void open(ResourceProvider contentProvider) {
        mContentProvider = new DocContentProvider(mDelegate, contentProvider);
        // If the reader is not ready yet, opening is left to onApplicationStart, which uses the
        // stored provider.
        if (mReaderPlayer.isReady()) {
            mReaderPlayer.open(mContentProvider);
        }
    }

    public void setFullScreen(boolean isFullScreen) {
        mReaderPlayer.setFullScreen(isFullScreen);
    }

    public void setArguments(Bundle bundle) {
        mReaderPlayer.setArguments(bundle);
    }

    private void initConfiguration() {
        mConfiguration = new ReaderConfiguration.Builder()
                .setPluginPath("reader_configuration.xml")
                .build();
    }

    protected void startReaderPlayer() {
        mReaderPlayer = new ReaderPlayer.Builder().setContainerId(mCoursePlayer.getId())
                .setAppDelegate(new AppDelegate<ICoursePlayerContainer>(mDelegate) {
                    @Override
                    public void setFullScreen(boolean fullScreen) {
                        // The delegate receives the new state and the previous one before the
                        // field is updated.
                        SimpleReaderPlayer.this.mDelegate.setFullScreen(fullScreen, mFullScreen);
                        mFullScreen = fullScreen;
                    }

                    @Override
                    public FragmentManager getFragmentManager() {
                        return SimpleReaderPlayer.this.mDelegate.getSupportFragmentManager();
                    }

                    @Override
                    public Context getContext() {
                        return SimpleReaderPlayer.this.mDelegate.getActivity();
                    }

                    @Override
                    public boolean isFullScreen() {
                        return SimpleReaderPlayer.this.mDelegate.isFullScreen();
                    }

                    @Override
                    public void finish(ReaderPlayer readerPlayer) {
                        // A finish while in full screen only returns to portrait and leaves full
                        // screen. In normal mode it closes the player and the container.
                        if (isFullScreen()) {
                            SimpleReaderPlayer.this.mDelegate.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            SimpleReaderPlayer.this.mDelegate.setFullScreen(false, false);
                        } else {
                            closePlayer();
                        }
                    }
                })
                .setConfiguration(mConfiguration)
                .enableBottomViewPlugin(true)
                .enableFitWidth(mFitWidth)
                .build();
        mReaderPlayer.setOnApplicationListener(this);
        mReaderPlayer.setCoverUrl(getCoverUrl());
        mReaderPlayer.start();
    }

    private void closePlayer() {
        stopAndEncrypt(mReaderPlayer);
        // Cleared so later stop or onApplicationStart calls skip the closed reader.
        mReaderPlayer = null;
        if (mDelegate != null) {
            mDelegate.finish();
        }
    }

    /**
     * The PDF file is encoded before the reader stops, matching the decode done when the document
     * was built. A null reader is ignored.
     */
    protected void stopAndEncrypt(ReaderPlayer readerPlayer) {
        if (readerPlayer != null) {
            if (readerPlayer.getDocument() != null && readerPlayer.getDocument().getDocType() == Document.Type.PDF) {
                FileCryptHelper.encode(readerPlayer.getDocument().getDocUri());
            }
            readerPlayer.stop();
        }
    }

    @Override
    public void onApplicationStart(ReaderPlayer iReaderPlayer) {
        // Both checks are needed, because open may not have been called yet and onApplicationStop
        // may have cleared the reader.
        if (mContentProvider != null && mReaderPlayer != null) {
            mReaderPlayer.open(mContentProvider);
        }
    }

    @Override
    public void onApplicationStop(ReaderPlayer iReaderPlayer) {
        // 仅销毁对象引用
        mReaderPlayer = null;
    }

}
