/*
 * Holds a video message's thumbnail as an ImageBody and its video file as a FileBody. The getters
 * return the fields as they are, which is null if never set.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import com.nd.android.coresdk.message.body.impl.BaseXmlBody;

/**
 * A video message body decoded from XML: its thumbnail in an {@code <img>} element and the video
 * file in a {@code <video>} element.
 */
public class VideoMessageBody extends BaseXmlBody {

    private ImageBody img;
    private FileBody video;

    public ImageBody getImageBody() {
        return img;
    }

    public FileBody getVideoBody() {
        return video;
    }
}
