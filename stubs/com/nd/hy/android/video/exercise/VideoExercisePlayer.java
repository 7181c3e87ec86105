// Stand-in for the video SDK's in-video exercise player (com.nd.hy.android.video.exercise), a package the first
// commit holds no file of and no registry serves.
package com.nd.hy.android.video.exercise;

import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

import java.util.HashMap;
import java.util.Map;

/**
 * The questions of the video of one player (by its app id): open loads them through the provider; a question is
 * due at the second it is set for.
 */
public class VideoExercisePlayer {

    private static final Map<String, VideoExercisePlayer> sPlayers = new HashMap<>();

    private VideoExercise mVideoExercise;

    public static synchronized VideoExercisePlayer get(String appId) {
        VideoExercisePlayer player = sPlayers.get(appId);
        if (player == null) {
            player = new VideoExercisePlayer();
            sPlayers.put(appId, player);
        }
        return player;
    }

    public void open(VideoExerciseProvider provider) {
        provider.load(new VideoExerciseProvider.OnVideoExerciseLoadListener() {
            @Override
            public void onLoadComplete(VideoExercise videoExercise) {
                mVideoExercise = videoExercise;
            }
        });
    }

    public VideoExercise getVideoExercise() {
        return mVideoExercise;
    }

    public void setVideoExercise(VideoExercise videoExercise) {
        mVideoExercise = videoExercise;
    }

    public boolean hasQuestionAtTime(int second) {
        if (mVideoExercise != null) {
            for (VideoQuestion question : mVideoExercise.getVideoQuestions()) {
                if (question.getQuestionInTime() == second) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first question not answered yet, null when all are. */
    public VideoQuestion findFirstUndoQuestion() {
        if (mVideoExercise != null) {
            for (VideoQuestion question : mVideoExercise.getVideoQuestions()) {
                if (!question.isAnswered()) {
                    return question;
                }
            }
        }
        return null;
    }

    /** Forgets the player of the app id. */
    public void close(String appId) {
        synchronized (VideoExercisePlayer.class) {
            sPlayers.remove(appId);
        }
    }
}
