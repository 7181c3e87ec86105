/*
 * Handles a single inbox-message-arrived notice from server dispatch by logging it, requiring a
 * conversation id in the sender URI, decoding the protobuf payload into an arrive message and
 * passing that to the shared message observer. Nothing is delivered if the data is null, the
 * conversation id is empty, conversion returns null or the payload fails to parse.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.MessageHelper;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.lib.trantor.utils.LogUtils;

/**
 * Server Dispatch非批量消息达后回调接口
 * @ClassName:   ServDispatchInBoxMsgArrivedPacketHandler   
 */
public class ServDispatchInBoxMsgArrivedPacketHandler extends ServDispatchPacketBaseHandler {
	public static final String TAG = "ServDispatchInBoxMsgArrivedPacketHandler";
	@Override
	public void onReceived(MsgData data){
		if( data==null ){
			return;
		}
		
		printServerDispatchBriefInfo(data);
		
		try {
			// The conversation id only decides whether the message is delivered; the message
			// passed on carries its own conversation id, taken from the payload.
			String convid = PacketHelper.getConversationID(data.getFromUri());
			if( TextUtils.isEmpty(convid)){
				return;
			}
			
			Sync.InboxMsgArrivedNotify chatmsg = Sync.InboxMsgArrivedNotify.parseFrom(data.getData());
			IArriveMessage arriveMessage = MessageHelper.genArriveMessageBody(chatmsg);
			if(arriveMessage != null){
				LogUtils.warning(TAG,"convid:" + arriveMessage.getConversationId() + " time:" 
						+ arriveMessage.getTime() + " InboxID:" + arriveMessage.getInboxMsgId());
				msgObserver.onOneMessageArrived( arriveMessage );
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}

	}
}
