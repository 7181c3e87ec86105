/*
 * Wraps the transport layer's message operator in a lazily created singleton and forwards each
 * call to it. Before most sending and querying calls it starts the IM service if the operator has
 * no observer yet. Before forwarding an SDPMessageImpl, it also stamps the message with the
 * transport operation type that matches the call: normal send, ack, mark-read, max read id or
 * recall. The wrapped operator is fetched once from TransportLayerFactory at construction. It must
 * be an SDPMessageTransportOperator, because the start check casts it. isMessageSending,
 * getConvHistoryMessage, setMessageObserver and getMessageSendStatus forward without the start
 * check.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.SDPMessageTransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.aidl.instream.ConvMsgInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.PartnerInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.ReceiptInfo;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.innnerManager.IMessageLayerObserver;

import java.util.List;

import nd.sdp.android.im.core.im.imCore.IMTransportOperationType;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk._IMManager;

/**
 * 与 TransportLayer 进行交互操作，并在发送前设置消息的传输操作类型
 *
 */

public class IMMessageTransportManager implements IMessageTransportOperator {

    // 实例对象
    private static IMMessageTransportManager mInstance = null;
    /**
     * Obtained once from TransportLayerFactory; every override delegates to it, and
     * startTransportLayerIfNecessary casts it to SDPMessageTransportOperator.
     */
    private IMessageTransportOperator mMessageTransportOperator;

    /**
     * 获取静态实例
     * @return IMMessageTransportManager
     */
    public static IMMessageTransportManager getInstance() {
        // Created on the first call, which is also when the constructor fetches the operator from
        // the factory.
        if (mInstance == null) {
            mInstance = new IMMessageTransportManager();
        }
        return mInstance;
    }

    /**
     * 私有构造函数
     */
    private IMMessageTransportManager() {
        mMessageTransportOperator =
                TransportLayerFactory.getInstance().getMessageTransportOperator();
    }

    @Override
    public boolean isMessageSending(IMessage msg) {
        return mMessageTransportOperator.isMessageSending(msg);
    }

    @Override
    public boolean sendMessage(IMessage msg) {
        // Makes sure the IM service is running before the message reaches the transport layer.
        startTransportLayerIfNecessary();
        // 设置相应的action
        if (msg instanceof SDPMessageImpl) {
            ((SDPMessageImpl) msg).setTransportType(IMTransportOperationType.SendNormalMessage);
        }
        // Only SDPMessageImpl instances are tagged above; any other IMessage implementation is
        // forwarded with whatever transport type it already carries.
        return mMessageTransportOperator.sendMessage(msg);
    }


    @Override
    public void queryUserOnlineInfo(List<String> listUid) {
        startTransportLayerIfNecessary();
        mMessageTransportOperator.queryUserOnlineInfo(listUid);
    }

    @Override
    public void sendLogoutMessage() {
        startTransportLayerIfNecessary();
        mMessageTransportOperator.sendLogoutMessage();
    }

    @Override
    public void ackMessage(IMessage msg) {
        startTransportLayerIfNecessary();
        if (msg instanceof SDPMessageImpl) {
            ((SDPMessageImpl) msg).setTransportType(IMTransportOperationType.SendAckMessage);
        }
        mMessageTransportOperator.ackMessage(msg);

    }

    @Override
    public void markReadConvMessage(IMessage msg) {
        startTransportLayerIfNecessary();
        if (msg instanceof SDPMessageImpl) {
            ((SDPMessageImpl) msg).setTransportType(IMTransportOperationType.SendMarkReadConvMessage);
        }
        // Only messages with a non-negative msg id are passed on; a negative id such as -1 is
        // dropped silently, after the transport type has already been set.
        if (msg.getMsgId() >= 0) {
            mMessageTransportOperator.markReadConvMessage(msg);
        }
    }

    @Override
    public void getMaxReadConvMessageID(IMessage msg) {
        startTransportLayerIfNecessary();
        if (msg instanceof SDPMessageImpl) {
            ((SDPMessageImpl) msg).setTransportType(IMTransportOperationType.SendGetMaxReadConvMessageID);
        }
        mMessageTransportOperator.getMaxReadConvMessageID(msg);
    }

    @Override
    public void getConvHistoryMessage(String conversationId, long msgId, int count) {

        // Forwards without the start check, so this call does not start the IM service.
        mMessageTransportOperator.getConvHistoryMessage(conversationId, msgId, count);
    }

    @Override
    public void getConvReadCursorBatch(List<String> listConvID) {
        startTransportLayerIfNecessary();
        mMessageTransportOperator.getConvReadCursorBatch(listConvID);
    }

    @Override
    public void getInboxMessage(long lStartInboxID, int nLimit) {
        startTransportLayerIfNecessary();
        mMessageTransportOperator.getInboxMessage(lStartInboxID, nLimit);
    }

    @Override
    public void recallMessage(IMessage msg) {
        startTransportLayerIfNecessary();
        if (msg instanceof SDPMessageImpl) {
            ((SDPMessageImpl) msg).setTransportType(IMTransportOperationType.SendRecallMessage);
        }
        mMessageTransportOperator.recallMessage(msg);
    }

    @Override
    public void setMessageObserver(IMessageLayerObserver obs) {
        mMessageTransportOperator.setMessageObserver(obs);
    }

    /**
     * 启动透传层的服务(需要做一个标识判断,是否需要启动)
     * 如果没有透传层的观察者,默认没有启动服务,需要手动启动一下
     */
    private void startTransportLayerIfNecessary() {
        // The cast throws ClassCastException if the factory returned a different
        // IMessageTransportOperator implementation.
        SDPMessageTransportOperator messageOperator = (SDPMessageTransportOperator) mMessageTransportOperator;
        // A null observer is taken to mean the transport service has not been started yet, so
        // startIM is called to start it.
        if (messageOperator.getMessageObserver() == null) {
            _IMManager.instance.startIM();
        }
    }

    @Override
    public void burnMessage(IMessage msg) {
        startTransportLayerIfNecessary();
        mMessageTransportOperator.burnMessage(msg);
    }

    @Override
    public void markDeliveredConvMessage(String convId, List<ConvMsgInfo> aConvMsgInfo) {
        startTransportLayerIfNecessary();
        mMessageTransportOperator.markDeliveredConvMessage(convId, aConvMsgInfo);
    }

    @Override
    public void getConvMsgReceiptSummary(String convId, long[] aConvMsgIdList) {
        startTransportLayerIfNecessary();
        mMessageTransportOperator.getConvMsgReceiptSummary(convId, aConvMsgIdList);
    }

    @Override
    public void getPartnerReadCursorBatch(List<PartnerInfo> partners) {
        startTransportLayerIfNecessary();
        mMessageTransportOperator.getPartnerReadCursorBatch(partners);
    }

    @Override
    public int getMessageSendStatus(String localMsgId) {
        return mMessageTransportOperator.getMessageSendStatus(localMsgId);
    }

    @Override
    public boolean sendMessage(IMessage msg, List<ReceiptInfo> receiptInfos, boolean receiptAll) {
        startTransportLayerIfNecessary();
        // Tagged the same way as the single-argument sendMessage; the receipt list and the
        // receiptAll flag pass through unchanged.
        if (msg instanceof SDPMessageImpl) {
            ((SDPMessageImpl) msg).setTransportType(IMTransportOperationType.SendNormalMessage);
        }
        return mMessageTransportOperator.sendMessage(msg, receiptInfos, receiptAll);
    }
}
