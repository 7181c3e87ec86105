// Stand-in for the video SDK's engine core (com.nd.hy.android.video.engine.core), a package the first commit
// holds no file of and no registry serves.
package com.nd.hy.android.video.engine.core;

/**
 * Play controls of an engine.
 */
public interface IVideoController {

    void play();

    void seekTo(long position);

    long getTime();

    long getLength();
}
