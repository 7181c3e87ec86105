/*
 * Handles a batched inbox-message-arrived notice: the payload is decoded as one batch, each entry
 * is turned into an arrive message, and the whole list goes to the observer in one call with the
 * batch's max inbox id and remain count. Unlike the single-message handler, it never checks the
 * sender URI for a conversation id.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.MessageHelper;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Server Dispatch批量消息达后回调接口
 * @ClassName:   ServDispatchInboxMsgArrivedBatchPacketHandler   
 */
public class ServDispatchInboxMsgArrivedBatchPacketHandler extends ServDispatchPacketBaseHandler {
	public static final String TAG = "ServDispatchInboxMsgArrivedBatchPacketHandler";
	
	public void onReceived(MsgData data){
		if( data==null ){
			return;
		}
		
		printServerDispatchBriefInfo(data);

		try {
			Sync.InboxMsgArrivedNotifyBatch inboxMsgArrivedNotifyBatch = Sync.InboxMsgArrivedNotifyBatch.parseFrom(data.getData());
			
			int msgcount = inboxMsgArrivedNotifyBatch.getMsgCount();
			
			long maxInboxId = inboxMsgArrivedNotifyBatch.getMaxInboxId(); 

			 List<IArriveMessage> listMsg = new ArrayList<IArriveMessage>();
			// Entries whose conversion returns null are dropped, so the list can be shorter than
			// the message count, or empty, and it is still delivered.
			for (int i = 0; i < msgcount; i++) {
				Sync.InboxMsgArrivedNotify chatmsg = inboxMsgArrivedNotifyBatch.getMsg(i);
				IArriveMessage msg = MessageHelper.genArriveMessageBody(chatmsg);
				if( msg!=null ){
					listMsg.add(msg);
				}
			}
			
			int nRemainMsgNum = 0;
			// Remain is optional; when it is absent the observer receives 0.
			if(inboxMsgArrivedNotifyBatch.hasRemain()){
				nRemainMsgNum =  inboxMsgArrivedNotifyBatch.getRemain();
			}

			msgObserver.onBatchMessageArrived( listMsg, maxInboxId, nRemainMsgNum);
			
		} catch (InvalidProtocolBufferException e) {
		}
	}
}
