// Stand-in for the video SDK's player listeners (com.nd.hy.android.video.core.listener), a package the first commit
// holds no file of and no registry serves.
package com.nd.hy.android.video.core.listener;

/** A plugin that hears of the player's tool bar being shown, hidden or used. */
public interface OnToolBarListener {

    void onToolBarStateChanged(boolean isVisible);

    void onToolBarActionStart();

    void onToolBarActionEnd();
}
