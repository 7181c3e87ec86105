/*
 * Holds the SDK version and the event id used to report it, plus mutable HOST and CONFIG_HOST
 * values initialised from the formal environment.
 */
package com.nd.cloudatlas.utils;

import com.nd.cloudatlas.ENV_TYPE;
import com.nd.sdp.imapp.fix.Hack;

public class Constant {

	public static final String EVENT_ID_CA_SDK_VERSION = "ca_sdk_version";
	public static final String SDK_VER = "1.3.1.5";

	public static String HOST = ENV_TYPE.FORMAL.getHost();
	public static String CONFIG_HOST = ENV_TYPE.FORMAL.getConfigHost();

	public Constant() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
