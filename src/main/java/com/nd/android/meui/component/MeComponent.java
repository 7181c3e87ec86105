/*
 * Plugs the profile ("me") module into the app factory component framework. Page names are mapped
 * to the home page activity or to the account component's info page. Events registered in
 * afterInit are answered in receiveEvent or by same-named public methods. They either start the
 * home page, reply with cache directory info, or become local broadcasts (avatar changed, new
 * version, user info updated, login) for the module's screens. A version-check result also updates
 * the shared sHasNewVersion flag and sends a badge event for the home page tab. Scanned content in
 * the friend-link form produced by QrCodeShowActivity opens that user's home page.
 */
package com.nd.android.meui.component;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.nd.android.meui.activity.MeHomePageActivity;
import com.nd.android.meui.util.AvatarLoader;
import com.nd.android.pagesdk.PageManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ActivityTracker;
import utils.AsyncInitializer;

public class MeComponent extends ComponentBase {

	public static final String NAMESPACE = "com.nd.social.me";
	
	public final static String ACTION_LOGIN_IN = "me_action_login_in";
	
	/**
	 * These are cache category codes for the cache-info reply, which tags the avatar cache with
	 * TYPE_IMAGE.
	 */
	private static final int TYPE_DB = 1;
	private static final int TYPE_IMAGE = 2;
	private static final int TYPE_CACHE_FILE = 3;
	private static final int TYPE_CONTACT_FILE = 4;
	public static final String EVENT_CLICK_HOMEPAGE_AVATAR = "me_onClickPersonAvatar";
	private static final String REGISTER_CHANGE_AVATAR_SUCCESS = "uc_on_change_avatar_success";
	private static final String HANDLE_CHANGE_AVATAR = "changeAvatar";
	private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
	/**
	 * This is the page URI of another component's version check; its results arrive here under the
	 * HANDLE_CHECK_NEW_VERSION handler name.
	 */
	private static final String REGISTER_CHECK_UPDATE_VERSION = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version";
	public static final String HANDLE_CHECK_NEW_VERSION = "checkNewVersion";
	private static final String CHECK_UPDATE_VERSION_BOOL_RESULT = "have_new_version";
	private static final String HANDLER_BADGET_CHANGE_EVENT = "handler_badget_change_event";
	private static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM = "key_handler_badget_change_event_param";
	private static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME = "key_handler_badget_change_event_param_page_name";
	
	private static final String PAGE_HOMEPAGE = "me_HomePage";
	private static final String PAGE_MODIFY_USER_INFO = "me_ModifyUserInfo";
	private static final String HANDLE_TO_OTHER_HOMEPAGE = "me_goToHomePage";
	
	/**
	 * Filled in onInit from the component's "modify_nickname_url" property; it stays empty until
	 * then.
	 */
	public static String PROPERTY_MODIFY_NICKNAME_URL = "";
	
	/**
	 * Written by setTabFlag and clearTabFlag; volatile, so reads on other threads see the latest
	 * version-check result.
	 */
	public static volatile boolean sHasNewVersion = false;
	private String TAG = "MeComponent";
	@Override
	public void onInit() {
		// 修改昵称的链接
		PROPERTY_MODIFY_NICKNAME_URL = getProperty("modify_nickname_url");
	}

	@Override
	public void onDestroy() {

	}
	
	@Override
	public void afterInit() {
		super.afterInit();
		//注册修改头像广播
        AppFactory.instance().registerEvent(getContext(), REGISTER_CHANGE_AVATAR_SUCCESS, NAMESPACE, HANDLE_CHANGE_AVATAR, true);
        // 检查版本是否更新
        AppFactory.instance().registerEvent(getContext(), REGISTER_CHECK_UPDATE_VERSION, NAMESPACE, HANDLE_CHECK_NEW_VERSION, true);
        // 获取缓存信息
        AppFactory.instance().registerEvent(SdkManager.sharedManager().getApp(), EVENT_GET_CACHE_INFO, NAMESPACE, EVENT_GET_CACHE_INFO,true);

		// 扫描二维码事件
		AppFactory.instance().registerEvent(getContext(), "qrcode_processcontent", NAMESPACE, "receiveQRCode", true);
		// 更新用户信息
		AppFactory.instance().registerEvent(getContext(), "event_uc_update_info", NAMESPACE, "updateUcInfo", true);

		PageManager.getInstance().initConfig(getContext(), getEnvironment());
        String mCustomHeaderUrl = getProperty("me_page_header_url");
        PageManager.getInstance().setCustomPageHeaderUrl(mCustomHeaderUrl);

		// AvatarLoader gets the application context here; the cache-info reply later reads its
		// cache directory.
		AvatarLoader.init(SdkManager.sharedManager().getApp().getApplicationContext());
	}

