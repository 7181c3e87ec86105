/*
 * Builds the login authentication request and routes the server's reply to the connection
 * operator. getBody packs uid, platform type, auth data and login info into an auth request, wraps
 * it in an RPC envelope and packs it without encryption. onServerResponse splits the status code
 * into success, two error families told apart by error-message text, and a general failure.
 * Recoverable errors first take a corrective step (updating server time, refreshing the token or
 * turning off encrypted transport) and then end in onLoginException, while unrecognised errors end
 * in onLoginFailed.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.UserAccess;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.enumConst.LoginErrorMsg;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

/**
 * 发送鉴权登录请求
 * @ClassName:   SendAuthRequestPacket   
 */
public class SendAuthRequestPacket extends SDPBaseSendPacket {
	public static final String TAG = "SendAuthRequestPacket";
	private String uid = "";
	private int platform_type = 0;
	private String auth_data = "";
	private String login_info = "";
	/**
	 * Fetched once at construction and shared by every result path; each outcome is reported
	 * through it.
	 */
	private ITransportOperator mConnectionOperator = null;
	
	/**
	 * All three strings must be non-empty or IllegalArgumentException is thrown; platform_type is
	 * not checked.
	 */
	public SendAuthRequestPacket( String uid, int platform_type, String auth_data, String login_info ) {
		super(IMSMessageLevel.HIGH,60,1);
		
		if( TextUtils.isEmpty(uid) || TextUtils.isEmpty(auth_data) || TextUtils.isEmpty(login_info) ){
			throw new IllegalArgumentException("Input argument can not be null");
		}
		bNeedReserveToNextConnection = false;
		
		this.uid = uid;
		this.platform_type = platform_type;
		this.auth_data = auth_data;
		this.login_info = login_info;
		
		mConnectionOperator = TransportLayerInnerFactory.INSTANCE.getConnectionOperator();
	}

	/**
	 * The copy is rebuilt from the stored credentials, so it fetches the connection operator
	 * again, and it keeps this packet's retry state.
	 */
	public SDPBaseSendPacket genNewPacketCopy(){
		SendAuthRequestPacket packet = new SendAuthRequestPacket(this.uid,this.platform_type,this.auth_data,this.login_info);
		packet.copyRetryTime(this);
		return packet;
	}
	
	public byte[] getBody(){
		printPacketInfo();
		UserAccess.AuthRequest method = UserAccess.AuthRequest.newBuilder()
				.setUid(this.uid)
				.setPlatformType(this.platform_type)
				.setAuthData(this.auth_data)
				.setLoginInfo(this.login_info)
				.build();
		// If the encoded request is empty, null is returned and no envelope is built.
		if( method.toByteString().size()<=0 ){
			return null;
		}
		
		com.nd.sdp.im.protobuf.rpc.Package.RequestMsg authbody = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder().setMethodId(12288)
				.setSeq(seq)
				.setData(method.toByteString())		
				.build();
		
		com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
				.addMsgs(authbody.toByteString()).build();
		
		AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
		// Unlike the other request packets, which go through PacketHelper, this one is framed
		// directly by AssemblyCmdUtil.
		cmdutil.packMsgUnEncrypt(1, body.toByteArray());	//目前login协议都用普通协议
		
		return cmdutil.getBuf();
	}
	
	@Override
	public void onServerResponse(MsgData data){
		if( data==null ){
			return;
		}
		printResponseInfo(data);

		int wStatusCode = data.getStatusCode();
		// Any code other than 200, -32000 and -32604, for example 500, goes straight to
		// onLoginFailed.
		if (wStatusCode == 200) {
			onLoginSuccess(data);
		} else if( wStatusCode == -32000){
			onLoginUCException(data.getErrMsg());
		} else if( wStatusCode == -32604 ){
			onLoginAuthException(data.getErrMsg());
		} else{
			mConnectionOperator.onLoginFailed();
		}
	}

	/**
	 * If the response body fails to parse, only the observer's onLoginSuccess is skipped; the
	 * operator is still told the login succeeded.
	 */
	private void onLoginSuccess( MsgData data ){
		 try{
			 UserAccess.AuthResponse response = UserAccess.AuthResponse.parseFrom(data.getData() );
			 long pointId = response.getPointId();
			 int curtime = response.getServerTime();
			 msgObserver.onLoginSuccess(pointId, curtime);
		 }catch (InvalidProtocolBufferException e) {
			 e.printStackTrace();
		 }
		mConnectionOperator.onLoginSuccess();
	}
	
