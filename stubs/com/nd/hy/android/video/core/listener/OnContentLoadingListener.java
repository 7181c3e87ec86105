// Stand-in for the video SDK's player listeners (com.nd.hy.android.video.core.listener), a package the first commit
// holds no file of and no registry serves.
package com.nd.hy.android.video.core.listener;

import com.nd.hy.android.video.core.model.Video;

import java.util.List;

/** Steps of loading the addresses of the video to play. */
public interface OnContentLoadingListener {

    void onContentLoadingStart();

    void onContentLoadingComplete(List<Video> videoList);

    void onContentLoadingFailed(Exception e);
}
