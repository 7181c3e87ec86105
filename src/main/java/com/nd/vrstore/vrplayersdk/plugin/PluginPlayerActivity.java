/*
 * Hosts a Unity-based player whose code and resources come from a separately installed plugin APK,
 * managed through the DroidPlugin classes. onCreate finishes at once unless the plugin package
 * manager is connected; otherwise it sets up a fullscreen window, registers a quit receiver and
 * builds the player view from the plugin's class loader. While mPackageName is non-null and the
 * manager is connected, the application info, assets, resources, code path and application context
 * point at the plugin APK, so plugin code finds its own files. getClassLoader checks only
 * mPackageName. Key, touch and motion events go first to an optional AndroidInputListener and then
 * to UnityPlayerWrapper, and lifecycle calls are passed on to the wrapper and an optional
 * AndroidLifecycleListener.
 */
package com.nd.vrstore.vrplayersdk.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import com.morgoo.droidplugin.b.PluginClassLoader;
import com.morgoo.droidplugin.b.PluginDirHelper;
import com.morgoo.droidplugin.b.PluginProcessManager;
import com.morgoo.droidplugin.d.PluginPackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 插件APK的主Activity
 *
 */
public class PluginPlayerActivity extends Activity {

	public final static String TAG = PluginPlayerActivity.class.getSimpleName();

	/**
	 * Any broadcast with this action finishes the activity while quitBroadcastReceiver is
	 * registered; the intent's contents are not read.
	 */
	public final static String ACTION_QUIT_CURRENT_PLAYER = "com.nd.vr.action.QUIT_CURRENT_PLAYER";

	/**
	 * Intent extra keys read lazily by getResParam and getPlayContext.
	 */
	private static final String PLAY_PARAM = "PLAY_PARAM";
	private static final String PLAY_CONTEXT = "PLAY_CONTEXT";

	/**
	 * Cached extra values; a non-empty value is kept and returned on later calls, including after
	 * onNewIntent.
	 */
	private String playResParam;
	private String playContext;

	/**
	 * Set by the field initializer when the instance is constructed, before onCreate; a null value
	 * turns off every plugin redirection below.
	 */
	protected String mPackageName = PlayerPluginManager.getInstance().getPlayerPackageName();
	protected View mUnityPlayer;

	// PopupWindow
	private PopupWindow mPopupWindow;
	/**
	 * Root view inflated by showAndroidViewLayer; null until that method first runs, then replaced
	 * on each call.
	 */
	private View mAndroidView;

	protected UnityPlayerWrapper mPlayerWrapper;

	private Context mApplicationContext;
	private BroadcastReceiver quitBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	/**
	 * Built lazily by getAssets and getResources and reused afterwards; they are returned only
	 * while the plugin manager is connected.
	 */
	private AssetManager mAssetManager;
	private Resources mResources;

	// Allow other classes in the app to listen to input events of this
	// activity.
	protected AndroidInputListener mAndroidInputListener;

	// Allow others classes in the app to listen to lifecycle events of this
	// activity.
	protected AndroidLifecycleListener mAndroidLifecycleListener;
	/**
	 * Guards initUnityPlayer so the player is built once; set true only after every init step
	 * succeeds, and cleared in onNewIntent and onDestroy.
	 */
	private boolean mIsUnityInited;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		mIsUnityInited = false;
		// Must run before any content is set; setContentView happens later, inside
		// initUnityPlayer.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Log.d(TAG, "is plugin connected ? " + PluginPackageManager.getInstance().isConnected());
		// Nothing plugin-specific is built unless isConnected() is true; without it the activity
		// finishes here and onDestroy still unregisters a receiver that was never registered,
		// which the try/catch absorbs.
		if (!PluginPackageManager.getInstance().isConnected()) {
			Log.d(TAG, "PluginManager not Connected, finish");
			finish();
		} else {
			// Window setup runs only on the connected path and before initUnityPlayer sets the
			// content view; RGBX_8888 asks for an opaque 32-bit surface.
			getWindow().takeSurface(null);
			getWindow().setFormat(PixelFormat.RGBX_8888);
			getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
			registerQuitReceiver();
			initUnityPlayer();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the init flag is reset; playResParam and playContext keep values cached from the
		// earlier intent.
		mIsUnityInited = false;
	}