	/**
	 * The error text is compared case-insensitively with the LoginErrorMsg descriptions; an empty
	 * or unmatched text counts as a plain failure.
	 */
	private void onLoginUCException(String strErrMsg){
		if( TextUtils.isEmpty(strErrMsg) ){
			mConnectionOperator.onLoginFailed();
		}else if(  LoginErrorMsg.INVALID_TIMESTAMP.getDesc().equalsIgnoreCase(strErrMsg)){
			onLoginUCExceptionInValidTimeStamp();
		}else if(  LoginErrorMsg.INVALID_TOKEN.getDesc().equalsIgnoreCase(strErrMsg)
				|| LoginErrorMsg.TOKEN_EXPIRED.getDesc().equalsIgnoreCase(strErrMsg)){
			onLoginUCExceptionInValidTokenOrTokenExpire();
		}else{
			mConnectionOperator.onLoginFailed();
		}
	}
	
	/**
	 * Uses the same matching as the UC case: auth-data errors and unsupported encryption are
	 * treated as recoverable, and anything else fails.
	 */
	private void onLoginAuthException(String strErrMsg){
		if( TextUtils.isEmpty(strErrMsg) ){
			mConnectionOperator.onLoginFailed();
		}else if( LoginErrorMsg.AUTHDATA_ERROR.getDesc().equalsIgnoreCase(strErrMsg) ){
			onLoginAuthExceptionAuthDataError();
		}else if(LoginErrorMsg.ENCRYPT_UNSUPPORTED.getDesc().equalsIgnoreCase(strErrMsg)){
			TransportLogUtils.E(LoginErrorMsg.ENCRYPT_UNSUPPORTED.getDesc());
			onLoginAuthExceptionEncryptUnsupport();
		}else{
			mConnectionOperator.onLoginFailed();
		}
	}
	
	/**
	 * updateServerTime is tried first; an AccountException is only printed, and onLoginException
	 * is raised either way.
	 */
	private void onLoginUCExceptionInValidTimeStamp(){
		TransportLogUtils.UploadLogE(TAG, "onLoginUCExceptionInValidTimeStamp");
		try {
			
			UCManager.getInstance().updateServerTime();
		} catch (AccountException e) {
			e.printStackTrace();
		}
		mConnectionOperator.onLoginException();
	}
	
	/**
	 * A token refresh is possible only when there is a current user holding a mac token; without
	 * either, the login fails outright.
	 */
	private void onLoginUCExceptionInValidTokenOrTokenExpire(){
		TransportLogUtils.UploadLogE(TAG, "onLoginUCExceptionInValidTokenOrTokenExpire");
		CurrentUser user = UCManager.getInstance().getCurrentUser();
		if( user==null ){
			TransportLogUtils.UploadLogE(TAG, "getCurrentUser From UC return NULL");
			mConnectionOperator.onLoginFailed();
		}else{
			if( user.getMacToken() ==null ){
				TransportLogUtils.UploadLogE(TAG, "getMacToken From UC return NULL");
				mConnectionOperator.onLoginFailed();
			}else{
				String refreshToken = user.getMacToken().getRefreshToken();
				try{
					UCManager.getInstance().refreshToken(refreshToken);
				} catch (AccountException e) {
					e.printStackTrace();
				}
				mConnectionOperator.onLoginException();
			}
		}
	}
	
	private void onLoginAuthExceptionAuthDataError(){
		TransportLogUtils.UploadLogE(TAG, "onLoginAuthExceptionAuthDataError");
		mConnectionOperator.onLoginException();
	}
	
	private void onLoginAuthExceptionEncryptUnsupport(){
		TransportLogUtils.UploadLogE(TAG, "onLoginAuthExceptionEncryptUnsupport");
		// Encrypted transport is switched off in the shared transport config before the operator
		// is told.
		TransportLayerFactory.getInstance().getTransportConfigManager().setEncryptTransport(false);
		mConnectionOperator.onLoginException();
	}
}
