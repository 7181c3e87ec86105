/*
 * Gives the video file of a video message and the thumbnail picture shown before it plays.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;

/**
 * A video message: the video and its thumbnail picture.
 */
public interface IVideoMessage extends ISDPMessage {

    IPictureFile getThumb();

    IVideoFile getVideoFile();
}
