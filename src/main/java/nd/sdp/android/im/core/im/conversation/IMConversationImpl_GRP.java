/*
 * Handles group and conference conversations on top of the shared conversation base class.
 * Per-conversation extensions (the "listen" flag and the list of unread @-me messages) are held in
 * an extension manager keyed by the conversation id, and they are updated as messages arrive, are
 * read, are recalled or are deleted. A message the current user sent is recalled locally. Anyone
 * else's message is recalled through a background DAO call, and if that call fails a recall flag
 * is set and onMessageRecalled runs again. Outgoing messages get a QoS flag and, where needed, an
 * @ sender or a file uploader. Receipt summaries that arrive later are written into matching own
 * messages and pushed out through receiptSubject.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.enumConst.Direction;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.TransmitBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.ConvMsgInfo;
import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.crossprocess.operation.GroupCoreLayerOperator;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtManager;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_At;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_Listener;
import nd.sdp.android.im.core.im.conversation.recallMessage.RecallMessageDao;
import nd.sdp.android.im.core.im.imCore.messageSender.AtMessageSender;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.transmit.DefaultShareUploader;
import nd.sdp.android.im.core.im.transmit.DepartmentShareUploader;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Listener;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class IMConversationImpl_GRP extends IMConversationImpl {

    /**
     * 扩展管理器
     */
    protected ConversationExtManager mExtManager;

    public IMConversationImpl_GRP(ConversationBean cvsBean) {
        super(cvsBean);
        // Because && binds tighter than ||, this rejects a null bean, or a bean that is neither
        // GROUP nor CNF, so conference beans pass too. The check runs only after super(cvsBean)
        // has already received the bean.
        if (cvsBean == null || cvsBean.getEntityGroupValue() != EntityGroupType.GROUP.getValue()
                && cvsBean.getEntityGroupValue() != EntityGroupType.CNF.getValue()) {
            throw new IllegalArgumentException("ConversationBean is null or EntityGroupType is not EntityGroupType.GROUP");
        }
        // Every extension read or write in this class goes through this manager, so it is built
        // only after the bean has been validated and its conversation id can be read.
        mExtManager = new ConversationExtManager(getConversationId());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getConversationId() {
        return mBean.getConversationId();
    }

    @Override
    public String getEntityGroupId() {
        // For this conversation type, the entity group id is the bean's contact id.
        return mBean.getContactId();
    }

    @Override
    protected boolean subClassProcessMessageSend(IMMessage message) {
        return false;
    }

    @Override
    protected void subClassProcessMessageReceived(IMMessage message) {
        //生成会话扩展属性
        //1.处理"要我听"扩展
        if (!TextUtils.isEmpty(message.getExtValue("LISTEN"))) {
            IConversationExt_Listener listener = (IConversationExt_Listener)
                    mExtManager.getExtraInfo(IConversationExt_Listener.class);
            if (listener != null && !listener.isValid()) {
                ((ConversationExt_Listener) listener).setListener();
                mExtManager.saveOrUpdate(listener);
            }
        }
        //2.@处理
        MessageHeader_At headerAt = new SDPMessageImpl<>(message).getHeader(MessageHeader_At.class);
        if (headerAt == null) {
            return;
        }
        // Only unread messages that @ the current user go into the @ list. A message that is
        // already read would be dropped at once by syncReadMessage, so it is skipped here.
        if (!headerAt.isAtMe()|| message.isRead()) { //不是@的消息或已读
            return;
        }
        updateAtMessage(message,true);
    }



    private void updateAtMessage(IMMessage message,boolean isAdd){
        // If no AT extension exists, nothing is added, removed or saved. Both branches turn the
        // message into an AtMeInfo so the extension can match entries on add and on remove.
        ConversationExt_At atSession =(ConversationExt_At) mExtManager.getExtraInfo(IConversationExt_At.class);
        if(atSession != null){
            if(isAdd){
                AtMeInfo atMeInfo = MessageTransfer.translate(message);
                atSession.addAtMessage(atMeInfo);
            }else{
                AtMeInfo atMeInfo = MessageTransfer.translate(message);
                atSession.removeAtMsg(atMeInfo);
            }
            mExtManager.saveOrUpdate(atSession);
        }
    }

    @Override
    public boolean recallMessage(IMessage message) {
        if (message != null) {
            //如果是自己发的消息，直接本地标记撤回
            if (IMSDKGlobalVariable.getCurrentUri().equalsIgnoreCase(message.getSender())) {
                ((IMMessage) message).setRecallFlag(1);
                IMCore.instance.getMessageService().recallMessage((ISendMessage) message);
            } else {
                recallRemotely(message);
            }
        }
        // The result is false in every case, including a null message, so callers learn the
        // outcome only through onMessageRecalled.
        return false;
    }

    @Override
    public Observable<Map<String, String>> getConvIdObs() {
        // Emits a single null item and then completes.
        return Observable.just(null);
    }

    /**
     * 撤回失败
     *
     * @param message 消息
     * @param throwable 异常
     */
    private void onRecallFailed(IMessage message, Throwable throwable){
        // A DaoException with code IMG/PERMISSION_DENIED maps to recall flag 7. Any other code, or
        // any other throwable, maps to flag 3.
        if (throwable instanceof DaoException) {
            String code = ((DaoException) throwable).getExtraErrorInfo().getCode();
            if (code.equalsIgnoreCase("IMG/PERMISSION_DENIED")) {
                ((IMMessage) message).setRecallFlag(7);
            } else {
                ((IMMessage) message).setRecallFlag(3);
            }
        } else {
            ((IMMessage) message).setRecallFlag(3);
        }
        // The failed message still passes through onMessageRecalled, so its @ entry is removed and
        // common processing sees the new flag.
        onMessageRecalled((IMMessage) message);
    }


    /**
     * 远程撤回
     *
     * @param message 消息
     */
    private void recallRemotely(final IMessage message) {
        // Runs on the io scheduler. Only a DaoException is caught, and onRecallFailed runs on that
        // io thread before the error is emitted. The observer's callbacks are empty, so the
        // emitted value and the error are both dropped on the main thread.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    String gid = getChatterURI();
                    // The DAO takes the message time as a decimal string, so a time of 1500
                    // becomes "1500".
                    String time = "" + message.getTime();
                    long knId = message.getMsgId();
                    RecallMessageDao recallMessageDao = new RecallMessageDao(gid, time, knId);
                    recallMessageDao.recall();
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    e.printStackTrace();
                    onRecallFailed(message, e);
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
    }


    @Override
    public void onMessageRecalled(IMMessage message) {
        //查看是否@的消息。
        MessageHeader_At headerAt = new SDPMessageImpl<>(message).getHeader(MessageHeader_At.class);
        if (headerAt != null) {
            // The @ entry is removed whether the recall was local, remote or failed, as long as
            // the message @-ed the current user.
            if (headerAt.isAtMe()) {
                updateAtMessage(message, false);
            }
        }
        commonProcessOnMessageRecalled(message);
    }

    @Override
    public boolean deleteAllMessages() {
        //处理扩展
        final IConversationExt atSession = mExtManager.getExtraInfoByKey("AT");
        if (atSession != null) {
            mExtManager.delete(atSession);
        }
        //处理删除消息
        return commonProcessOnDeleteAllMessages();
    }

    @Override
    public IMessage getConversationLastMessage() {
        IMessage lastMsg = null;
        // The last message is loaded lazily: when the cache is empty, the newest stored message is
        // read and cached through resetLastMsg. Later calls return the cached value without going
        // to the database.
        if (mLastMessage.get() == null) {
            IMMessage msg = MessageDbOperator.getLatestMessage(getConversationId());
            lastMsg = msg;
            resetLastMsg(msg);
        } else {
            lastMsg = mLastMessage.get();
        }
        return lastMsg;
    }


    @Override
    public void syncReadMessage(long knId) {
        // The base class records the read position first. Then @ entries at or below that position
        // are dropped.
        super.syncReadMessage(knId);
        ConversationExt_At atSession = (ConversationExt_At) mExtManager.getExtraInfoByKey("AT");
        if(atSession != null && atSession.isValid()){
            List<AtMeInfo> list = atSession.getAtMsgList();
            // The loop walks a copy and removes from the live list, so it avoids a
            // ConcurrentModificationException. For example, with entries 5, 8 and 12 and knId 8,
            // entries 5 and 8 are removed, 12 stays, and the extension is saved once.
            List<AtMeInfo> tempList = new ArrayList<>(list);
            boolean isDelete = false;
            try {
                for (AtMeInfo atMeInfo : tempList){
                    if(atMeInfo != null && atMeInfo.getMessageId() <= knId){
                        list.remove(atMeInfo);
                        isDelete = true;
                    }
                }
            } catch (IndexOutOfBoundsException e){
                e.printStackTrace();
                // If this exception is thrown, the extension is not saved, even when some entries
                // were already removed from the live list.
                isDelete = false;
            }
            if(isDelete){
                mExtManager.saveOrUpdate(atSession);
            }
        }
    }

    /**
     * 阅后即焚群
     */
    private boolean isBurnGroup() {
        //判断是否阅后即焚
        long gid = StringUtils.getLong(getChatterURI());
        // The group id is parsed from the chatter URI. Only a group found in the local cache can
        // report the burn policy, so a group that is not cached counts as not burn.
        Group g = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
        return (g != null && g.getMsgPolicy() == GroupMsgPolicy.Burn);
    }

    @Override
    public List<IMessage> getMoreMessages(long knId, int count, Direction direction) {
        List<IMMessage> msgList;
        if (direction == Direction.OLDER) {
            // When loading older messages in a burn group, all unread messages are returned and
            // knId and count are ignored. Otherwise a page of count messages before knId is
            // loaded.
            if(isBurnGroup()){
                msgList = MessageDbOperator.getAllUnreadMessage(mBean.getConversationId());
            }else {
                msgList = MessageDbOperator.getEarlierMessages(getConversationId(),
                        knId, count);
            }
        } else {
            // Every direction other than OLDER loads messages after knId.
            msgList = MessageDbOperator.getLaterMessages(getConversationId(),
                    knId, count);
        }
        List<IMessage> rsList = new ArrayList<>();
        // The list is copied because a List<IMMessage> cannot be returned as a List<IMessage>.
        rsList.addAll(msgList);
        return rsList;
    }

    /**
     * 群已读未读RxObserver
     */
    PublishSubject<List<GroupReceiptSummary>> receiptSubject = PublishSubject.create();


    /**
     * 刷新群消息回执
     * @param summaryList 回执里列表
     */
    public void notifyMessageBeRead(List<ReceiptSummary> summaryList) {
        if (!ArrayUtils.isEmpty(summaryList)) {
            List<GroupReceiptSummary> receiptList = new ArrayList<>();
            for (ReceiptSummary receiptSummary : summaryList) {
                long msgId = receiptSummary.getConvMsgId();
                IMMessage imMessage = MessageDbOperator.getMessageByMsgId(getConversationId(), msgId);
                // Only the current user's own messages in this conversation with QoS flag 4 are
                // updated. Flag 4 is the value initMessageParam gives messages that carry @ uids.
                // Summaries for other messages are skipped.
                if (imMessage != null && imMessage.isFromSelf() && imMessage.getQosFlag() == 4) {
                    int unreadCount = receiptSummary.getUnreadNum();
                    // The unread count is stored as text, so an unread count of 3 becomes the
                    // "receipt" value "3".
                    imMessage.addExtValue("receipt", "" + unreadCount, true);
                    GroupReceiptSummary groupReceiptSummary = new GroupReceiptSummary();
                    groupReceiptSummary.msgId = msgId;
                    groupReceiptSummary.unreadCount = unreadCount;
                    receiptList.add(groupReceiptSummary);
                }
            }
            // A batch is emitted only when at least one summary matched, so subscribers never get
            // an empty list.
            if (!ArrayUtils.isEmpty(receiptList)) {
                receiptSubject.onNext(receiptList);
            }
        }
    }

    @Override
    protected void initMessageParam(@NonNull IMMessage msg) {
        initMessageParamCommon(msg);
        ISDPMessage message = new SDPMessageImpl<>(msg);

        // Order matters here: flag 0 for stored messages is set first, and the @ check below
        // overrides it with 4. A stored @ message therefore ends up with flag 4.
        if (msg.isSaveDb()) {
            msg.setQosFlag(0);
        }
        //@的消息
        MessageHeader_At header_at = message.getHeader(MessageHeader_At.class);
        if (header_at != null && header_at.getAtUids() != null && header_at.getAtUids().length > 0) {
            msg.setQosFlag(4);
            // The cast assumes the body of an @ message is a BaseBody. Its sender is replaced so
            // that sending goes through AtMessageSender.
            IMessageBody body = msg.getBody();
            ((BaseBody) body).setSender(new AtMessageSender());
        }
        IMessageBody body = msg.getBody();
        if (body instanceof TransmitBody && ContentType.getTypeByString(body.getContentType()) ==  ContentType.FILE) {
            boolean isDepartment = false;
            DefaultShareUploader shareUploader = null;
            Group group = MyGroups.getInstance().getGroup(StringUtils.getLong(getChatterURI()));
            if (group != null) {
                GroupTag groupTag = GroupTag.getTag(group.getTag());
                // Only groups tagged DEPARTMENT get the department uploader. Untagged groups,
                // other tags and groups missing from MyGroups all fall through to the default
                // uploader.
                if (groupTag == GroupTag.DEPARTMENT) {
                    shareUploader = new DepartmentShareUploader(getConversationId());
                    isDepartment = true;
                }
            }
            if (!isDepartment) {
                shareUploader = new DefaultShareUploader(getConversationId());
            }
            // Both uploader types get the chatter URI as the group id.
            shareUploader.setGid(getChatterURI());
            ((TransmitBody)body).setUpLoader(shareUploader);
        }
    }

    @Override
    public void onMessageSend(IMMessage message) {
        super.onMessageSend(message);
        // Nothing further happens unless the send succeeded and the message carries an @ header.
        // Messages without that header trigger neither branch.
        if (message.getStatus() == MessageStatus.SEND_SUCCESS.getValue()) {//发送成功
            MessageHeader_At headerAt = new SDPMessageImpl<>(message).getHeader(MessageHeader_At.class);
            if (headerAt != null) {
                if (headerAt.isAtMe()) { //@
                    //主动标记已读，上报服务
                    IMCore.instance.getMessageService().markMessageRead(message);
                    List<ConvMsgInfo> convMsgInfoList = new ArrayList<>();
                    convMsgInfoList.add(new ConvMsgInfo(message.getMsgId(),message.getSender()));
                    GroupCoreLayerOperator.markDeliveredConvMessage(getConversationId(), convMsgInfoList);
                } else {  //普通消息
                    // For other @ messages, the receipt summary is requested for this single
                    // message id.
                    GroupCoreLayerOperator.getConvMsgReceiptSummary(getConversationId(), new long[] {message.getMsgId()});
                }
            }
        }
    }

    @Override
    public boolean deleteMessage(IMessage message) {
        return commonProcessOnDeleteMessage(message);
    }

}
