/*
 * Flattens collected sessions, events, errors and device records, in that order, into one JSON
 * string of the form {"data":[...]}. Each entry holds a bussiness_type and a properties object.
 * The device id is read once from DeviceInfoResolver and stamped on session, event and device
 * entries. The result is null when no entry was produced or when any JSONException occurs; in that
 * case the whole batch is dropped and an SDK exception is reported.
 */
package com.nd.cloudatlas.utils;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.DeviceInfo;
import com.nd.cloudatlas.data.Event;
import com.nd.cloudatlas.data.Session;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LegacyConvertor {

	public static final String BUSINESS_TYPE = "bussiness_type";
	public static final String PROPERTIES = "properties";
	public static final String CREATE_TIME = "create_time";
	public static final String USER_ID = "user_id";
	public static final String DEVICE_ID = "device_id";
	public static final String SESSION_IP = "session_ip";

	/**
	 * Formats epoch milliseconds with a milliseconds field and a numeric zone offset such as
	 * +0800; Locale.US keeps the digits ASCII.
	 */
	private static final DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

	private LegacyConvertor() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static String convert(CollectedData collectedData) {
		JSONObject result = new JSONObject();
		try {
			String deviceId = DeviceInfoResolver.getDeviceId();

			JSONArray data = new JSONArray();
			result.put("data", data);
			for (Session session : collectedData.getSessionList()) {
				JSONObject logSession = new JSONObject();
				// Every session produces a login entry with function_id 21, stamped with its start
				// time; a null user id leaves user_id out.
				logSession.put(BUSINESS_TYPE, "login");
				JSONObject properties = new JSONObject();
				properties.put("function_id", 21);
				properties.put(CREATE_TIME, format.format(new Date(session.getStart())));
				properties.put(USER_ID, session.getUserId());
				properties.put("app_ver", session.getAppVer());
				properties.put(DEVICE_ID, deviceId);
				properties.put("session_id", session.getId());
				if (null != session.getIp()) {
					properties.put(SESSION_IP, session.getIp());
				}
				properties.putOpt("is_register", session.getIsRegister());
				properties.putOpt("gps", session.getGps());
				properties.putOpt("network_type", session.getNetworkType());
				logSession.put(PROPERTIES, properties);
				data.put(logSession);

				// A positive end time means the session closed, so a second entry is added with
				// function_id 22 and the end time.
				if (session.getEnd() > 0) {
					// The copy constructor takes only the listed names, so the logout entry reuses
					// bussiness_type and the identifying fields but not session_ip. user_id is
					// listed only when the session has one.
					JSONObject logSession2 = new JSONObject(logSession, new String[]{BUSINESS_TYPE});
					JSONObject properties2;
					if (session.getUserId() != null) {
						properties2 = new JSONObject(properties, new String[]{USER_ID, "app_ver", DEVICE_ID, "session_id"});
					} else {
						properties2 = new JSONObject(properties, new String[]{"app_ver", DEVICE_ID, "session_id"});
					}
					properties2.put("function_id", 22);
					properties2.put(CREATE_TIME, format.format(new Date(session.getEnd())));
					properties2.putOpt("is_register", session.getIsRegister());
					properties2.putOpt("gps", session.getGps());
					properties2.putOpt("network_type", session.getNetworkType());
					logSession2.put(PROPERTIES, properties2);
					data.put(logSession2);
				}
			}
			for (Event event : collectedData.getEventList()) {
				JSONObject logEvent = new JSONObject();
				logEvent.put(BUSINESS_TYPE, "custom_event_log");
				JSONObject properties = new JSONObject();
				properties.put("event_tag", event.getId());
				properties.put("event_time", format.format(new Date(event.getTime())));
				properties.put(USER_ID, event.getUserId());
				properties.put(DEVICE_ID, deviceId);
				if (null != event.getAppVer()) {
					properties.put("app_ver", event.getAppVer());
				}
				// The value map is a JSON object string. ca_label moves to event_label,
				// ca_int_value moves to event_value, and any other keys go to ext_properties
				// beside properties. For example {"ca_label":"x","ca_int_value":3,"k":"v"} gives
				// event_label x, event_value 3 and ext_properties {"k":"v"}. A malformed string
				// throws and discards the whole batch.
				if (event.getValueMapStr() != null) {
					JSONObject eventInfo = new JSONObject(event.getValueMapStr());
					String eventLabel = eventInfo.optString("ca_label", null);
					if (eventLabel != null) {
						properties.put("event_label", eventLabel);
						eventInfo.remove("ca_label");
					}
					if (eventInfo.has("ca_int_value")) {
						// optInt gives 0 when the value can't be read as a number.
						properties.put("event_value", eventInfo.optInt("ca_int_value"));
						eventInfo.remove("ca_int_value");
					}
					if (eventInfo.length() > 0) {
						logEvent.put("ext_properties", eventInfo);
					}
				}

				logEvent.put(PROPERTIES, properties);
				data.put(logEvent);
			}
			for (com.nd.cloudatlas.data.Error error : collectedData.getErrorList()) {
				JSONObject logError = new JSONObject();
				logError.put(BUSINESS_TYPE, "exception_log");
				JSONObject properties = new JSONObject();
				// Error entries carry no user id or device id.
				properties.put("ex_type", error.getType());
				properties.put("ex_time", format.format(new Date(error.getTime())));
				properties.put("ex_msg", error.getMsg());
				if (error.getAppVer() != null) {
					properties.put("app_ver", error.getAppVer());
				}
				logError.put(PROPERTIES, properties);
				data.put(logError);
			}
			for (DeviceInfo deviceInfo : collectedData.getDeviceList()) {
				JSONObject logDevice = new JSONObject();
				logDevice.put(BUSINESS_TYPE, "device");
				JSONObject properties = new JSONObject();
				properties.put(DEVICE_ID, deviceId);
				properties.put("model", deviceInfo.getModel());
				properties.put("os_system", "android");
				properties.put("system_version", deviceInfo.getSystemVersion());
				properties.put("screen_height", deviceInfo.getScreenHeight());
				properties.put("screen_width", deviceInfo.getScreenWidth());
				properties.put("brand", deviceInfo.getBrand());
				properties.put("manufacturer", deviceInfo.getManufacturer());
				properties.put(CREATE_TIME, format.format(new Date(deviceInfo.getValidSince())));
				properties.put("channel_id", deviceInfo.getChannelId());
				properties.put("carrier", deviceInfo.getCarrier());
				logDevice.put(PROPERTIES, properties);
				data.put(logDevice);
			}

			// An empty batch returns null rather than a document with an empty data array.
			int length = data.length();
			if (length == 0) {
				result = null;
			}
		} catch (JSONException e) {
			ExceptionReporter.onSdkException(1);
			LogProxy.e("Convert local data to upload failed, abandon data", e);
			return null;
		}

		return result == null ? null : result.toString();
	}
}
