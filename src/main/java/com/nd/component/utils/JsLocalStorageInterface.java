/*
 * Exposes a key-value store with optional expiry to the JavaScript layer. setValue parses the
 * reserved _ttl entry into milliseconds and turns every other entry of the request into a
 * LocalStorageBean stamped with the same boot-relative and wall-clock times. It then replaces any
 * rows already saved under each key through LocalStorageBeanOrmDao. getValue reads the first row
 * for a key, and queryKey decides expiry, deleting expired rows when they are read.
 */
package com.nd.component.utils;

import android.os.SystemClock;

import com.nd.component.utils.dao.LocalStorageBean;
import com.nd.component.utils.dao.LocalStorageBeanOrmDao;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsLocalStorageInterface implements IJsModule {

	private static final String TTL = "_ttl";
	
	public static final String TAG = "JsLocalStorageInterface";
	
	/**
	 * Returned by formatTtlToMilliseconds for an unparseable _ttl; parsed durations are never
	 * negative, so this value cannot clash with a real duration.
	 */
	public static final int NOT_FORMAT = -100;
	
	/**
	 * Stored as the ttl when no _ttl is given; queryKey treats it as never expiring.
	 */
	public static final int PERMANENT = -1;
	
	private static final String REGEX0 = "^[1-9][0-9]*|0$";//以大于0的数字开头或者0
	private static final String REGEX1 = "^([1-9][0-9]*|0)[s|m|h|d|M]{1}$";//以大于0的数字开头或者0，再加一个以s|m|h|d|M结尾
	
	@JsMethod
	public JSONObject setValue(INativeContext context, JSONObject params) {
		
		JSONObject jsonObject = new JSONObject();
		if(params == null  || params.length() == 0){
			return jsonReturn(jsonObject, "invalid params", context, false);
		}
		
		String _ttl = null;
		try{
			// A missing _ttl throws JSONException and leaves _ttl null, so the entries become
			// permanent; a present _ttl is removed so it is not stored as an ordinary key.
			_ttl = params.get(TTL).toString();
			params.remove(TTL);
		}catch(JSONException e){
			Logger.w(TAG, "获取不到 _ttl 值 " + e.getMessage());
		}
		long ttl = formatTtlToMilliseconds(_ttl);
			
		if(ttl == NOT_FORMAT){
			Logger.e(TAG, "传入的参数 _ttl 不符合规范");
			String info = "SetValue Fail: _ttl not format";
			return jsonReturn(jsonObject, info, context, false);
		}
			
		// Both clocks are read once, so every entry written by this call shares the same
		// timestamps; queryKey compares bootTime first and falls back to systemTime after a
		// reboot.
		long bootTime = SystemClock.elapsedRealtime();
		long systemTime = System.currentTimeMillis();
		List<LocalStorageBean> listBeans = new ArrayList<LocalStorageBean>();
		@SuppressWarnings("unchecked")
		Iterator<String> it = params.keys();
		String value = null;
		while(it.hasNext()){
			String key = it.next();
			if(key == null){
				Logger.w(TAG, "传入的key为空");
				String info = "SetValue Fail: Cannot find $key";
				return jsonReturn(jsonObject, info, context, false);
			}
			
			try{
				value = params.get(key).toString();
			}catch(JSONException e){
				Logger.w(TAG, "获取不到key对应的value值 " + e.getMessage());
			}
			LocalStorageBean bean = new LocalStorageBean();
			bean.setKey(key);
			bean.setValue(value);
			bean.setTtl(ttl);
			bean.setBootTime(bootTime);
			bean.setSystemTime(systemTime);
			listBeans.add(bean);
		}
		
		// A database error is logged and the method reports result false.
		try{
			if(!listBeans.isEmpty() ){
				checkAndInsert(context, listBeans);
			}
		}catch(SQLException e){
			Logger.w(TAG, "消息插入数据库异常 : " + e.getMessage());
			return jsonReturn(jsonObject, "SetValue Fail: database error", context, false);
		}
		Logger.i(TAG, "setValue 数据库保存成功!");
		return jsonReturn(jsonObject, context, true);
	}
	
	/**
	 * For each bean, all rows whose key column matches are deleted by id before the new bean is
	 * inserted, so a repeated setValue for a key leaves only the latest value; the context
	 * argument is not used here.
	 */
	private void checkAndInsert(INativeContext context, List<LocalStorageBean> listBeans)
	throws SQLException{
		LocalStorageBeanOrmDao dao = new LocalStorageBeanOrmDao();
		List<LocalStorageBean> resultBeans = null;
		Iterator<LocalStorageBean> iter = listBeans.iterator();
		while(iter.hasNext()){
			LocalStorageBean bean = iter.next();
			Logger.i(TAG, bean.toString());
			resultBeans = dao.query("key", bean.getKey());
			Iterator<LocalStorageBean> it = resultBeans.iterator();
			List<Integer> ids = new  ArrayList<Integer>();
			while(it.hasNext()){
				LocalStorageBean resultbean = it.next();
				Logger.i(TAG, resultbean.toString());
				ids.add(resultbean.getId());
			}
			if(!ids.isEmpty()){
				dao.deletes(ids);
			}
			dao.insert(bean);
		}
	}
	
	/**
	 * Accepts a bare number of seconds, or a number with a unit suffix s, m, h, d or M (M counts
	 * as 30 days): "90" gives 90000 and "30m" gives 30*60*1000 = 1800000, while null or blank
	 * gives PERMANENT; leading zeros such as "05" match neither pattern and give NOT_FORMAT.
	 */
	public long formatTtlToMilliseconds(String ttlStr){
		
		long milliSeconds = 0;
		if(ttlStr == null || ttlStr.trim().length() == 0){
			milliSeconds = JsLocalStorageInterface.PERMANENT;
		}else if(ttlStr.matches(REGEX0)){
			milliSeconds = Long.parseLong(ttlStr.substring(0,ttlStr.length()));
			milliSeconds =  milliSeconds * 1000;
		}else if(ttlStr.matches(REGEX1)){
			milliSeconds = Long.parseLong(ttlStr.substring(0,ttlStr.length()-1));
			switch (ttlStr.toCharArray()[ttlStr.length()-1]) {
			case 's':
				milliSeconds = milliSeconds * 1000;
				break;
			case 'm':
				milliSeconds = milliSeconds * 60 * 1000;
				break;
			case 'h':
				milliSeconds = milliSeconds * 60 * 60 * 1000;
				break;
			case 'd':
				milliSeconds = milliSeconds * 24 * 60 * 60 * 1000;
				break;
			case 'M':
				milliSeconds = milliSeconds * 30 * 24 * 60 * 60 * 1000;
				break;	
			default:
				break;
			}
		}else{
			milliSeconds = JsLocalStorageInterface.NOT_FORMAT;
		}
		return milliSeconds;
	}
	
	private JSONObject jsonReturn(JSONObject jsonObject, INativeContext context, boolean type){
		return jsonReturn(jsonObject, "", context, type);
	}
	
	/**
	 * Writes msg and a boolean result into the given object; if a put fails, the caller receives
	 * null instead of the object.
	 */
	private JSONObject jsonReturn(JSONObject jsonObject, String info, INativeContext context, boolean type){
		try{
			jsonObject.put("msg", info);
			if(type){
				jsonObject.put("result",  true);
			}else{
				jsonObject.put("result",  false);
			}
		}catch(JSONException e){
			Logger.e(TAG, "jsonObject put出错" + e.getMessage());
			jsonObject = null;
		}
		return jsonObject;
	}
	
	/**
	 * Replies with {"value": ...} holding the stored string, or an empty string when the key is
	 * absent or has expired.
	 */
	@JsMethod
    public JSONObject getValue(INativeContext context, JSONObject param){
		String key = null;
		JSONObject jsonObject = null;
		try{
			key = param.get("key").toString();
		}catch(JSONException e){
			Logger.w(TAG, "获取不到 key 值 " + e.getMessage());
		}
		
		String queryReturn = queryKey(context, key);
		jsonObject = new JSONObject();
		if(queryReturn == null){
			try{
				jsonObject.put("value", "");
			}catch(JSONException e){
				Logger.e(TAG, "jsonObject put出错" + e.getMessage());
				jsonObject = null;
			}
		}else{
			try{
				jsonObject.put("value", queryReturn);
			}catch(JSONException e){
				Logger.e(TAG, "jsonObject put出错" + e.getMessage());
				jsonObject = null;
			}
		}
		return jsonObject;
		
    }
	
	/**
	 * Returns the stored value while it is still live; returns null when no row exists or when the
	 * row has expired, and in the expired case deletes that row.
	 */
	private String queryKey(INativeContext context, String key){
		List<LocalStorageBean> resultBeans = null;
		LocalStorageBeanOrmDao dao = new LocalStorageBeanOrmDao();
		resultBeans = dao.query("key", key);
		Iterator<LocalStorageBean> iter = resultBeans.iterator();
		String value = null;
		// Only the first stored record for the key is considered
		if(iter.hasNext()){
			LocalStorageBean bean = iter.next();
			Logger.i(TAG, bean.toString());
			// elapsedRealtime restarts from zero at boot, so a negative difference means the value
			// was stored before a reboot; for example, a value with ttl 60000 stored at bootTime
			// 1000000 is kept at 1050000 and deleted at 1070000.
			long currentBootTime = SystemClock.elapsedRealtime();
			if(bean.getTtl() == PERMANENT){
				value = bean.getValue();
			}else if( (currentBootTime - bean.getBootTime() > bean.getTtl())){
				if(bean != null){
					dao.delete(bean.getId());
				}
				value = null;		
			}else if(currentBootTime - bean.getBootTime() < 0){
				long currentSystemTime = System.currentTimeMillis();
				if((currentSystemTime - bean.getSystemTime()) > bean.getTtl()){
					if(bean != null){
						dao.delete(bean.getId());
					}
					value = null;	
				}
				else{
					Logger.i(TAG, "systemTime ok!" );
					value = bean.getValue();
				}
			}else{
				Logger.i(TAG, "bootTime ok!" );
				value = bean.getValue();
			}
		}
		return value;
	}
	
	
	/**
	 * Fixed module name reported to the framework through IJsModule.
	 */
	@Override
	public String getEntryName() {
		return "sdp.localstorage";
	}

}
