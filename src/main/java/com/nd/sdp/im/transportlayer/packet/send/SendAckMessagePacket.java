/*
 * Builds the acknowledgement request for one received inbox message, keyed by that message's inbox
 * id and addressed to the user resource of the given uid, then framed by PacketHelper into a
 * transport stream. The packet is not kept for the next connection and needs no feedback, so a
 * failed send or a non-200 reply is only logged.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

/**
 * 消息ack请求
 * @ClassName:   SendAckMessagePacket   
 */
public class SendAckMessagePacket extends SDPMessageSendPacket {
	public static final String TAG = "SendAckMessagePacket";
	private long lUid = 0;
	/**
	 * A uid of zero or below throws IllegalArgumentException before anything is stored.
	 */
	public SendAckMessagePacket( long uid, IMessage imsg) {
		super(imsg,IMSMessageLevel.MIDDLE,60,1);
		if( uid<=0 ){
			throw new IllegalArgumentException( "Uid argument Error" );
		}
		bNeedReserveToNextConnection = false;
		
		this.lUid = uid;

		bNeedFeedback = false;
	}

	/**
	 * The copy is rebuilt from the same uid and message and takes over this packet's retry state
	 * through copyRetryTime.
	 */
	public SDPBaseSendPacket genNewPacketCopy(){
		SendAckMessagePacket packet = new SendAckMessagePacket(lUid,msg);
		packet.copyRetryTime(this);
		return packet;
	}
	
	public byte[] getBody(){
		printPacketInfo();
		
		byte[] retByte = null;
		String mUid = String.valueOf(lUid);
		long inboxMsgId = msg.getInboxMsgId();
		// No body is built unless the message has a positive inbox id; an inbox id of 0, for
		// example, makes this return null.
		if( !TextUtils.isEmpty(mUid) && inboxMsgId>0 ){
			
			Sync.AckInboxMsgRequest sysackreq = Sync.AckInboxMsgRequest.newBuilder().setInboxMsgId(inboxMsgId).build();
						
			com.nd.sdp.im.protobuf.rpc.Package.RequestMsg authbody = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder().setMethodId(20501)
					.setSeq((int) this.getSeq())
					.setData(sysackreq.toByteString())		
					.build();
			
			com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body
					.newBuilder()
					.addTargets(CreateCommonRes.createUriResourceUser(mUid))
					.addMsgs(authbody.toByteString()).build();
		
			retByte = PacketHelper.genTransportByteStream( body.toByteArray() );
			
		}
		
		return retByte;
	}
	
	protected void printPacketInfo(){
		StringBuilder builder = new StringBuilder();
		builder.append("Packet Seq:").append(getSeq());
		
		builder.append(" inboxid:").append(msg.getInboxMsgId());
		
		TransportLogUtils.UploadLogW(TAG, builder.toString());
	}
	public void onServerResponse(MsgData data){
		if( data==null ){
			return;
		}
		printResponseInfo(data);
		
		int wStatusCode = data.getStatusCode();
		// Any status other than 200 is only logged; nothing here resends the ack.
		if( wStatusCode!=200 ){
			TransportLogUtils.UploadLogW( TAG, "ack message return failed" );
		}
	}
	
	public void onSendFailed(){
		StringBuilder builder = new StringBuilder();
		builder.append("SendAckMessagePacket Failed, seq:");
		builder.append(getSeq());
		builder.append(" Convid:");
		builder.append(msg.getConversationId());
		
		TransportLogUtils.UploadLogW(TAG, builder.toString() );
	}
}
