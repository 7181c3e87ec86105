/*
 * When the stored SDK version differs from Constant.SDK_VER, reports the new version as a
 * ca_sdk_version event and saves it, so later calls do nothing. If no version was stored at all,
 * the store is reset first.
 */
package com.nd.cloudatlas.utils;

import com.nd.cloudatlas.CloudAtlasImpl;
import com.nd.cloudatlas.persist.IPersist;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class VersionUpdater {

	public VersionUpdater() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void updateIfNeeded(IPersist persist) {
		String oldSdkVersion = persist.querySdkVersion();
		if (!Constant.SDK_VER.equals(oldSdkVersion)) {
			if (oldSdkVersion == null) {
				persist.reset();
			}
			Map<String, String> sdkEvent = new HashMap<String, String>();
			sdkEvent.put(Constant.EVENT_ID_CA_SDK_VERSION, Constant.SDK_VER);
			CloudAtlasImpl.onEvent(Constant.EVENT_ID_CA_SDK_VERSION, sdkEvent);

			persist.saveSdkVersion(Constant.SDK_VER);
		}
	}
}
