// Stand-in for the video SDK's document-with-video player (com.nd.hy.android.video.doc), a package the first commit
// holds no file of and no registry serves.
package com.nd.hy.android.video.doc.model;

import com.nd.hy.android.reader.core.model.Page;

/** A document page shown beside a video from a point of the video on (its duration, in seconds). */
public class VideoDocPage extends Page {

    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
