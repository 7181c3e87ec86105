package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;

/**
 * Makes the messages the app sends: each create method gives a builder whose create() hands out
 * the message, which a conversation then sends.
 */
public final class MessageFactory {

    /** Extra key of a message that must be sent after the one before it has gone. */
    public static final String EXTRA_SEND_IN_ORDER = "send_in_order";

    private MessageFactory() {
    }

    public static MessageBuilder<ITextMessage> createTextMessage(String text) {
        TextMessageImpl message = new TextMessageImpl();
        message.setRawMessage(text);
        return new MessageBuilder<ITextMessage>(message);
    }

    /**
     * A picture message of a local picture file (its name and size taken from the file); the
     * transport uploads it when it sends the message.
     */
    public static MessageBuilder<IPictureMessage> createPictureMessage(String path) {
        java.io.File picture = new java.io.File(path);
        nd.sdp.android.im.core.im.fileImpl.PictureFileImpl file = new nd.sdp.android.im.core.im.fileImpl.PictureFileImpl();
        file.setLocalPath(path);
        file.setPath(path);
        file.setName(picture.getName());
        file.setFilesize(picture.length());
        file.setFullImage(true);
        nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl message =
                new nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl();
        message.setFile(file);
        file.setMessage(message);
        message.setRawMessage(picture.getName());
        return new MessageBuilder<IPictureMessage>(message);
    }

    /**
     * Holds a message being made; options set here go into the message.
     */
    public static class MessageBuilder<T extends ISDPMessage> {
        private final SDPMessageImpl mMessage;

        MessageBuilder(SDPMessageImpl message) {
            mMessage = message;
        }

        public MessageBuilder<T> setIsSendInOrder(boolean sendInOrder) {
            if (sendInOrder) {
                mMessage.addExtValue(EXTRA_SEND_IN_ORDER, "true");
            } else {
                mMessage.removeExtraValue(EXTRA_SEND_IN_ORDER);
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        public T create() {
            return (T) mMessage;
        }
    }
}
