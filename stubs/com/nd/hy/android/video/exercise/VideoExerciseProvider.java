// Stand-in for the video SDK's in-video exercise player (com.nd.hy.android.video.exercise), a package the first
// commit holds no file of and no registry serves.
package com.nd.hy.android.video.exercise;

import com.nd.hy.android.video.exercise.mode.VideoExercise;

/** Loads the questions of a video for the exercise player. */
public abstract class VideoExerciseProvider {

    public interface OnVideoExerciseLoadListener {
        void onLoadComplete(VideoExercise videoExercise);
    }

    public abstract void load(OnVideoExerciseLoadListener listener);
}
