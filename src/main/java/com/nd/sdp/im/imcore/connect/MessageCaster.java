/*
 * Adapts transport-layer messages to the IReceivedMessage interface that the core uses. Arrive
 * messages are wrapped directly. Conversation messages are first copied field by field into a new
 * SDPArriveMessage and then wrapped, so both paths end in the same private adapter. The adapter
 * keeps no state of its own: most getters read through to the wrapped arrive message, and the rest
 * return fixed defaults or do nothing.
 */
package com.nd.sdp.im.imcore.connect;

import com.nd.sdp.im.imcore.message.IReceivedMessage;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.codec.SDPConvMessage;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 消息类型转换类
 */
class MessageCaster {

    MessageCaster() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Arrive 消息转为 Received 消息
     */
    static IReceivedMessage fromArriveMessage(IArriveMessage message) {
        return new TempMessage(message);
    }

    /**
     * Conv 消息转为 Received 消息
     */
    static IReceivedMessage fromConvMessage(SDPConvMessage message) {
        // Only the time, message id (taken from convMsgID), content, sender (taken from sendUid)
        // and recall flag are copied. Conversation id, inbox id, QoS flag, conversation type and
        // owner uid keep whatever values a new SDPArriveMessage starts with, so the wrapped
        // message reports those.
        SDPArriveMessage from = new SDPArriveMessage();
        from.setTime(message.getMsgTime());
        from.setMsgId(message.getConvMsgID());
        from.setContent(message.getContent());
        from.setSenderUri(message.getSendUid());
        from.setRecall(message.isRecall());
        return new TempMessage(from);
    }

    /**
     * Values are read from the wrapped arrive message on every call rather than cached, so changes
     * to that object show up in these getters.
     */
    private static class TempMessage implements IReceivedMessage {

        private IArriveMessage arriveMessage;

        TempMessage(IArriveMessage arriveMessage) {
            this.arriveMessage = arriveMessage;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getSendContent() {
            return arriveMessage.getContent();
        }

        @Override
        public long getMsgId() {
            return arriveMessage.getMsgId();
        }

        @Override
        public long getTime() {
            return arriveMessage.getTime();
        }

        @Override
        public String getConversationId() {
            return arriveMessage.getConversationId();
        }

        /**
         * Sequence and resend count are always 0 for messages built here, and setResendAndSave
         * ignores its argument.
         */
        @Override
        public int getSeq() {
            return 0;
        }

        @Override
        public long getInboxMsgId() {
            return arriveMessage.getInboxMsgId();
        }

        @Override
        public int getResend() {
            return 0;
        }

        @Override
        public void setResendAndSave(int resend) {}

        @Override
        public int getQosFlag() {
            return arriveMessage.getQosFlag();
        }

        /**
         * An arrive message offers no local message id or content type, so these return null and
         * callers must handle null.
         */
        @Override
        public String getLocalMsgID() {
            return null;
        }

        @Override
        public String getContentType() {
            return null;
        }

        @Override
        public boolean isNeedFeedback() {
            return false;
        }

        @Override
        public long getMsgSeq() {
            return arriveMessage.getMsgSeq();
        }

        @Override
        public int getConversationType() {
            return arriveMessage.getConvType();
        }

        @Override
        public String getSender() {
            return arriveMessage.getSenderUri();
        }

        @Override
        public boolean isRead() {
            return arriveMessage.isRead();
        }

        @Override
        public boolean isRecall() {
            return arriveMessage.isRecall();
        }

        @Override
        public int getPlatformType() {
            return arriveMessage.getPlatformType();
        }

        @Override
        public boolean isListen() {
            return arriveMessage.isListen();
        }

        @Override
        public long getOwnerUid() {
            return arriveMessage.getOwnerUid();
        }

        @Override
        public String toString() {
            // toString checks for null so it can still print when no arrive message was given;
            // fromArriveMessage passes its argument through unchecked.
            return arriveMessage == null ? "arrive msg is null" : arriveMessage.toString();
        }
    }
}
