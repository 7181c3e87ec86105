/*
 * Connects the album module to the app factory component framework. onInit sets up the shared
 * ImageLoader. afterInit passes the host environment to the album SDK and registers the cache-info
 * event, which receiveEvent then answers with this module's storage directories. goPage and
 * getPage both accept only the "cmp" protocol with page name "default" and target
 * AlbumDetailActivity with the default album id. logOutEvent clears the cached session held by
 * SessionHolder.
 */
package com.nd.android.module.album.config;

import android.content.Context;
import android.content.Intent;

import com.nd.android.album.common.AlbumSdkConfig;
import com.nd.android.module.album.activity.AlbumDetailActivity;
import com.nd.android.module.album.util.FileUtils;
import com.nd.android.module.album.util.SessionHolder;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空间模块组件化的类，实现ComponentBase接口
 */
public class AlbumComponent extends ComponentBase {

	/**
	 * Sent to AlbumSdkConfig together with whichever environment setEnvironment picks.
	 */
	public final static String SDK_VERSION = "v0.1";
	/**
	 * Page name that goPage and getPage require before they act.
	 */
	public static final String DEFAULT_ALBUM_PAGE="default";
	/** 存储使用量的事件 > 通过component对外暴露 */
	private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
	
	/**
	 * Registered as the callback method name, so receiveEvent compares eventName against this
	 * value and not against EVENT_GET_CACHE_INFO.
	 */
	private static final String METHOD_GET_CACHE_INFO = "method_get_cache_info";
	
	@Override
	public void onInit() {
		// ImageLoader is a process-wide singleton, so the first configuration applied is kept and
		// this module does not replace it.
		if (!ImageLoader.getInstance().isInited()) {
			// Thread priority is NORM_PRIORITY - 2, which is 3. The memory cache is LRU-limited to
			// 4 * 1024 * 1024 = 4194304 bytes, disk cache names are MD5 hashes, and LIFO order
			// loads the most recently requested image first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext()).threadPriority(
					Thread.NORM_PRIORITY - 2)
					.discCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024)) // 4M
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
		}
	}

	@Override
	public void afterInit() {
		super.afterInit();

		// The framework's environment is passed straight to setEnvironment, which maps it to an
		// album SDK environment.
		ProtocolConstant.ENV_TYPE type = getEnvironment();
		setEnvironment(type);
		
		// 注册查询事件
		AppFactory.instance().registerEvent(getContext(), EVENT_GET_CACHE_INFO,
				getId(), METHOD_GET_CACHE_INFO, true);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void logOutEvent(MapScriptable payload) {
		super.logOutEvent(payload);

		// Dropping the cached session makes the next getSession call fetch a fresh one from the
		// album SDK.
		SessionHolder.getInstance().clearSession();
	}

	/**
	 * 响应事件
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected MapScriptable receiveEvent(Context context, String eventName,
			@SuppressWarnings("rawtypes") MapScriptable param) {
		MapScriptable result = null;

		// The reply map holds "cache_info", a JSON array with one object: type CACHE_TYPE_IMG (2)
		// and "paths" listing the "chat" cache directory and the upload temp directory. If a
		// JSONException occurs, the map is returned empty. Any other event goes to the base class.
		if (METHOD_GET_CACHE_INFO.equals(eventName)) {
			/** 返回相关存储文件目录给外部查询 */
			result = new MapScriptable<String, Object>();
			JSONArray array = null;
			try {
				array = new JSONArray();

				JSONObject jo = new JSONObject();
				jo.put("type", AlbumConst.CACHE_TYPE_IMG);

				JSONArray path = new JSONArray();
				String imgCacheDir = StorageUtils.getIndividualCacheDirectory(context, "chat").getAbsolutePath();
				String uploadTempDir = FileUtils.getUploadTempDirPath(context);
				
				path.put(imgCacheDir);
				path.put(uploadTempDir);
				
				jo.put("paths", path);

				array.put(jo);

				// 添加
				result.put("cache_info", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = super.receiveEvent(context, eventName, param);
		}

		return result;
	}

	@Override
	public void goPage(Context context, PageUri uri) {
		// Any other protocol or page name does nothing, and no activity is started.
		if (null != uri && uri.getProtocol().equals("cmp")  && DEFAULT_ALBUM_PAGE.equals(uri.getPageName())) {
			Intent intent = new Intent(context, AlbumDetailActivity.class);
			// The album id is always the default one. uid and nickname are added only when the uri
			// carries params; otherwise the activity receives only the album id.
			intent.putExtra(AlbumConst.KEY_ALBUM_DENTRY_ID, AlbumConst.VALUE_DEFAULT_ALBUM);
			if (uri.getParam() != null) {
				// The values are read as String, so a non-string uid or nickname in the params
				// throws ClassCastException.
				String uid = uri.getParam().get(AlbumConst.KEY_UID);
				String nickName = uri.getParam().get(AlbumConst.KEY_NICK_NAME);
				intent.putExtra(AlbumConst.KEY_UID, uid);
				intent.putExtra(AlbumConst.KEY_NICK_NAME, nickName);
			}

			context.startActivity(intent);
		}

	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		PageWrapper pw = null;
		// Returns null unless the uri matches. Unlike goPage, only uid is forwarded; nickname is
		// not.
		if (null != uri && uri.getProtocol().equals("cmp") && DEFAULT_ALBUM_PAGE.equals(uri.getPageName())) {
			pw = new PageWrapper(AlbumDetailActivity.class.getName());
			pw.setParam(AlbumConst.KEY_ALBUM_DENTRY_ID, AlbumConst.VALUE_DEFAULT_ALBUM);
			if (uri.getParam() != null) {
				String uid = uri.getParam().get(AlbumConst.KEY_UID);
				pw.setParam(AlbumConst.KEY_UID, uid);
			}

		}
		return pw;
	}

	/**
	 * Does nothing, so callBackListener is never called.
	 */
	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
	}

	/***
	 * 开发用参数配置
	 */
	private void setEnvironment(final ProtocolConstant.ENV_TYPE type) {

		// TEST maps to the SDK's DEBUG environment. INTEGRATION sets nothing, so AlbumSdkConfig
		// keeps its earlier setting. Any value not listed falls back to FORMAL.
		switch (type) {
		case TEST: {
			AlbumSdkConfig.setEnvironment(AlbumSdkConfig.Environment.DEBUG, SDK_VERSION);
		}
			break;
		case DEV: {
			AlbumSdkConfig.setEnvironment(AlbumSdkConfig.Environment.DEV, SDK_VERSION);
		}
			break;
		case INTEGRATION: {
		}
			break;
		case AWS: {
			AlbumSdkConfig.setEnvironment(AlbumSdkConfig.Environment.AWS, SDK_VERSION);
		}
			break;
		case PRE_FORMAL: {
			AlbumSdkConfig.setEnvironment(AlbumSdkConfig.Environment.PRE_FORMAL, SDK_VERSION);
		}
			break;
		case FORMAL: {
			AlbumSdkConfig.setEnvironment(AlbumSdkConfig.Environment.FORMAL, SDK_VERSION);
		}
			break;

		case PARTY_HOME: {
			AlbumSdkConfig.setEnvironment(AlbumSdkConfig.Environment.PARTY_HOME, SDK_VERSION);
		}
			break;
		default: {
			AlbumSdkConfig.setEnvironment(AlbumSdkConfig.Environment.FORMAL, SDK_VERSION);
		}
			break;
		}
	}
}
