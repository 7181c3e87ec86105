/*
 * Extension record stored under the key END_TIME. It holds an end time and the message id that set
 * it, serialized as end_time and msg_id. It is valid only while the end time is positive, so
 * ConversationExtManager.saveOrUpdate deletes it otherwise. It is kept when its conversation is
 * removed, and after a store or delete it asks the conversation manager to refresh its list.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationExt_EndTime extends AbstractConversationExt implements IConversationExt_EndTime {

    private static final String KEY_END_TIME = "end_time";
    private static final String KEY_MSG_ID = "msg_id";

    @JsonProperty(KEY_END_TIME)
    @Transient
    @NonNull
    private long mEndTime;
    @JsonProperty(KEY_MSG_ID)
    @Transient
    @NonNull
    private long mMsgId;

    public ConversationExt_EndTime() {
        this.mKey = "END_TIME";
    }

    @Override
    public boolean isNeedDeleteOnConversationRemoved() {
        return false;
    }

    @Override
    protected void doAfterUpdate() {
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(this.mConversationId);
        // The list refresh is triggered only when the manager still knows this conversation.
        if (conversation != null) {
            IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
        }
    }

    @Override
    public String toString() {
        return "ConversationExt_EndTime:id=" + this.mConversationId + ",time=" + this.mEndTime;
    }

    @Override
    public long getEndTime() {
        return this.mEndTime;
    }

    /**
     * 结束时间大于0时有效
     * @return isValid
     */
    @Override
    public boolean isValid() {
        return this.mEndTime > 0;
    }

    public boolean resetEndTime(long endTime, long msgId) {
        // Updates are ordered by message id. A smaller id than the stored one is refused, and an
        // equal or larger one overwrites. For example, with 10 stored, a call with 9 returns false
        // and a call with 10 returns true.
        if (this.mMsgId > msgId) {
            return false;
        }
        this.mEndTime = endTime;
        this.mMsgId = msgId;
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if(obj == null || !(obj instanceof ConversationExt_EndTime)){
            return false;
        }
        return isSaveConversationIdTo(obj);
    }
}
