/*
 * Identifies one mention of the user by message id and sender uid. equals and hashCode both use
 * the pair, so instances work as set or map keys.
 */
package nd.sdp.android.im.sdk.im.conversation;

import android.text.TextUtils;

/**
 * A message of a conversation that mentioned the user (@): its id and who sent it. Two are equal
 * when both match.
 */
public class AtMeInfo {
    private long mMessageId;
    private String mSenderUid;

    public AtMeInfo() {
    }

    public AtMeInfo(long messageId, String senderUid) {
        mMessageId = messageId;
        mSenderUid = senderUid;
    }

    public long getMessageId() {
        return mMessageId;
    }

    public void setMessageId(long messageId) {
        mMessageId = messageId;
    }

    public String getSenderUid() {
        return mSenderUid;
    }

    public void setSenderUid(String senderUid) {
        mSenderUid = senderUid;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AtMeInfo)) {
            return false;
        }
        AtMeInfo other = (AtMeInfo) o;
        // TextUtils.equals counts two null senders as equal.
        return mMessageId == other.mMessageId && TextUtils.equals(mSenderUid, other.mSenderUid);
    }

    @Override
    public int hashCode() {
        // Folds the long id as Long.hashCode does, then mixes in the sender's hash. Id 5 with a
        // null sender gives 5 * 31 + 0 = 155.
        return (int) (mMessageId ^ (mMessageId >>> 32)) * 31 + (mSenderUid == null ? 0 : mSenderUid.hashCode());
    }
}
