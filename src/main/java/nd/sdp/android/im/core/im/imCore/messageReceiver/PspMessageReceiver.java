/*
 * Receives public-account messages, tagged PUBLIC_NUMBER and P2P, and decides which of them get a
 * local conversation. Both hooks look up the stored account detail by conversation id, and routing
 * changes only when it is missing. Non-online messages are then acknowledged into the inbox if
 * public-account conversation sync has finished, or else parked in the unknown message pool.
 * Online messages with no stored detail still get a conversation keyed by the sender, after a
 * request for the account's info.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationSynchronize;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messagePool.UnknownContactProcessor;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;

/**
 * 公众号消息接收处理接口实现
 */
public class PspMessageReceiver extends AbstractMessageReceiver {

    public PspMessageReceiver() {
        mMessageEntity = MessageEntity.PUBLIC_NUMBER;
        mEntityGroupType = EntityGroupType.P2P;
    }

    /**
     * Returns true only for a non-null, non-online message whose conversation has no stored
     * account detail, after routing it here; a null or online message, or one whose account is
     * already stored, returns false and is left untouched.
     */
    @Override
    protected boolean processBeforeGetConversation(SDPMessageImpl msg) {
        if (msg == null || msg.getMessageOrigin() == MessageOrigin.ONLINE) {
            return false;
        }

        // DB中已有该会话的公众号信息，则不需要预处理
        OfficialAccountDetail pspDetail = MyOfficialAccounts.INSTANCE.dbGetOfficialAccountByConvID(msg.getConversationId());
        if (pspDetail != null) {
            return false;
        }

        // 公众号会话同步已完成则直接确认并放入收件箱，
        // 否则添加到未知消息池，延后处理
        IConversationSynchronize synchronizeInterface = IMSDKInstanceHolder.INSTANCE.getConversationSynchronizeFactory()
                .getSynchronizeInterface(MessageEntity.PUBLIC_NUMBER);
        // A missing synchronizer counts as unfinished, so the message is pooled rather than
        // acknowledged.
        if (synchronizeInterface != null && synchronizeInterface.isSynchronizeFinished()) {
            IMSDKMessageUtils.ackAndAddToInbox(msg);
        } else {
            IMSDKInstanceHolder.INSTANCE.getUnknownMessagePool().addMessage(msg);
        }

        return true;
    }

    @Override
    protected IConversation getConversation(SDPMessageImpl msg) {
        if (msg == null) {
            return null;
        }

        // A self-sent message is expected to have a conversation already, so reaching here is
        // logged as an error; the message is still acknowledged into the inbox and no conversation
        // is returned.
        if (msg.isFromSelf()) {
            Logger.e("fetalError", "received a psp message from self but had no local conversation");
            IMSDKMessageUtils.ackAndAddToInbox(msg);
            return null;
        }

        String uid = msg.getSender();
        String cid = msg.getConversationId();

        IConversation conversation = null;

        // 查询本地缓存Public Account信息
        OfficialAccountDetail pspDetail = MyOfficialAccounts.INSTANCE.dbGetOfficialAccountByConvID(cid);
        // 如果本地缺失Public Account信息
        if (pspDetail == null) {
            // 如果是在线消息，则尝试请求服务器公众号信息，并创建本地会话
            if (msg.getMessageOrigin() == MessageOrigin.ONLINE) {
                // The info request is sent only when an agent user is known for the sender, but
                // the conversation is created either way, keyed by the sender id.
                AgentUser agentUser = AgentUserManager.getAgentUser(uid);
                if (agentUser != null) {
                    UnknownContactProcessor.INSTANCE.doRequestPspInfo(agentUser.getAgent());
                }
                conversation = createNewConversation(cid, uid);
            } else {
                // 查询该公众号会话的同步状态
                IConversationSynchronize synchronizeInterface = IMSDKInstanceHolder.INSTANCE.getConversationSynchronizeFactory()
                        .getSynchronizeInterface(MessageEntity.PUBLIC_NUMBER);
                // 同步已完成则确认并放入收件箱，否则添加消息到未知消息池
                if (synchronizeInterface != null && synchronizeInterface.isSynchronizeFinished()) {
                    IMSDKMessageUtils.ackAndAddToInbox(msg);
                } else {
                    IMSDKInstanceHolder.INSTANCE.getUnknownMessagePool().addMessage(msg);
                }
            }
        } else {
            // With a stored account, the account's uri turned into a string is the conversation's
            // contact id instead of the sender.
            conversation = createNewConversation(cid, pspDetail.getUri() + "");
        }

        return conversation;
    }
}
