/*
 * A directory message that adds only its content type, set in the constructor, to the base
 * message; its body stays the raw message.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IDirectoryMessage;

/**
 * A directory (folder) message.
 */
public class DirectoryMessageImpl extends SDPMessageImpl implements IDirectoryMessage {

    public DirectoryMessageImpl() {
        mContentType = ContentType.DIRECTORY.getStringValue();
    }
}
