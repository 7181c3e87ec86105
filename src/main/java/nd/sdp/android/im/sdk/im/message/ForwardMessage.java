/*
 * Holds one row of a forwarded bundle. The row is either a chosen message, with its sender, id and
 * time copied in, or a placeholder whose custom type marks the gap between chosen messages.
 */
package nd.sdp.android.im.sdk.im.message;

import java.io.Serializable;

/**
 * A row of messages forwarded together: a chosen message, or a placeholder (no message) whose
 * custom type tells what was left out between the chosen ones.
 */
public class ForwardMessage implements Serializable {
    private ISDPMessage mMessage;
    private String mSender;
    private long mMsgId;
    private long mTime;
    private String mCustomType;
    private String mConversationId;

    public ISDPMessage getMessage() {
        return mMessage;
    }

    /** The row of a chosen message takes its sender, id and time. */
    public void setMessage(ISDPMessage message) {
        mMessage = message;
        // A null message leaves the sender, id and time as they were. Setters called after
        // setMessage overwrite the copied values, so call them afterwards to change those values.
        if (message != null) {
            mSender = message.getSender();
            mMsgId = message.getMsgId();
            mTime = message.getTime();
        }
    }

    public String getSender() {
        return mSender;
    }

    public void setSender(String sender) {
        mSender = sender;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getCustomType() {
        return mCustomType;
    }

    public void setCustomType(String customType) {
        mCustomType = customType;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }
}