	@Override
	public void afterInitByAsyn() {
		AsyncInitializer.init(getContext());
	}

	@Override
	public void goPage(Context context, PageUri uri) {
		String pageName = uri.getPageName();
        Log.d(TAG, "goPage pageName:" + pageName);

		// Both home page names open MeHomePageActivity. A "uid" parameter is parsed as a long,
		// e.g. "42" gives 42L. A missing or non-numeric uid throws, is caught, and no activity
		// starts; with no parameter map at all, the activity starts without a uid extra.
		if (PAGE_HOMEPAGE.equals(pageName) || HANDLE_TO_OTHER_HOMEPAGE.equals(pageName)) {
				try {
					Intent intent = new Intent(context, MeHomePageActivity.class);
					Map<String,String> map = uri.getParam();
					if(map!=null){
						intent.putExtra("uid", Long.parseLong(map.get("uid")));
					}
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		else if(PAGE_MODIFY_USER_INFO.equals(pageName)){
			// The modify-info page is redirected to the account component's complete-info page,
			// using this component's context rather than the caller's.
			AppFactory.instance().goPage(getContext(), "cmp://com.nd.sdp.uc_component/complete_info?is_send_event=true");
		}
		else 
		{
			Log.d(TAG, "goPage pageName:" + pageName + "--not found");
		}
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener listener) {

	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		PageWrapper wrapper = null;
		String pageName = uri.getPageName();
		Log.e(TAG, "getPage pageName:" + pageName);

		// Only the home page gets a wrapper, marked as a tab page; every other name returns null.
		if (PAGE_HOMEPAGE.equals(pageName)) {
				wrapper = new PageWrapper(MeHomePageActivity.class.getName());
				wrapper.setParam("page_type", "page_type_tab");
		} else {
			Log.e(TAG, "getPage pageName:" + pageName + "--not found");
		}
		return wrapper;
	}

	@Override
	protected MapScriptable receiveEvent(Context context, String eventName,
			MapScriptable data) {
		MapScriptable result = null;
		try {
			if (HANDLE_CHANGE_AVATAR.equals(eventName)) {
				Intent changeAvatarIntent = new Intent(HANDLE_CHANGE_AVATAR);
				LocalBroadcastManager.getInstance(context).sendBroadcast(changeAvatarIntent);
			}else if(HANDLE_TO_OTHER_HOMEPAGE.equals(eventName)){
				Intent intent = new Intent(context, MeHomePageActivity.class);
				if(data!=null){
					// The uid value must be a Long; any other type throws, is caught below, and
					// falls through to super.
					intent.putExtra("uid", ((Long) data.get("uid")).longValue());
				}
				context.startActivity(intent);
			} else if (HANDLE_CHECK_NEW_VERSION.equals(eventName)) {
				if(null == data) {
					return null;
				}
				// A missing key fails on unboxing, is caught, and the event falls through to
				// super.
				boolean result1 = (Boolean) data.get(CHECK_UPDATE_VERSION_BOOL_RESULT);
				handleCheckNewVersion(result1);
			}else if(eventName.equals(EVENT_GET_CACHE_INFO)){
				// The reply holds one entry for the avatar cache, shaped like {"cache_info":
				// [{"type": 2, "paths": [dir]}]}.
				CacheItem imageManager = new CacheItem(TYPE_IMAGE, AvatarLoader.getCacheDir().toString());
				List<CacheItem> items = new ArrayList<>();
				items.add(imageManager);
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject;
				for(int i = 0 , size = items.size() ; i < size ;i++){
					jsonObject = new JSONObject();
					jsonObject.put("type", items.get(i).type);
					JSONArray jpaths = new JSONArray();
					List<String> paths =  items.get(i).paths;
					for(int j = 0 , jSize = paths.size() ; j < jSize ;j++){
						jpaths.put(paths.get(j));
					}
					jsonObject.put("paths", jpaths);
					jsonArray.put(jsonObject);
				}
				result = new MapScriptable();
				result.put("cache_info", jsonArray);
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Every branch except cache info and a null version-check payload ends here, as does any
		// caught exception, so the base class also sees those events.
		result = super.receiveEvent(context, eventName, data);
		return result;
	}
	
	/**
	 * 检查版本是否有更新
	 */
	private void handleCheckNewVersion(boolean result) {
		if (result) {
			setTabFlag();
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.nd.android.me.new_version"));
		} else {
			clearTabFlag();
		}
	}
	
	
	/**
	 * 显示tab小红点
	 */
	private void setTabFlag() {
		// Sets the shared flag, then sends a visible HAVE_MSG badge whose message is two spaces.
		sHasNewVersion = true;
		BadgetStatus mBadgetStatus = new BadgetStatus();
		mBadgetStatus.setIsVisible(true);
		mBadgetStatus.setMessage("  ");
		mBadgetStatus.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
		handleBadgetChange(mBadgetStatus);
	}
	
	/**
	 * 清除tab小红点显示
	 */
	private void clearTabFlag() {
		sHasNewVersion = false;
		BadgetStatus mBadgetStatus = new BadgetStatus();
		mBadgetStatus.setIsVisible(false);
		mBadgetStatus.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
		handleBadgetChange(mBadgetStatus);
	}
	
	/**
	 * 触发小红点变化事件
	 */
	private void handleBadgetChange(BadgetStatus badgetStatus) {
		if (null != badgetStatus) {
			MapScriptable value = new MapScriptable();
			value.put(KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM, badgetStatus);
			// The page name ties the badge change to the home page tab.
			value.put(KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME, PAGE_HOMEPAGE);
			AppFactory.instance().triggerEvent(getContext(), HANDLER_BADGET_CHANGE_EVENT, value);
		}
	}
	
	/**
	 * Pairs a cache category code with its directory paths; the constructor starts the list with
	 * one path.
	 */
	private class CacheItem{
		public int type;
		public List<String> paths;
		
		public CacheItem(int type, String path){
			this.type = type;
			paths = new ArrayList<>();
			paths.add(path);
		}
	}

	@Override
	public void logOutEvent(MapScriptable mapScriptable) {
		super.logOutEvent(mapScriptable);
		Log.d(TAG, "logOutEvent: ");
		ActivityTracker.reset();
	}

	@Override
	public void loginInEvent(MapScriptable mapScriptable) {
		super.loginInEvent(mapScriptable);
		// Screens listening for ACTION_LOGIN_IN are told locally that a login happened.
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ACTION_LOGIN_IN));
	}

	public MapScriptable receiveQRCode(Context context, MapScriptable data){
		try {
			if (data == null) {
				return null;
			}
			boolean isSuccess = (Boolean) data.get("result");
			// Only successful scans whose content starts with the friend-link prefix are handled.
			// The id is the text after the last slash, e.g. ".../12345" gives 12345. A non-numeric
			// tail throws and is caught, and id 0 opens nothing.
			if (isSuccess) {
				String content = (String) data.get("content");
				if (content.startsWith("http://im.example/s/friend/")) {
					int index = content.lastIndexOf("/");

					long uid = Long.parseLong(content.substring(index + 1));
					if (uid != 0) {
						Intent intent = new Intent(context, MeHomePageActivity.class);
						intent.putExtra("uid", uid);
						context.startActivity(intent);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public MapScriptable updateUcInfo(Context context, MapScriptable data){
		try {
			if (data == null) {
				return null;
			}
			// Only the key's presence matters; its value is not read before broadcasting.
			if (data.containsKey("key_uc_update_info")) {
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.nd.android.me.update_uc_info"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
