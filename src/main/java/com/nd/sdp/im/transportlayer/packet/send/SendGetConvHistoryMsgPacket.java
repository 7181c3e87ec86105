/*
 * Requests a page of a conversation's history starting from a conversation message id, and returns
 * the decoded messages through the shared observer. getBody addresses a get-conv-message request
 * to the dispatch resource of the conversation. onServerResponse turns each stored message into an
 * SDPConvMessage and reports the list under the requested conversation id. onSendFailed reports
 * the same id, message id and size to the observer.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.IConvMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.codec.SDPConvMessage;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询会话历史消息
 * @ClassName:   SendGetConvHistoryMsgPacket   
 */
public class SendGetConvHistoryMsgPacket extends SDPBaseSendPacket {
	public static final String TAG = "SendGetConvHistoryMsgPacket";
	private String strConvID = "";
	private long  lConvMsgID = 0;
	private int nSize = 20;
	
	/**
	 * An empty conversation id or a size of zero or below throws IllegalArgumentException; the
	 * start message id is not checked, so 0 is accepted.
	 */
	public SendGetConvHistoryMsgPacket( String strConvID, long lConvMsgID, int nSize) {
		super(IMSMessageLevel.MIDDLE,60,1);
		if( TextUtils.isEmpty(strConvID ) || nSize<=0 ){
			throw new IllegalArgumentException("Wrong Input ConvID:" + strConvID + " ConvMsgID:" + lConvMsgID + " Size:" + nSize);
		}
		
		this.strConvID = strConvID;
		this.lConvMsgID = lConvMsgID;
		this.nSize = nSize;

		bNeedReserveToNextConnection = false;	//必须是本session包
		
		bNeedFeedback = true;
	}

	/**
	 * The copy reuses the same conversation, start id and size, and keeps this packet's retry
	 * state.
	 */
	public SDPBaseSendPacket genNewPacketCopy(){
		SendGetConvHistoryMsgPacket packet = new SendGetConvHistoryMsgPacket(this.strConvID,this.lConvMsgID,this.nSize);
		packet.copyRetryTime(this);
		return packet;
	}
	
	public byte[] getBody(){
		printPacketInfo();
		
		Dispatch.GetConvMsgRequest chatmsgreq = Dispatch.GetConvMsgRequest.newBuilder()
				.setConvMsgId(this.lConvMsgID)
				.setLimit(this.nSize)
				.build();
		
		com.nd.sdp.im.protobuf.rpc.Package.RequestMsg authbody = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder().setMethodId(28724)
				.setSeq((int)this.getSeq())
				.setData(chatmsgreq.toByteString())		
				.build();
		
		com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body
				.newBuilder()
				.addTargets(CreateCommonRes.createDispUriResourceConversation(strConvID))
				.addMsgs(authbody.toByteString()).build();

		return PacketHelper.genTransportByteStream( body.toByteArray() );
	}
	
	public void onServerResponse(MsgData data){
		if( data==null ){
			return;
		}
		
		printResponseInfo(data);
		
		try {
			// The sender URI must yield a conversation id, or the response is dropped without any
			// observer call; the id that gets reported comes from strConvID, not from the URI.
			String convid = PacketHelper.getConversationID(data.getFromUri());
			if( TextUtils.isEmpty(convid) ){
				return;
			}
			
			Dispatch.GetConvMsgResponse response = Dispatch.GetConvMsgResponse.parseFrom(data.getData());
			List<Persistence.ConvMsg> list = response.getMsgsList();
			int size = list.size();
			
			List<IConvMessage> listMsg = new ArrayList<IConvMessage>();
			// Entries are converted in the order the response lists them; an empty response still
			// reports an empty list.
			for(int i = 0; i < size; i++){
				Persistence.ConvMsg convMsg = list.get(i);
				IConvMessage message = getConvMessageFromData(convMsg);
				if( message!=null ){
					listMsg.add(message);
				}
			}
			msgObserver.onGetConvMessageResponse(this.strConvID, listMsg);
			
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the sender uid, message id, time, content and recall flag from the stored message; a
	 * null input gives null, which the loop skips.
	 */
	private IConvMessage getConvMessageFromData( Persistence.ConvMsg msg ){
		if( msg ==null ){
			return null;
		}
		
		return new SDPConvMessage(msg.getSenderUid(),msg.getConvMsgId(),msg.getMsgTime(),msg.getContent(),msg.getRecallFlag());
		
	}
	
	public void onSendFailed(){
		StringBuilder builder = new StringBuilder();
		builder.append("Send Packet Failed, ");
		builder.append("ConvID:").append(strConvID);
		builder.append(" ConvMsgID:").append(lConvMsgID);
		
		TransportLogUtils.UploadLogW(TAG, builder.toString() );
		
		// The failure is reported with the same three values the request was built from.
		msgObserver.onGetConvMessageFailed(strConvID, lConvMsgID, nSize);
	}
}
