/*
 * Contract between a course player and the screen hosting it. The player is started with a Bundle
 * of parameters, then stopped and closed through it. It asks the host for the activity and
 * fragment manager it needs.
 */
package com.nd.hy.android.platform.course.view.player;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * The screen a course player is shown in (a player dialog or the offline player activity): it
 * starts and stops the player, switches full screen and closes.
 */
public interface ICoursePlayerContainer {

    void start(Bundle param);

    void stop();

    void finish();

    /** Closes without the usual closing notice. */
    void finishSilence();

    void setFullScreen(boolean isFullScreen, boolean isPortrait);

    boolean isFullScreen();

    Activity getActivity();

    FragmentManager getSupportFragmentManager();
}
