/*
 * Bridges asynchronous REST calls from JavaScript to the framework's JSRestDao. Each of get, post,
 * put, patch and delete checks that the request object and its uri are present, then reads its
 * other fields with optString. It forwards them to a new JSRestDao and reports the outcome through
 * the INativeContext success or fail callback. Every reply is JSON text built by returnString,
 * holding a numeric code and the data; failures carry 600 for bad input or the DaoException status
 * code.
 */
package com.nd.component.utils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.JSRestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

/**
 * @说明 基于smartcan框架中JSRestDao实现的jssdk接口
 */
public class JsRestDaoInterface implements IJsModule {

	private static final String TAG = "JsRestDaoInterface";

	/**
	 * Code sent for local input errors, a null request or a blank uri, before any request is made.
	 */
	private static final int ERROR_CODE = 600;
	/**
	 * returnString embeds the body unquoted only for this code; the body of any other code is
	 * quoted as a string.
	 */
	private static final int SUCCESS_CODE = 200;
	private static final int ERROR_CODE_RESULT_NULL = 666;
	/**
	 * Get请求
	 * @param iContext
	 * @param param
	 */
	@JsMethod(sync = false)
	public void get(INativeContext iContext, JSONObject param) {

		if (param == null) {
			Logger.w(TAG, "param is null");
			iContext.fail(returnString(ERROR_CODE, "param is null"));
			return;
		}

		// optString gives an empty string for a missing field, so id and param may be passed on
		// empty; only the uri is required.
		String strUri = param.optString("uri");
		String strObjID = param.optString("id");
		String strParam = param.optString("param");
		if (isEmpty(strUri)) {
			Logger.w(TAG, "uri is null");
			iContext.fail(returnString(ERROR_CODE, "uri is null"));
		} else {
			try {
				// The argument order differs per verb: get and delete take uri, id, param; post
				// takes uri, param, data; put and patch take uri, id, param, data.
				String success = new JSRestDao().get(strUri, strObjID, strParam);
				iContext.success(returnString(SUCCESS_CODE, success));
			} catch (DaoException e) {
				Logger.e(TAG, e.getMessage());
				// The status code carried by the DaoException becomes the reply code, so the
				// caller sees the failure code from the DAO rather than 600.
				iContext.fail(returnString(e.getStatus().getCode(), e.getMessage()));
			}
		}
	}

	/**
	 * Post请求
	 * @param iContext
	 * @param param
	 */
	@JsMethod(sync = false)
	public void post(INativeContext iContext, JSONObject param) {

		if (param == null) {
			Logger.w(TAG, "param is null");
			iContext.fail(returnString(ERROR_CODE, "param is null"));
			return;
		}

		String strUri = param.optString("uri");
		String strData = param.optString("data");
		String strParam = param.optString("param");
		if (isEmpty(strUri)) {
			Logger.w(TAG, "uri is null");
			iContext.fail(returnString(ERROR_CODE, "uri is null"));
		} else {
			try {
				String success = new JSRestDao().post(strUri, strParam, strData);
				iContext.success(returnString(SUCCESS_CODE, success));
			} catch (DaoException e) {
				Logger.e(TAG, e.getMessage());
				iContext.fail(returnString(e.getStatus().getCode(), e.getMessage()));
			}
		}
	}

	/**
	 * Put请求
	 * @param iContext
	 * @param param
	 */
	@JsMethod(sync = false)
	public void put(INativeContext iContext, JSONObject param) {
		if (param == null) {
			Logger.w(TAG, "param is null");
			iContext.fail(returnString(ERROR_CODE, "param is null"));
			return;
		}
		String strUri = param.optString("uri");
		String strData = param.optString("data");
		String strParam = param.optString("param");
		String strObjID = param.optString("id");
		if(isEmpty(strUri)) {
			Logger.w(TAG, "uri is null");
			iContext.fail(returnString(ERROR_CODE, "uri is null"));
		} else {
			try {
				String success = new JSRestDao().put(strUri, strObjID, strParam, strData);
				iContext.success(returnString(SUCCESS_CODE, success));
			} catch (DaoException e) {
				Logger.e(TAG, e.getMessage());
				iContext.fail(returnString(e.getStatus().getCode(), e.getMessage()));
			}
		}

	}

	/**
	 * Patch请求
	 * @param iContext
	 * @param param
	 */
	@JsMethod(sync = false)
	public void patch(INativeContext iContext, JSONObject param) {
		if(param == null) {
			Logger.w(TAG, "param is null");
			iContext.fail(returnString(ERROR_CODE, "param is null"));
			return;
		}
		String strUri = param.optString("uri");
		String strData = param.optString("data");
		String strParam = param.optString("param");
		String strObjID = param.optString("id");
		if(isEmpty(strUri)) {
			Logger.w(TAG, "uri is null");
			iContext.fail(returnString(ERROR_CODE, "uri is null"));
		} else {
			try {
				String success = new JSRestDao().patch(strUri, strObjID, strParam, strData);
				iContext.success(returnString(SUCCESS_CODE, success));
			} catch (DaoException e) {
				Logger.e(TAG, e.getMessage());
				iContext.fail(returnString(e.getStatus().getCode(), e.getMessage()));
			}
		}

	}
	
	/**
	 * Delete请求
	 * @param iContext
	 * @param param
	 */
	@JsMethod(sync = false)
	public void delete(INativeContext iContext, JSONObject param) {

		if (param == null) {
			Logger.w(TAG, "param is null");
			iContext.fail(returnString(ERROR_CODE, "param is null"));
			return;
		}

		String strUri = param.optString("uri");
		String strObjID = param.optString("id");
		String strParam = param.optString("param");
		if(isEmpty(strUri)) {
			Logger.w(TAG, "uri is null");
			iContext.fail(returnString(ERROR_CODE, "uri is null"));
		} else {
			try {
				String success = new JSRestDao().delete(strUri, strObjID, strParam);
				iContext.success(returnString(SUCCESS_CODE, success));
			} catch (DaoException e) {
				Logger.e(TAG, e.getMessage());
				iContext.fail(returnString(e.getStatus().getCode(), e.getMessage()));
			}
		}

	}


	/**
	 * 拼接返回结果
	 * @param code
	 * @param strBody 返回结果的字符串类型，如果是JsonObject，请调用JsonObject的toString
	 * @return
	 */
	public String returnString(int code, String strBody) {
		// For example, returnString(600, "uri is null") gives {"code":600,"data": "uri is null"}
		// and returnString(200, "{\"a\":1}") gives {"code":200,"data": {"a":1}}, so a success body
		// must already be valid JSON text; a null failure body becomes the quoted string "null".
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		buffer.append("\"code\":").append(code).append(",");
		if(code == SUCCESS_CODE) {
			buffer.append("\"data\": ").append(strBody);
		} else {
			buffer.append("\"data\": ").append(JSONObject.quote(String.valueOf(strBody)));
		}
		buffer.append("}");
		return buffer.toString();
	}

	/**
	 * 判断字符串是否为空
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {

		// Whitespace-only strings count as empty, so a uri made only of spaces is rejected.
		if(str == null || str.trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 获取JS接口入口名字
	 */
	@Override
	public String getEntryName() {
		// Two names joined by a comma are returned for this one module.
		return "Maf-RestDao,sdp.restDao";
	}
}
