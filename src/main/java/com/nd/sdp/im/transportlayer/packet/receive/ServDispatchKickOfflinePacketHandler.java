/*
 * Reacts to a server kick-off notice. It uploads the session info when a session is attached.
 * Then, only if the notice's session id is the current session, it tells the inner packet
 * transport observer (when one is registered) and then the message observer.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

/**
 * Server Dispatch被踢后通知回调接口
 * @ClassName:   ServDispatchKickOfflinePacketHandler   
 */
public class ServDispatchKickOfflinePacketHandler extends ServDispatchPacketBaseHandler {
	public static String TAG = "ServDispatchKickOfflinePacketHandler";

	public void onReceived(MsgData data){
		if( data==null ){
			return;
		}
		
		if(data.getSession()!=null){
			TransportLogUtils.UploadLogE(TAG, data.getSession().getSessionInfo());
		}
		
		// A kick for any session other than the current one is logged but reaches neither
		// observer.
		boolean isCurSession = PacketHelper.isCurrentSession( data.getSessionID() );
		if( isCurSession ){
			IPacketTransportObserver packetTransportObserver = TransportLayerInnerFactory.getInstance().getPacketTransportObserver();
			if (null != packetTransportObserver) {
				packetTransportObserver.onKickOffByServer();
			}
			
			printServerDispatchBriefInfo(data);
			msgObserver.onKickOffByServer();
		}
	}
}
