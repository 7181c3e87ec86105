package nd.sdp.android.im.core.im.messageImpl;

import com.nd.smartcan.accountclient.UCManager;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.imCore.IMTransportOperationType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.IRecallMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The message the SDK works with: each kind of content has its subclass, which sets its content
 * type string. A new message gets a local id at once; the server's ids come later.
 */
public class SDPMessageImpl extends com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage
        implements ISDPMessage, IRecallMessage {

    protected String mConversationId;
    protected String mSender;
    protected String mRawMessage;
    protected String mContentType;
    protected long mMsgId;
    protected String mLocalMsgID = UUID.randomUUID().toString();
    protected long mTime;
    protected long mInboxMsgId;
    protected long mMsgSeq;
    protected MessageStatus mStatus = MessageStatus.SEND_SENDING;
    protected int mRecallFlag = RecallFlag.RECALL_NONE.getValue();
    protected MessageOrigin mMessageOrigin = MessageOrigin.ONLINE;
    protected EntityGroupType mEntityGroupType = EntityGroupType.P2P;
    protected boolean mIsRead;
    protected boolean mIsBurn;
    private final ConcurrentHashMap<String, String> mExtraValues = new ConcurrentHashMap<>();

    public SDPMessageImpl() {
    }

    @Override
    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    @Override
    public String getSender() {
        return mSender;
    }

    public void setSender(String sender) {
        mSender = sender;
    }

    /**
     * True when the sender is the signed-in user.
     */
    @Override
    public boolean isFromSelf() {
        return mSender != null && mSender.equals(String.valueOf(UCManager.getInstance().getCurrentUserId()));
    }

    @Override
    public String getRawMessage() {
        return mRawMessage;
    }

    public void setRawMessage(String rawMessage) {
        mRawMessage = rawMessage;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    @Override
    public long getMsgId() {
        return mMsgId;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    @Override
    public String getLocalMsgID() {
        return mLocalMsgID;
    }

    public void setLocalMessageId(String localMsgID) {
        mLocalMsgID = localMsgID;
    }

    @Override
    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    @Override
    public long getInboxMsgId() {
        return mInboxMsgId;
    }

    public void setInBoxMsgId(long inboxMsgId) {
        mInboxMsgId = inboxMsgId;
    }

    @Override
    public long getMsgSeq() {
        return mMsgSeq;
    }

    public void setMsgSeq(long msgSeq) {
        mMsgSeq = msgSeq;
    }

    @Override
    public MessageStatus getStatus() {
        return mStatus;
    }

    public void setStatus(MessageStatus status) {
        mStatus = status;
    }

    @Override
    public int getRecallFlag() {
        return mRecallFlag;
    }

    public void setRecallFlag(int recallFlag) {
        mRecallFlag = recallFlag;
    }

    @Override
    public MessageOrigin getMessageOrigin() {
        return mMessageOrigin;
    }

    public void setMessageOrigin(MessageOrigin messageOrigin) {
        mMessageOrigin = messageOrigin;
    }

    @Override
    public EntityGroupType getEntityGroupType() {
        return mEntityGroupType;
    }

    public void setEntityGroupType(EntityGroupType entityGroupType) {
        mEntityGroupType = entityGroupType;
    }

    @Override
    public boolean isRead() {
        return mIsRead;
    }

    public void setRead(boolean read) {
        mIsRead = read;
    }

    @Override
    public boolean isBurn() {
        return mIsBurn;
    }

    public void setBurn(boolean burn) {
        mIsBurn = burn;
    }

    @Override
    public String getExtraValue(String key) {
        return key == null ? null : mExtraValues.get(key);
    }

    public void addExtValue(String key, String value) {
        if (key != null && value != null) {
            mExtraValues.put(key, value);
        }
    }

    public void removeExtraValue(String key) {
        if (key != null) {
            mExtraValues.remove(key);
        }
    }

    /** The message is kept in memory only, so the value goes into it whatever saveDb says. */
    @Override
    public void addExtValue(String key, String value, boolean saveDb) {
        addExtValue(key, value);
    }

    @Override
    public void removeExtraValue(String key, boolean saveDb) {
        removeExtraValue(key);
    }

    private final ConcurrentHashMap<String, String> mHeaders = new ConcurrentHashMap<>();

    /** Sets a header of the message ("name: value"). */
    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            mHeaders.put(name, value);
        }
    }

    @Override
    public <T extends nd.sdp.android.im.sdk.im.message.messageHeader.BaseMessageHeader> T getHeader(Class<T> headerClass) {
        T header;
        try {
            header = headerClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
        String value = mHeaders.get(header.getName());
        if (value == null) {
            return null;
        }
        header.decode(value);
        return header;
    }

    /**
     * Whether the message's picture goes into the conversation's picture table; only picture and
     * video messages say yes.
     */
    public boolean isSavePictureKey() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{conversationId=" + mConversationId + ", sender=" + mSender
                + ", msgId=" + mMsgId + ", localMsgID=" + mLocalMsgID + ", contentType=" + mContentType + "}";
    }

    // 传输操作类型: what the message was last handed to the transport layer for
    private IMTransportOperationType mTransportType;

    public IMTransportOperationType getTransportType() {
        return mTransportType;
    }

    public void setTransportType(IMTransportOperationType transportType) {
        mTransportType = transportType;
    }

    protected int mQosFlag;
    protected int mResend;

    // What the transport layer reads of a message it sends: the body goes as the raw message, and a
    // message of this user asks the server for its id and time back.
    @Override
    public int getSeq() {
        return (int) mMsgSeq;
    }

    @Override
    public int getQosFlag() {
        return mQosFlag;
    }

    @Override
    public int getResend() {
        return mResend;
    }

    @Override
    public void setResendAndSave(int nResend) {
        mResend = nResend;
    }

    @Override
    public String getSendContent() {
        return mRawMessage;
    }

    @Override
    public boolean isNeedFeedback() {
        return true;
    }
}
