/*
 * Chooses and builds the concrete AbsPlayer for a course resource from its ResourceType and three
 * flags, and answers whether a type can be played at all. isSupport returns true for exactly the
 * four types that newPlayer builds a player for, so callers can check a type before asking for a
 * player; any other type makes newPlayer return null.
 */
package com.nd.hy.android.platform.course.view.player.provider;

import android.support.annotation.NonNull;

import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.view.player.exercise.ExercisePlayer;
import com.nd.hy.android.platform.course.view.player.reader.OfflineReaderPlayer;
import com.nd.hy.android.platform.course.view.player.reader.SimpleReaderPlayer;
import com.nd.hy.android.platform.course.view.player.video.OfflineVideoPlayer;
import com.nd.hy.android.platform.course.view.player.video.SimpleVideoPlayer;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;

/**
 * @ClassName CoursePlayerProvider
 * @Description 播放器分配
 */
public class CoursePlayerProvider {

    /**
     * Returns null for any type without a case below. The mini-play flag reaches only the online
     * video and reader players, and the fit-width flag reaches only the two reader players.
     */
    public static AbsPlayer newPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer, ResourceType type, boolean isOffline, boolean isCanMiniPlay, boolean isReaderFitWidth) {

        AbsPlayer player = null;

        switch (type) {

            // PAPER and EXERCISE share one player, and all three flags are ignored for them.
            case PAPER:
            case EXERCISE:
                player = new ExercisePlayer(delegate, coursePlayer);
                break;

            case VIDEO:
                // The offline player is built without the mini-play setting.
                if (isOffline) {
                    player = new OfflineVideoPlayer(delegate, coursePlayer);
                } else {
                    SimpleVideoPlayer videoPlayer = new SimpleVideoPlayer(delegate, coursePlayer);
                    videoPlayer.setCanMiniPlay(isCanMiniPlay);
                    player = videoPlayer;
                }
                break;

            case DOCUMENT:
                if (isOffline) {
                    player = new OfflineReaderPlayer(delegate, coursePlayer, isReaderFitWidth);
                } else {
                    SimpleReaderPlayer readerPlayer = new SimpleReaderPlayer(delegate, coursePlayer, isReaderFitWidth);
                    readerPlayer.setCanMiniPlay(isCanMiniPlay);
                    player = readerPlayer;
                }
                break;

            default:
                break;
        }
        return player;
    }

    /**
     * Must list the same types as newPlayer's cases, or callers would be told a type is playable
     * and then get a null player. A null argument makes the switch throw NullPointerException.
     */
    public static boolean isSupport(@NonNull ResourceType resourceType) {

        boolean isSupport = false;

        switch (resourceType) {

            case PAPER:
            case EXERCISE:
            case VIDEO:
            case DOCUMENT:
                isSupport = true;
                break;

            default:
                break;
        }
        return isSupport;
    }

}
