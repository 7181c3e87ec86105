/*
 * Declares the public contract of a conversation: sending, reading, paging, recalling and deleting
 * messages, tracking unread state, and looking up per-conversation business objects. Callers get a
 * conversation's server id via getConversationId, and can subscribe to getConvIdObs for later
 * changes. In the P2P implementation, getConversationId returns the local id until the server id
 * arrives, and each change is emitted as a map keyed by the constants below.
 */
package com.nd.android.coresdk.conversation.interfaces;

import com.nd.android.coresdk.business.IBusiness;
import com.nd.android.coresdk.common.enumConst.Direction;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IIMConversation extends Comparable<IIMConversation> {
    /**
     * Key of the server conversation id in maps emitted by getConvIdObs.
     */
    String RESULT_CONVERSATION_ID = "RESULT_CONVERSATION_ID";
    /**
     * Key of the contact id in those same maps; the P2P implementation fills it from the bean's
     * contact id.
     */
    String RESULT_CONTACT_ID = "RESULT_CONTACT_ID";
    String ACTION_GET_CONVERSATION_ID = "ACTION_GET_CONVERSATION_ID";


    /**
     * 获取对方mid
     */
    String getChatterURI();

    void saveOrUpdateMessage(IMessage message);

    void addMessageObserver(IMessageObserver messageObserver);

    void removeMessageObserver(IMessageObserver messageObserver);

    /**
     * In the P2P implementation, a message sent before the server id exists is queued and resent
     * once the id arrives.
     */
    boolean sendMessage(IMessage message);

    /**
     * 发送消息订阅Observable
     */
    Observable<Void> getSendMessageObservable(IMessage message);

    /**
     * 获取本地id为msgLocalId的消息
     *
     * @param msgLocalId 消息本地Id
     */
    IMessage getMessageByLocalId(String msgLocalId);

    /**
     * The P2P implementation caches the result and may return null when the conversation holds no
     * messages at all.
     */
    IMessage getConversationLastMessage();

    /**
     * 以指定消息为起点，前向或者后向查询指定数量的消息列表
     *
     * @param msgTime   指定消息的时间戳
     * @param size      查询的消息数量
     * @param direction 消息方向，向前或者向后
     */
    List<IMessage> getMoreMessages(long msgTime, int size, Direction direction);

    /**
     * 撤回消息
     *
     * @param recalledMessage 撤回消息
     * @return 是否成功
     */
    boolean recallMessage(IMessage recalledMessage);

    /**
     * 服务端会话id
     * @return 会话id
     */
    String getConversationId();

    int getUnreadMessageAmount();

    boolean setAllMessagesRead();

    void setMessageRead(IMMessage message);

    /**
     * 删除消息
     *
     * @param message 删除消息
     * @return 是否成功
     */
    boolean deleteMessage(IMessage message);

    /**
     * 删除会话内所有消息(不删除会话本身)
     *
     * @return 是否成功
     */
    boolean deleteAllMessages();


    /**
     * 获取Business
     *
     * @return Business接口
     */
    <T extends IBusiness> T getBusiness(Class<T> businessClass);

    /**
     * 获取会话实体类型
     *
     * @return 会话实体类型
     */
    int getEntityGroupTypeValue();

    /**
     * 获取最后一条消息发送时间
     */
    public long getLastMsgTime();

    /**
     * 订阅会话id变换消息
     */
    Observable<Map<String, String>> getConvIdObs();

}
