package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.aidl.instream.ConvMsgInfo;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.PartnerInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.ReceiptInfo;

import java.util.List;

/*
数据传输操作类
*/
public interface IMessageTransportOperator {
    /*
        是否正在发送消息
     */
    boolean isMessageSending(IMessage msg);
	
	/*
        发送一条消息
     */
    boolean sendMessage(IMessage msgContent);

    /*
        发送一条消息，回执列表选填
     */
    boolean sendMessage(IMessage msgContent, List<ReceiptInfo> msg_receiptinfo,boolean bReceiptAll);

	/*
        查询在线状态信息
     */
    void queryUserOnlineInfo(List<String> listUid);

    /*
        主动发送注销协议
     */
    void sendLogoutMessage();

    /*
        发送“消息送达”协议
     */
    void ackMessage(IMessage msgContent);
	
    /*
        发送“消息已读”协议
     */
    void markReadConvMessage(IMessage msgContent);

    /*
        获取会话的“最大已读消息ID”
     */
    void getMaxReadConvMessageID(IMessage msgContent);

    /*
        获取会话的历史消息
     */
    void getConvHistoryMessage(String strConvID, long lConvMsgID, int nSize);

    /*
        批量获取指定会话的最大已读ID列表
     */
    void getConvReadCursorBatch(List<String> listConvID);

    /*
        获取信箱消息
     */
    void getInboxMessage(long lStartInboxID, int nLimit);

    /*
        撤回消息接口
     */
    void recallMessage(IMessage msgContent);
	
	/*
        发送“阅后即焚”协议
     */
    void burnMessage(IMessage msgContent);

    /*
     * 发送"消息已送达"确认
     */
    void markDeliveredConvMessage(String convId, List<ConvMsgInfo> aConvMsgInfo);

    /*
     * 获取消息送达回执信息
     */
    void getConvMsgReceiptSummary(String convId, long[] aConvMsgIdList);

    /*
     * 批量查询会话中其他人的最大已读消息ID
     */
    void getPartnerReadCursorBatch(List<PartnerInfo> partners);
	
	/*
        发送消息状态获取
     */
    int getMessageSendStatus(String localMsgId);

    /*
        设置消息观察者
     */
    void setMessageObserver(com.nd.sdp.im.transportlayer.innnerManager.IMessageLayerObserver obs);
}
