/*
 * Exposes a "sys" module to JavaScript through methods annotated with JsMethod. The two
 * synchronous calls return a value directly, while getLocation is asynchronous and answers later
 * through the context's success or fail callback. The toast and location calls both need the
 * native context to wrap an Activity, because their work is posted to its UI thread. With any
 * other Context the toast is skipped and no location is requested.
 */
package com.nd.smartcan.appfactory.js;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  提供检测系统相关的接口
 */
public class SysModule{

    /**
     * 模块名
     */
    public static final String MODULE_NAME = "sys";
    private static final String TAG = "SysModule";

    /**
     * 异常内容为context或param为null
     */
    public static final String ERROR_CONTENT_PARA = "context or param is null";

    /**
     * 平台名称
     */
    public static final String PLATFORM_NAME = "Android";

    /**
     * 获取操作系统平台
     * @param context 上下文对象
     * @param param 参数JSONObject
     * @return 操作系统平台
     */
    @JsMethod(sync = true)
    public String getPlatform(final INativeContext context, final JSONObject param) {
        //必须有参数检查
        if(context == null || param == null) {
            // When either argument is null the caller receives null instead of the platform name.
            Logger.w(TAG, ERROR_CONTENT_PARA);
            return null;
        }
        return PLATFORM_NAME;
    }
    
    /**
     * Returns a JSON string: {"result":true} when param has a non-blank "message", otherwise
     * {"result":false,"message":"invild param"}; for a message of "  ", trim leaves length 0, so
     * the false branch is taken.
     */
    @JsMethod(sync = true)
	public String toast(final INativeContext context, final JSONObject param) {
    	final JSONObject result = new JSONObject();
    	
    	// optString yields an empty string, not null, when "message" is absent, so the length
    	// check is what rejects it.
    	final String message = param.optString("message");
    	if(message != null && message.trim().length() != 0){
			try {
				Context realContext = context.getContext();
				if(realContext instanceof Activity){
					Activity ac = (Activity) realContext;
					ac.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(realContext, message, Toast.LENGTH_LONG).show();
						}
					});
				}
				// A true result is reported even when the context is not an Activity and nothing
				// was shown.
				result.put("result", true);
				return result.toString();
			} catch (JSONException e) {
				Logger.i(TAG, "" + e.getMessage());
			}
    	}
    
		try {
			result.put("result", false);
			result.put("message", "invild param");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

    @JsMethod(sync = false)
    public void getLocation(final INativeContext context, final JSONObject param){
        Log.i("FileManager", "================= getLocation ================ " + param);
        // Runs when LocationHelper delivers a fix; a null location or a JSON failure goes to fail,
        // otherwise success receives {"longitude", "latitude"} as numbers.
        LocationHelper.LocationResult locationResult = new LocationHelper.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                if (location == null) {
                    Log.w(TAG, "location == null !!!!");
                    context.fail("Cannot get the location!");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("longitude", location.getLongitude());
                        jsonObject.put("latitude", location.getLatitude());
                    } catch (JSONException e) {
                        context.fail("Get Location Fail : " + e.getMessage());
                        return;
                    }
                    context.success(jsonObject);
                }
            }
        };
        Context realContext = context.getContext();
        if(realContext instanceof Activity){
            Activity ac = (Activity) realContext;
            // LocationHelper is created and started on the UI thread; if the context is not an
            // Activity, neither success nor fail is ever called.
            ac.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LocationHelper locationHelper = new LocationHelper();
                    locationHelper.getLocation(realContext, locationResult);
                }
            });
        }

    }

}
