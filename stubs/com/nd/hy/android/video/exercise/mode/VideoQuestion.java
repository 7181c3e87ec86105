// Stand-in for the video SDK's in-video exercise player (com.nd.hy.android.video.exercise), a package the first
// commit holds no file of and no registry serves.
package com.nd.hy.android.video.exercise.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The questions asked at one second of a video, and whether they are answered. */
public class VideoQuestion implements Serializable {

    private final List<Integer> questionIds = new ArrayList<>();
    private int questionInTime;
    private boolean isAnswered;

    public void addQuestionId(int questionId) {
        questionIds.add(questionId);
    }

    public List<Integer> getQuestionIds() {
        return questionIds;
    }

    public int getQuestionInTime() {
        return questionInTime;
    }

    public void setQuestionInTime(int questionInTime) {
        this.questionInTime = questionInTime;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public void setIsAnswered(boolean isAnswered) {
        this.isAnswered = isAnswered;
    }
}
