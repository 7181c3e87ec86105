/*
 * Gathers server, client and auth details for the logged-in user and hands them to the core layer
 * operator to start the IM connection. doAction reads the current user and builds the auth info
 * first. Only when that succeeds does it build the server and client info and call startIM. The
 * server address comes from the host-info callback held by the callback service. Auth fields are
 * parsed from a MAC content calculation, and client fields come from package info, device model,
 * network type and app environment settings.
 */
package com.nd.sdp.im.imcore.operator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.callback.IGetHostInfoCallback;
import com.nd.sdp.im.imcore.services.CoreCallbackServiceImpl;
import com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils;
import com.nd.sdp.im.transportlayer.aidl.instream.login.AuthInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.ClientInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.IMServerInfo;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.security.SecurityDelegate;

import org.json.JSONObject;

public class StartIM extends BaseCoreAction {
	public StartIM(Context context){
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void doAction() {
		// With no current user nothing is started and no listener is told.
		CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
		if(null !=  currentUser ){
			AuthInfo authInfo = buildAuthInfo(currentUser);
			// A null here means buildAuthInfo already failed and fired onForceOffline, so startIM
			// is skipped.
			if(null != authInfo){
				try {
					// Arguments are evaluated left to right, so buildServerInfo runs first. Its
					// RuntimeException, thrown when no host-info callback was declared, is not
					// caught here, since only RemoteException is.
					mCoreLayerOperator.startIM(buildServerInfo(), buildClientInfo(), authInfo);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 构建服务器信息
	 */
	private IMServerInfo buildServerInfo(){
		// The cast requires IMCore's callback service to be a CoreCallbackServiceImpl, which is
		// where the host-info callback loaded from the manifest lives.
		IGetHostInfoCallback serverInfoCallback = ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getHostInfoCallback();
		return new IMServerInfo(serverInfoCallback.getHost(), serverInfoCallback.getPort());
	}

	/**
	 * 构建鉴权信息，失败时通知强制下线
	 */
	private AuthInfo buildAuthInfo(CurrentUser currentUser){
		AuthInfo authInfo = null;

		try {
			long lUserID = currentUser.getUser().getUid();
			int method = 1;
			String traceId = "/id="+currentUser.getUserId();
			boolean isIncludeBodyHash = true;
			String sourceRequest = "uc.im";
			// The result is parsed as JSON, so non-JSON text throws into the catch below.
			// optString returns an empty string for a missing key instead of throwing.
			String strData = SecurityDelegate.getInstance().calculateMACContent(method, sourceRequest, traceId, isIncludeBodyHash);
			JSONObject macData = new JSONObject(strData);
			String accessToken = macData.optString("access_token").toString();
			String mac = macData.optString("mac").toString();
			String nonce = macData.optString("nonce").toString();

			authInfo = new AuthInfo(lUserID, accessToken,0,0, mac, true, nonce);
		} catch (Exception e) {
			e.printStackTrace();
			((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getLoginStatusChangedListenerSet().onForceOffline();
		}
		return  authInfo;
	}

	/**
	 * 构建客户端信息
	 */
	private ClientInfo buildClientInfo(){
		// Package info is read through the application context from AppFactory, not through
		// mContext.
		PackageInfo packageInfo = getPackageInfo2(AppFactory.instance().getApplicationContext());
		String strVersionName = packageInfo.versionName;
		// A null or empty model falls back to "android".
		String strModel = TextUtils.isEmpty(Build.MODEL)?"android":Build.MODEL;
		IMNetwokType type = TransportNetWorkUtils.getCurrentNetworkType(mContext);
		String strNetwokType;
		// A null type and UNKNOWN both end up as UNKNOWN's description.
		if(null != type && type != IMNetwokType.UNKNOWN){
			strNetwokType = type.getDesc();
		}else{
			strNetwokType = IMNetwokType.UNKNOWN.getDesc();
		}
		// appid defaults to an empty string when the environment lacks it.
		String strAppId = AppFactory.instance().getEnvironment("appid","");
		// sdp-migrated 为 true 时传 1，否则传 0
		String strSdp_migrated = AppFactory.instance().getEnvironment("sdp-migrated") ;
		// parseBoolean is false for null and for anything but "true" in any case. So "TRUE" gives
		// 1, while "yes" or a missing setting gives 0.
		boolean bSdp_migrated = Boolean.parseBoolean(strSdp_migrated) ;
		int sdp_migrated = (bSdp_migrated == true) ? 1:0;

		return new ClientInfo(strVersionName,strModel, strNetwokType, strAppId,sdp_migrated);
	}

	/**
	 * Returns this package's info with configurations. On any exception it prints the trace and
	 * returns null.
	 */
	private static PackageInfo getPackageInfo2(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
}
