// Stand-in for the video SDK's in-video exercise player (com.nd.hy.android.video.exercise), a package the first
// commit holds no file of and no registry serves.
package com.nd.hy.android.video.exercise.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The questions of a video, in play order. */
public class VideoExercise implements Serializable {

    private final List<VideoQuestion> videoQuestions = new ArrayList<>();

    public void addVideoQuestions(VideoQuestion videoQuestion) {
        videoQuestions.add(videoQuestion);
    }

    public List<VideoQuestion> getVideoQuestions() {
        return videoQuestions;
    }
}
