/*
 * Holds one chat group's details as read from JSON by Jackson. Each private field is bound through
 * @JsonProperty to a key named by a FIELD_ constant, and keys the class does not declare are
 * skipped instead of failing the read. The class has no setters, so values arrive only through
 * deserialization and are read back through the getters. equals and hashCode let instances act as
 * set members or map keys, and hashCode uses only fields that equals also compares, so equal
 * objects always hash alike.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *
 * 群对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupDetail {

    /**
     * 群验证策略:允许所有人直接入群
     */
    public static final int INVITE_POLICY_ALL = 0x01;
    /**
     * 群验证策略:只允许群主邀请入群
     */
    public static final int INVITE_POLICY_ONLY_OWNER = 0;

    /**
     * 群验证策略:群主自动同意入群申请
     */
    public static final int REQUEST_POLICY_AGREE = 0x01;

    /**
     * 群验证策略:群主手动审核入群申请
     */
    public static final int REQUEST_POLICY_MANUAL = 0x02;

    /**
     * 群验证策略:禁止申请入群（申请此群将被拒绝）
     */
    public static final int REQUEST_POLICY_REJECT = 0x03;

    public static final String FIELD_GROUP_ID = "gid";

    public static final String FIELD_OWNER_URI = "owner_uri";

    public static final String FIELD_GROUP_NO = "gno";

    public static final String FIELD_MEMBER_COUNT = "member_num";

    public static final String FIELD_CONVERSATION_ID = "convid";

    public static final String FIELD_GROUP_NAME = "gname";

    public static final String FIELD_SEQUENCER = "simple_sequencer";

    public static final String FIELD_FULL_SEQUENCER = "full_sequencer";

    public static final String FIELD_CREATE_TIME = "create_time";

    public static final String FIELD_INTRODUCTION = "introduction";

    public static final String FIELD_INVITE_POLICY = "invite_policy";

    public static final String FIELD_TAG = "tag";

    public static final String FIELD_REQUEST_POLICY = "request_policy";

    public static final String FIELD_NOTICE = "notice";

    public static final String FIELD_MESSAGE_CONFIG = "message_config";
    public static final String FIELD_MESSAGE_POLICY = "msg_policy";

    @JsonProperty(FIELD_GROUP_ID)
    private long groupId;
    @JsonProperty(FIELD_GROUP_NO)
    private long groupNumber;
    @JsonProperty(FIELD_CONVERSATION_ID)
    private String conversationId;
    @JsonProperty(FIELD_OWNER_URI)
    private long ownerUri;
    @JsonProperty(FIELD_MEMBER_COUNT)
    private int memberCount;
    @JsonProperty(FIELD_GROUP_NAME)
    private String groupName;
    @JsonProperty(FIELD_SEQUENCER)
    private String sequencer;
    @JsonProperty(FIELD_FULL_SEQUENCER)
    private String fullSequencer;
    /**
     * Kept as the raw string from JSON, so equals compares create times as text, and two different
     * renderings of the same instant are unequal.
     */
    @JsonProperty(FIELD_CREATE_TIME)
    private String createTime;
    @JsonProperty(FIELD_INTRODUCTION)
    private String introduction;
    /**
     * Held as the JSON string value; the int INVITE_POLICY_ and REQUEST_POLICY_ constants above
     * are not applied to this field or to requestPolicy anywhere in this class.
     */
    @JsonProperty(FIELD_INVITE_POLICY)
    private String invitePolicy;
    @JsonProperty(FIELD_REQUEST_POLICY)
    private String requestPolicy;//申请入群的验证策略
    @JsonProperty(FIELD_TAG)
    private int tag;//群标志
    @JsonProperty(FIELD_NOTICE)
    private String notice; //群公告
    @JsonProperty(FIELD_MESSAGE_POLICY)
    private int mMsgPolicy;//防骚扰

    /**
     * Equality uses owner, create time, group id and number, conversation id, member count, name
     * and introduction. Sequencers, policies, tag, notice and message policy are ignored.
     * createTime, conversationId, groupName and introduction may be null; two nulls compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // plain GroupDetail, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        GroupDetail groupInfo = (GroupDetail) o;

        return ownerUri == groupInfo.ownerUri &&
                eq(createTime, groupInfo.createTime) &&
                groupId == groupInfo.groupId &&
                groupNumber == groupInfo.groupNumber &&
                eq(conversationId, groupInfo.conversationId) &&
                memberCount == groupInfo.memberCount &&
                eq(groupName, groupInfo.groupName) &&
                eq(introduction, groupInfo.introduction);
    }

    /**
     * A null left side equals only a null right side; otherwise String.equals decides, and it
     * returns false for a null argument.
     */
    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its high and low 32-bit halves. For example,
        // groupId 4294967298 (2^32 + 2) gives 1 ^ 2 = 3. The running value is multiplied by 31
        // before each next field is added. Name, introduction and create time are left out, so
        // objects that differ only in those fields share a hash and are told apart by equals.
        int result = (int) (groupId ^ (groupId >>> 32));
        result = 31 * result + (int) (groupNumber ^ (groupNumber >>> 32));
        result = 31 * result + (int) (ownerUri ^ (ownerUri >>> 32));
        result = 31 * result + memberCount;
        // A null conversationId contributes 0, which matches equals treating two null ids as
        // equal.
        result = 31 * result + (conversationId != null ? conversationId.hashCode() : 0);
        return result;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getOwnerUri() {
        return ownerUri;
    }


    public int getMemberCount() {
        return memberCount;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getGroupNumber() {
        return groupNumber;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getSequencer() {
        return sequencer;
    }

    public String getFullSequencer() {
        return fullSequencer;
    }

    public String getInvitePolicy() {
        return invitePolicy;
    }

    public String getRequestPolicy() {
        return requestPolicy;
    }

    public int getTag() {
        return tag;
    }

    public String getNotice() {
        return notice;
    }

    public int getMsgPolicy() {
        return mMsgPolicy;
    }

}
