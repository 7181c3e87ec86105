/*
 * Exposes a JavaScript module under the entry name "sys", whose toast method shows the parameter's
 * message field as a long toast.
 */
package com.nd.smartcan.webview.innermodule;

import android.widget.Toast;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 容器功能模块
 * <p>
 * 通用功能类
 */

public class SysModule implements IJsModule {

    public static final String MODULE_NAME = "sys";

	@JsMethod
	public void toast(INativeContext nativeContext, JSONObject jsonParam) {

		// Without a message key nothing is shown; a JSONException from reading the value is only
		// printed.
		if(jsonParam.has("message")){
			String message;
			try {
				message = jsonParam.getString("message");
				Toast.makeText(nativeContext.getContext(),message,Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public String getEntryName() {
		return MODULE_NAME;
	}
}
