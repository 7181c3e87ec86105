/*
 * Holds one message's fields as columns of the messages table, plus in-memory extras, headers and
 * transport state, and reads rows back as the right subclass. parseFromCursor builds a base
 * instance from a row and hands it to IMSDKMessageUtils.getConcreteMessage. unpackMessage copies
 * the base's stored fields into the concrete object, which keeps the content type its own
 * constructor set. Status and entity group type are stored as ints and mapped back, with a default
 * when the stored int matches no constant. The transport layer reads the body, sequence, qos and
 * resend values through the BaseSdpMessage overrides.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.database.Cursor;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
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
        implements ISDPMessage, IRecallMessage, java.io.Serializable {

    // the columns of the messages table (MessageDbOperator); the enums are kept by their values
    @Column(column = "conversationId")
    protected String mConversationId;
    @Column(column = "sender")
    protected String mSender;
    @Column(column = "rawMessage")
    protected String mRawMessage;
    /**
     * Set by each subclass constructor. unpackMessage never overwrites it, so a concrete message
     * keeps its own type.
     */
    @Column(column = "contentType")
    protected String mContentType;
    @Column(column = "msgId")
    protected long mMsgId;
    /**
     * Every instance gets a fresh random UUID, including one about to be filled from a stored row.
     * unpackMessage replaces it with the base's id.
     */
    @Id(column = "localMsgId")
    @NoAutoIncrement
    protected String mLocalMsgID = UUID.randomUUID().toString();
    @Column(column = "time")
    protected long time;
    @Column(column = "inboxMsgId")
    protected long mInboxMsgId;
    @Column(column = "msgSeq")
    protected long mMsgSeq;
    /**
     * Private, so only setStatus and unpackMessage change it. It starts as sending, so a new
     * message reads as in flight until its status is set.
     */
    @Column(column = "status")
    private int mStatusValue = MessageStatus.SEND_SENDING.getValue();
    /**
     * Kept as a raw int; getRecallFlag returns it without mapping it to RecallFlag.
     */
    @Column(column = "recallFlag")
    protected int mRecallFlag = RecallFlag.RECALL_NONE.getValue();
    /**
     * Not a column, so it is not read back from the table, and unpackMessage does not copy it. A
     * message keeps the ONLINE default unless setMessageOrigin runs.
     */
    @Transient
    protected MessageOrigin mMessageOrigin = MessageOrigin.ONLINE;
    @Column(column = "entityGroupType")
    private int mEntityGroupTypeValue = EntityGroupType.P2P.getValue();
    @Column(column = "isRead")
    protected boolean mIsRead;
    @Column(column = "isBurn")
    protected boolean mIsBurn;
    @Column(column = "replaceId")
    protected String mReplaceId;
    /**
     * Set only by checkSearchText or unpackMessage. Otherwise it is null in memory and reads as ""
     * through getSearchText.
     */
    @Column(column = "searchText")
    protected String mSearchText;
    @Column(column = "platformType")
    protected int mPlatformType;
    /**
     * Transient and not copied by unpackMessage, so it is true only on the instance setIsSearch
     * was called on.
     */
    @Transient
    private boolean mIsSearch;
    /**
     * Not copied by unpackMessage. ConcurrentHashMap throws on null keys or values, which is why
     * the accessors below drop nulls.
     */
    private final ConcurrentHashMap<String, String> mExtraValues = new ConcurrentHashMap<>();

    public SDPMessageImpl() {
    }

    /** Earlier messages first (time, then the server's message id). */
    @Override
    public int compareTo(ISDPMessage other) {
        // Long.compare rather than subtraction keeps the sign right for any two longs. For
        // example, times 1000 and 1000 fall through to message ids 7 and 9, giving a negative
        // result, so the first sorts earlier.
        int byTime = Long.compare(getTime(), other.getTime());
        return byTime != 0 ? byTime : Long.compare(getMsgId(), other.getMsgId());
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
        // Compares as strings: the stored sender against the decimal form of the current user id,
        // so sender "1001" matches user 1001. A null sender is never from self.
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
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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
        // A linear scan of the enum for the stored int; a value matching no constant reads as
        // SEND_SENDING instead of null.
        for (MessageStatus status : MessageStatus.values()) {
            if (status.getValue() == mStatusValue) {
                return status;
            }
        }
        return MessageStatus.SEND_SENDING;
    }

    public void setStatus(MessageStatus status) {
        // A null status throws NullPointerException, since the enum is dereferenced.
        mStatusValue = status.getValue();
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
        // getType gives null for an int it cannot map; the result then falls back to P2P, which is
        // also the field's default.
        EntityGroupType type = EntityGroupType.getType(mEntityGroupTypeValue);
        return type == null ? EntityGroupType.P2P : type;
    }

    public void setEntityGroupType(EntityGroupType entityGroupType) {
        // A null type throws NullPointerException here, as with setStatus.
        mEntityGroupTypeValue = entityGroupType.getValue();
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
        // A null key returns null instead of the NullPointerException that ConcurrentHashMap.get
        // would throw.
        return key == null ? null : mExtraValues.get(key);
    }

    public void addExtValue(String key, String value) {
        // A null key or value is silently dropped, because ConcurrentHashMap rejects both; a null
        // value does not remove an entry, only removeExtraValue does.
        if (key != null && value != null) {
            mExtraValues.put(key, value);
        }
    }

    public void removeExtraValue(String key) {
        // A null key is ignored for the same reason.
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

    /**
     * Header values by name, as addHeader stores them; unpackMessage does not copy them.
     */
    private final ConcurrentHashMap<String, String> mHeaders = new ConcurrentHashMap<>();

    /** Sets a header of the message ("name: value"). */
    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            mHeaders.put(name, value);
        }
    }

    /**
     * Instantiates the requested class reflectively only to learn its name, and returns null if it
     * has no accessible no-argument constructor. It then decodes the value stored under that name
     * into the fresh instance. Each call returns a new object, and a missing header gives null.
     */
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
        // Narrows the stored long sequence to the int the transport layer reads.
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

    /**
     * The id that messages replacing one another share (a newer message of the id takes the
     * older one's place); null for none.
     */
    @Override
    public String getReplaceId() {
        return mReplaceId;
    }

    public void setReplaceId(String replaceId) {
        mReplaceId = replaceId;
    }

    /** The platform the message was sent from, as the server tells it. */
    public int getPlatformType() {
        return mPlatformType;
    }

    public void setPlatformType(int platformType) {
        mPlatformType = platformType;
    }

    /** Marks a message found by a history query (not received live). */
    public void setIsSearch() {
        mIsSearch = true;
    }

    public boolean isSearch() {
        return mIsSearch;
    }

    /** Whether the message is kept in the message table; all but the transient kinds are. */
    public boolean isSaveDb() {
        return true;
    }

    /** The text a message search matches: the body of the message. */
    public void checkSearchText() {
        // A null body gives an empty search text rather than null, so after this call the
        // searchText column holds a string.
        mSearchText = mRawMessage == null ? "" : mRawMessage;
    }

    public String getSearchText() {
        // Reads "" when checkSearchText never ran and nothing was copied in.
        return mSearchText == null ? "" : mSearchText;
    }

    public String getDebugString() {
        return toString() + "{status=" + getStatus() + ", time=" + time + "}";
    }

    /** The body the message goes with; the body is the raw message already. */
    public void packMessage() {
    }

    /** The file this message uploads; none for a message without a file. */
    public nd.sdp.android.im.core.im.fileImpl.SDPFileImpl getUploadFile() {
        return null;
    }

    /**
     * Takes the stored or received fields of a base message into this concrete one (the body is
     * decoded by the concrete class already).
     */
    public void unpackMessage(SDPMessageImpl base) {
        // Every column except contentType is copied, so the concrete class keeps the type its
        // constructor set. Transient state (origin, search flag, extras, headers, transport type,
        // qos and resend) stays as this instance had it.
        mConversationId = base.mConversationId;
        mSender = base.mSender;
        mRawMessage = base.mRawMessage;
        mMsgId = base.mMsgId;
        // The base's local id overwrites the random one this instance got on construction, tying
        // it to the stored row.
        mLocalMsgID = base.mLocalMsgID;
        time = base.time;
        mInboxMsgId = base.mInboxMsgId;
        mMsgSeq = base.mMsgSeq;
        mStatusValue = base.mStatusValue;
        mRecallFlag = base.mRecallFlag;
        mEntityGroupTypeValue = base.mEntityGroupTypeValue;
        mIsRead = base.mIsRead;
        mIsBurn = base.mIsBurn;
        mPlatformType = base.mPlatformType;
        // Only a non-null replace id overwrites, so one this object already holds survives a base
        // without one.
        if (base.mReplaceId != null) {
            mReplaceId = base.mReplaceId;
        }
        mSearchText = base.mSearchText;
    }

    /**
     * The message of a row of the messages table (its columns as this class maps them); null when
     * the row can't be read.
     */
    public static SDPMessageImpl parseFromCursor(Cursor cursor) {
        try {
            // Builds a plain SDPMessageImpl from the row through the ORM table mapped on this
            // class and the "messages" table.
            SDPMessageImpl base = com.nd.android.coresdk.common.orm.frame.table.Table.get(
                    com.nd.android.coresdk.common.orm.IMDbUtils.createDefaultIM(), SDPMessageImpl.class, "messages")
                    .fromCursor(SDPMessageImpl.class, cursor);
            // Swaps in the subclass that IMSDKMessageUtils picks. When it gives null, the base
            // message is returned, so callers still get the stored fields.
            SDPMessageImpl concrete = nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils.getConcreteMessage(base);
            return concrete == null ? base : concrete;
        } catch (Exception e) {
            // Any failure while reading or converting the row yields null rather than an
            // exception, so callers must check the result.
            return null;
        }
    }
}
