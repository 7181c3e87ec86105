/*
 * Checks whether a service class of this app is running, using the ActivityManager list of running
 * services. It also builds the implicit intent that NotifyServiceConnection uses to bind the
 * notification service.
 */
package com.nd.sdp.im.transportlayer.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class ServiceUtils {
	public static boolean isCoreServiceRunning(Context context) {
		// Must match the fully qualified class name of CoreService, because the lookup compares
		// class names as strings.
		String coreServiceClassName = "com.nd.sdp.im.transportlayer.core.CoreService";
		return isServiceRunning(context, coreServiceClassName);
	}

	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean isRunning = false;
		// A null context reports the service as not running.
		if (context == null) {
			return isRunning;
		}
		ActivityManager aManager = (ActivityManager) context.getApplicationContext().getSystemService("activity");

		// Integer.MAX_VALUE asks for every running service, so the match below is not cut off by a
		// limit.
		List<ActivityManager.RunningServiceInfo> svList = aManager.getRunningServices(Integer.MAX_VALUE);

		int iSvCnt = svList.size();

		if (iSvCnt > 0) {

			for (int i = 0; i < iSvCnt; i++) {
				String sClassName = svList.get(i).service.getClassName().toString();
				String sPackageName = svList.get(i).service.getPackageName().toString();
				// Both class and package must match, ignoring case, and the loop stops at the
				// first match.
				if (sClassName.equalsIgnoreCase(serviceName) && sPackageName.equalsIgnoreCase(context.getPackageName())) {
					isRunning = true;
					break;
				}
			}
		}

		return isRunning;
	}
	private static final String NOTIFY_ACTION_INTENT = "com.nd.sdp.im.notify";

	/**
	 * The intent carries the notify action and is limited to the caller's own package, so binding
	 * resolves only to a service in this app.
	 */
	public static Intent createNotifyIntent(Context ctx) {
		Intent intent = new Intent(NOTIFY_ACTION_INTENT);
		intent.setPackage(ctx.getPackageName());
		return intent;
	}
}