	private void registerQuitReceiver() {
		// Registration failures are swallowed so they do not stop onCreate before initUnityPlayer.
		IntentFilter filter = new IntentFilter(ACTION_QUIT_CURRENT_PLAYER);
		try {
			registerReceiver(quitBroadcastReceiver, filter);
		} catch (Exception e) {
		}
	}

	private void unregisterQuitReceiver() {
		// Called from onDestroy on both the connected and the not-connected paths.
		try {
			unregisterReceiver(quitBroadcastReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public ApplicationInfo getApplicationInfo() {
		// Changes the ApplicationInfo returned by the superclass so that sourceDir and
		// publicSourceDir both name the plugin APK and nativeLibraryDir names the plugin's native
		// library directory.
		ApplicationInfo info = super.getApplicationInfo();
		if (mPackageName != null && PluginPackageManager.getInstance().isConnected()) {
			info.publicSourceDir = info.sourceDir = PluginDirHelper.getPluginApkFile(getBaseContext(), mPackageName);
			info.nativeLibraryDir = PluginDirHelper.getPluginNativeLibraryDir(getBaseContext(), mPackageName);
		}
		return info;
	}

	@Override
	public ClassLoader getClassLoader() {
		// Unlike the other overrides, this one does not check isConnected; only a null package
		// name forces the host loader.
		if (mPackageName == null) {
			Log.w(TAG, "getClassLoader mPackageName=null");
			return super.getClassLoader();
		}
		try {
			// Returns the plugin's loader when getPluginClassLoader knows the package; a null result or any
			// exception falls back to the host loader.
			ClassLoader classLoader = PluginProcessManager.getPluginClassLoader(mPackageName);
			Log.w(TAG, "getClassLoader =" + classLoader);
			if (classLoader == null) {
				classLoader = super.getClassLoader();
			}
			return classLoader;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.getClassLoader();
	}

	// 反射调用addAssetPath
	private void addAssetPath(AssetManager assetManager) {
		// addAssetPath is not reachable through a public AssetManager method, so it is found and
		// called by reflection; on failure the trace is printed and the manager lacks the plugin
		// path.
		String apkPath = PluginDirHelper.getPluginApkFile(this, mPackageName);
		try {
			Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
			addAssetPath.invoke(assetManager, apkPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public AssetManager getAssets() {
		if (mPackageName != null && PluginPackageManager.getInstance().isConnected()) {
			Log.i(TAG, "getAssets, packageName=" + mPackageName);
			// The first connected call creates a fresh AssetManager and adds only the plugin APK
			// path to it; if creation throws, control falls through to the superclass assets.
			if (mAssetManager != null) {
				return mAssetManager;
			}
			try {
				mAssetManager = AssetManager.class.newInstance();
				addAssetPath(mAssetManager);
				return mAssetManager;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.i(TAG, "getAssets");
		return super.getAssets();
	}

	@Override
	public Resources getResources() {
		// The host resources are always fetched, because they are both the fallback and an
		// argument to the wrapper.
		Resources oresultsRes = super.getResources();
		if (mPackageName != null && PluginPackageManager.getInstance().isConnected()) {
			if (mResources == null) {
				// The wrapper gets the plugin assets, the host resources, the host package name
				// (the application-context wrapper passes getPackageName to its base) and the
				// plugin package name.
				mResources = new ResourcesWrapper(getAssets(), oresultsRes, getApplicationContext().getPackageName(), mPackageName);
			}
			return mResources;
		}
		return oresultsRes;
	}

	private void initUnityPlayer() {
		if (!mIsUnityInited) {
			// A new wrapper is made every time this runs while the flag is false.
			mPlayerWrapper = new UnityPlayerWrapper(this);
			// Create the Unity view and set it to the wrapper
			try {
				Log.i(TAG, "initUnityPlayer packageName =" + mPackageName);
				// Order matters: preparePlugin(this, packageInfo) runs before the loader lookup, and the
				// plugin's application statics are set before PluginUnityPlayer is loaded.
				PackageInfo packageInfo = PluginPackageManager.getInstance().getPackageInfo(mPackageName, 0);
				Log.i(TAG, "packageInfo=" + packageInfo);
				PluginProcessManager.preparePlugin(this, packageInfo);
				// Throws ClassCastException if the loader is not a PluginClassLoader, which is handled by the
				// catch below like any other init failure.
				PluginClassLoader classLoader = (PluginClassLoader) PluginProcessManager.getPluginClassLoader(mPackageName);
				Log.i(TAG, "initUnityPlayer classLoader = " + classLoader);
				initUnityContextAndPackageName(classLoader);
				Class<?> playerCls = classLoader.loadClass("com.nd.vr.playersdk.PluginUnityPlayer");
				Log.i(TAG, "initUnityPlayer playerCls = " + playerCls);
				// Constructs the plugin's player class with this activity as the only constructor
				// argument and treats the result as a View.
				mUnityPlayer = (View) com.morgoo.droidplugin.e.MethodUtils.invokeConstructor(playerCls, this);
				Log.i(TAG, "initUnityPlayer mUnityPlayer=" + mUnityPlayer);
				if (mUnityPlayer == null) {
					finish();
				}
				mPlayerWrapper.setPlayerView(mUnityPlayer);
				mUnityPlayer.requestFocus();
				Log.i(TAG, "initUnityPlayer 5");
				mPlayerWrapper.requestFocus();
				// Set the main view and immediately focus it to make sure it
				// keeps control
				setContentView(mPlayerWrapper);
				// The wrapper is resumed only after it becomes the content view, and the flag is
				// set last so a failure earlier leaves it false.
				mPlayerWrapper.resume();
				mIsUnityInited = true;
			} catch (Exception e) {
				Log.w(TAG, "Error on initing UnityPlayer", e);
				// Any failure while building the player clears the stored plugin version through
				// PlayerPluginManager and finishes the activity.
				PlayerPluginManager.getInstance().clearPluginVersion(this);
				finish();
			}
		}
	}

	/**
	 * 传递Context和stroePackageName
	 * 
	 * @param classLoader
	 */
	private void initUnityContextAndPackageName(ClassLoader classLoader) {
		// Calls three static methods on the plugin's PlayerApplication with a null receiver, in
		// order: initContext with the application context (the wrapper that serves plugin assets
		// and resources), setStorePackageName with the host package name, then initOther. Each
		// failure is printed and swallowed, so a missing method skips the calls after it without
		// stopping initUnityPlayer.
		try {
			Class<?> playerApplicationClass = classLoader.loadClass("com.nd.vr.playersdk.PlayerApplication");
			Method initContextMethod = playerApplicationClass.getDeclaredMethod("initContext", Context.class);
			initContextMethod.invoke(null, getApplicationContext());
			Method setStorePackageNameMethod = playerApplicationClass.getDeclaredMethod("setStorePackageName", String.class);
			setStorePackageNameMethod.invoke(null, getPackageName());
			Method initOtherMethod = playerApplicationClass.getDeclaredMethod("initOther", Context.class);
			initOtherMethod.invoke(null, getApplicationContext());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getPackageCodePath() {
		// Same condition as getAssets: the plugin APK path while connected, otherwise the host
		// code path.
		if (mPackageName != null && PluginPackageManager.getInstance().isConnected()) {
			return PluginDirHelper.getPluginApkFile(this, mPackageName);
		}
		return super.getPackageCodePath();
	}

	@Override
	public Context getApplicationContext() {
		if (mPackageName != null && PluginPackageManager.getInstance().isConnected()) {
			if (mApplicationContext == null) {
				// Created once and cached; it delegates to the host application context except for
				// assets and resources, which come from this activity's plugin-aware overrides.
				mApplicationContext = new ContextWrapper(super.getApplicationContext()) {
					@Override
					public AssetManager getAssets() {
						return PluginPlayerActivity.this.getAssets();
					}

					@Override
					public Resources getResources() {
						return PluginPlayerActivity.this.getResources();
					}
				};
			}
			return mApplicationContext;
		}
		return super.getApplicationContext();
	}

	// ///////////////////////////////////Activity lifecycle methods

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		// Clears the flag and unregisters the receiver, then quits the wrapper, all before
		// super.onDestroy.
		mIsUnityInited = false;
		unregisterQuitReceiver();
		Log.i(TAG, "onDestroy");
		if (mPlayerWrapper != null) {
			mPlayerWrapper.quit();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The lifecycle listener is told before the player wrapper pauses.
		super.onPause();
		if (mAndroidLifecycleListener != null) {
			mAndroidLifecycleListener.onPause();
		}
		Log.i(TAG, "onPause");
		super.onPause();
		if (mPlayerWrapper != null)
			mPlayerWrapper.pause();
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		// On resume the listener is told before the wrapper resumes.
		super.onResume();
		if (mAndroidLifecycleListener != null) {
			mAndroidLifecycleListener.onResume();
		}
		if (mPlayerWrapper != null)
			mPlayerWrapper.resume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		if (mPlayerWrapper != null)
			mPlayerWrapper.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);
		if (mPlayerWrapper != null)
			mPlayerWrapper.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.i(TAG, "dispatchKeyEvent:" + event.getKeyCode());
		// A released back key quits the wrapper, finishes and kills the whole process, so nothing
		// after killProcess runs. ACTION_MULTIPLE events go straight to the wrapper; other events
		// take the normal Activity route, which reaches onKeyDown and onKeyUp below when no view
		// consumes them.
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			mPlayerWrapper.quit();
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			return true;
		} else if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mPlayerWrapper != null) {
			return mPlayerWrapper.injectEvent(event);
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	// 按键事件监听接口
	public interface AndroidInputListener {
		/**
		 * Implemented outside this class and attached with attachInputListener; each boolean
		 * method returns true to consume the event.
		 */
		void onSystemUiVisibilityChange(int arg0);

		boolean onKeyUp(int keyCode, KeyEvent event);

		boolean onKeyDown(int keyCode, KeyEvent event);

		boolean onTouchEvent(MotionEvent event);

		boolean onGenericMotionEvent(MotionEvent event);
	}

	// 生命周期监听接口
	public interface AndroidLifecycleListener {
		void onActivityResult(int requestCode, int resultCode, Intent data);

		void onPause();

		void onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i(TAG, "onKeyUp:" + keyCode);
		// Volume keys return false here so the system still changes the volume; neither the
		// listener nor the player sees them.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			return false;
		}

		// 看外面是否处理事件
		if (mAndroidInputListener != null) {
			// A true from the listener ends handling; otherwise the wrapper's injectEvent result
			// is returned, and the superclass is reached only when there is no wrapper.
			if (mAndroidInputListener.onKeyUp(keyCode, event)) {
				return true;
			}
		}
		if (mPlayerWrapper != null) {
			return mPlayerWrapper.injectEvent(event);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "onKeyDown:" + keyCode);
		// Same order as onKeyUp: volume keys are left to the system, then the listener, the
		// wrapper and finally the superclass.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			return false;
		}

		// 看外面是否处理事件
		if (mAndroidInputListener != null) {
			if (mAndroidInputListener.onKeyDown(keyCode, event)) {
				return true;
			}
		}
		if (mPlayerWrapper != null) {
			return mPlayerWrapper.injectEvent(event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 看外面是否处理事件
		if (mAndroidInputListener != null) {
			// Same precedence as the key handlers: listener first, then the wrapper, then the
			// superclass.
			if (mAndroidInputListener.onTouchEvent(event)) {
				return true;
			}
		}
		if (mPlayerWrapper != null) {
			return mPlayerWrapper.injectEvent(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// 看外面是否处理事件
		if (mAndroidInputListener != null) {
			// Generic motion events follow the same listener, wrapper, superclass order as touch
			// events.
			if (mAndroidInputListener.onGenericMotionEvent(event)) {
				return true;
			}
		}
		if (mPlayerWrapper != null) {
			return mPlayerWrapper.injectEvent(event);
		}
		return super.onGenericMotionEvent(event);
	}

	public String getResParam() {
		// Reads the launching intent only while no non-empty value is cached; a missing extra
		// gives null, and an empty extra is returned but read again on the next call.
		if (!TextUtils.isEmpty(playResParam)) {
			return playResParam;
		}
		Intent intent = getIntent();
		if (intent.hasExtra(PLAY_PARAM)) {
			playResParam = intent.getStringExtra(PLAY_PARAM);
			this.playResParam = playResParam;
			return playResParam;
		}
		return null;
	}

	public String getPlayContext() {
		// Unlike getResParam, a missing or empty extra gives an empty string rather than null.
		if (!TextUtils.isEmpty(playContext)) {
			return playContext;
		}
		Intent intent = getIntent();
		if (intent.hasExtra(PLAY_CONTEXT)) {
			playContext = intent.getStringExtra(PLAY_CONTEXT);
			if (!TextUtils.isEmpty(playContext)) {
				return playContext;
			}
		}
		return "";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mAndroidLifecycleListener != null) {
			mAndroidLifecycleListener.onActivityResult(requestCode, resultCode, data);
		}
	}

	public View getUnityPlayer() {
		return this.mUnityPlayer;
	}

	/**
	 * Returns false without a wrapper, for example before initUnityPlayer has run or after it
	 * failed early.
	 */
	public boolean injectUnityEvent(InputEvent event) {
		if (mPlayerWrapper != null) {
			return mPlayerWrapper.injectUnityEvent(event);
		} else {
			return false;
		}
	}

	/**
	 * 添加输入事件监听
	 * 
	 * @param inputListener
	 *            输入事件监听
	 */
	public void attachInputListener(AndroidInputListener inputListener) {
		mAndroidInputListener = inputListener;
	}

	/**
	 * 添加生命周期回调函数
	 * 
	 * @param lifecycleListener
	 *            生命周期回调函数
	 */
	public void attachLifecycleListener(AndroidLifecycleListener lifecycleListener) {
		mAndroidLifecycleListener = lifecycleListener;
	}

	/**
	 * 获取中间层View
	 * 
	 * @return 中间层View
	 */
	public View getAndroidViewLayer() {
		return mAndroidView;
	}

	public void showAndroidViewLayer(final int layoutResId) {
		// The popup work runs on the UI thread, so this can be called from any thread.
		final Activity activity = PluginPlayerActivity.this;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any earlier popup is dismissed first, so at most one overlay from this method is
				// showing.
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				mPopupWindow = new PopupWindow(activity);
				// A full-screen, unclipped, transparent popup; setTouchable(false) lets touches
				// pass through to the player window below.
				mPopupWindow.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				mPopupWindow.setClippingEnabled(false);
				mPopupWindow.setBackgroundDrawable(null);
				// 加载弹出框的布局
				LayoutInflater mInflater = LayoutInflater.from(activity);
				// Inflated with a null root, so the layout's own root layout params are not
				// applied.
				mAndroidView = mInflater.inflate(layoutResId, null);
				mPopupWindow.setContentView(mAndroidView);
				mPopupWindow.setTouchable(false);
				int xPos = 0;
				int yPos = 0;
				mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, xPos, yPos);
			}
		});

	}

}
