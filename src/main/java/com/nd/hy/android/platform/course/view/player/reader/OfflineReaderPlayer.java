/*
 * Offline variant of SimpleReaderPlayer that builds the same reader without the bottom view
 * plugin. Both a full-screen toggle and a reader finish close the container. Its finish callback
 * encodes a PDF file again through stopAndEncrypt before finishing the delegate.
 */
package com.nd.hy.android.platform.course.view.player.reader;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.reader.AppDelegate;
import com.nd.hy.android.reader.ReaderPlayer;

/**
 * 简易文档播放器
 */
public class OfflineReaderPlayer extends SimpleReaderPlayer {

    public OfflineReaderPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer, boolean fitWidth) {
        super(delegate, coursePlayer, fitWidth);
    }

    /**
     * Asks the reader to finish rather than calling stopAndEncrypt. Because the inherited start
     * calls stop first, starting again finishes any earlier reader.
     */
    public void stop() {
        if (mReaderPlayer != null) {
            mReaderPlayer.finish();
        }
    }
    @Override
    protected void startReaderPlayer() {
        mReaderPlayer = new ReaderPlayer.Builder()
                .setContainerId(mCoursePlayer.getId())
                .setAppDelegate(new AppDelegate<ICoursePlayerContainer>(mDelegate) {
                    @Override
                    public void setFullScreen(boolean fullScreen) {
                        // Any full-screen request, whether on or off, closes the container here.
                        OfflineReaderPlayer.this.mDelegate.finish();
                    }

                    @Override
                    public FragmentManager getFragmentManager() {
                        return OfflineReaderPlayer.this.mDelegate.getSupportFragmentManager();
                    }

                    @Override
                    public Context getContext() {
                        return OfflineReaderPlayer.this.mDelegate.getActivity();
                    }

                    @Override
                    public boolean isFullScreen() {
                        return OfflineReaderPlayer.this.mDelegate.isFullScreen();
                    }

                    @Override
                    public void finish(ReaderPlayer readerPlayer) {
                        // Encodes a PDF file and stops the reader before the container is
                        // finished.
                        stopAndEncrypt(readerPlayer);
                        if (OfflineReaderPlayer.this.mDelegate != null) {
                            OfflineReaderPlayer.this.mDelegate.finish();
                        }
                    }
                })
                .setConfiguration(mConfiguration)
                .enableFitWidth(mFitWidth)
                .build();
        mReaderPlayer.setOnApplicationListener(this);
        mReaderPlayer.setCoverUrl(getCoverUrl());

        mReaderPlayer.start();
    }

}
