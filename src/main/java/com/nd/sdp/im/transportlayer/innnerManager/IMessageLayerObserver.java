package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.IConvMessage;
import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.codec.IMessage;

import java.util.List;

/**
 * IM SDK对外提供的接口事件
 */
public interface IMessageLayerObserver {
	/******************************************************
	 * 接收到的Event部分以On开头
	 * 接收到的数据对象部分以I开头
	 ******************************************************/

	/**
	 * 已登录了Trantoer服务
	 *
	 * @param lUid     用户Uid
	 * @param lSession 该次登录的Session
	 */
	void onLoginSuccess(long lUid, long lSession);

	/**
	 * 服务器通知要下线，可能是在其它地方有登录了该帐号
	 */
	void onKickOffByServer();

	/**
	 * 来消息了
	 *
	 * @param message 消息对象
	 */
	void onOneMessageArrived(IArriveMessage message);

	/**
	 * 来消息了，但是有新消息服务器不认为需要确认
	 *
	 * @param lastMessage 最后一条可以返回给客户端的消息
	 * @param lMsgSeq     该条消息协议中的msgSeq
	 * @param nOperation  启用或禁用屏蔽的值
	 */
	void onBatchMessageArrived(List<IArriveMessage> lastMessage, long lMsgSeq, int nOperation);

	/**
	 * Client认为已读消息通知
	 *
	 * @param cursor Client认为需要设置的已读消息
	 */
	void onMessageRead(List<ConvReadCursor> cursor);

	/**
	 * ConvMsg发送成功了，服务器返回服务器生成的会话消息Id
	 *
	 * @param message   需要发送的会话消息
	 * @param lServerId 会话消息Id
	 * @param lSndTime  发送消息的时间戳
	 */
	void onConversationMessageSendSuccess(IMessage message, long lServerId, long lSndTime);

	/**
	 * ConvMsg发送失败了
	 *
	 * @param message 需要发送的会话消息
	 */
	void onConversationMessageSendFailed(IMessage message);

	/**
	 * ConvMsg发送被禁止了
	 *
	 * @param message 需要发送的会话消息
	 */
	void onConversationMessageSendForbidden(IMessage message);

	/**
	 * 收件箱消息查询成功了
	 *
	 * @param messages 收件箱消息
	 */
	void onGetInboxMsgResponse(List<IArriveMessage> messages);

	/**
	 * 收件箱查询失败了
	 *
	 * @param lUid       收件箱ID
	 * @param nErrorCode 出错码
	 */
	void onGetInboxMsgFailed(long lUid, int nErrorCode);

	/**
	 * 会话消息拉取成功了
	 *
	 * @param conversationId 会话Id
	 * @param messages       会话消息列表
	 */
	void onGetConvMessageResponse(String conversationId, List<IConvMessage> messages);

	/**
	 * 会话消息查询失败了
	 *
	 * @param conversationId 会话Id
	 * @param lUid           收件箱ID
	 * @param nErrorCode     出错码
	 */
	void onGetConvMessageFailed(String conversationId, long lUid, int nErrorCode);

	/**
	 * 获取已读会话的最大消息ID
	 *
	 * @param conversationId 会话Id
	 * @param lMaxReadMsgId  最大已读消息ID
	 */
	void onGetMaxReadConvMsgIDResponse(String conversationId, long lMaxReadMsgId);

	/**
	 * 查询用户在线状态回复
	 *
	 * @param onlineInfo 用户的在线信息
	 */
	void onQueryUserOnlineInfoResponse(IMOnlineInfo onlineInfo);

	/**
	 * 撤回消息回复
	 * @param message 需要响应的消息对象
	 * @param messageId 收到的消息Id，-1代表失败
	 */
	void onRecallMessageResponse(IMessage message, String messageId);

	/**
	 * 撤回消息对象失败
	 * @param message 需要撤回的消息对象
	 */
	void onRecallMessageFailed(IMessage message);
}
