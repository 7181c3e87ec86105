/*
 * Drives the application framework's startup. init takes the configuration under a lock on the
 * AppFactory class. When no configuration is stored yet, it runs AppFactory's buildBefore, the
 * native build and buildAfter, and then always finishes with initializeAppFacAfter. buildBefore
 * starts skin loading on a worker thread and installs the performance event store. buildAfter
 * reads the route and config files, initializes components through the ProtocolManager and
 * registers a system-dialog receiver. The closing phase sets DNS conversion, log level, exception
 * upload, the app-id request header and activity lifecycle callbacks, and each phase reports its
 * elapsed milliseconds to DataCollection under appFactoryPerformance.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.exception.ExceptionReporter;
import com.nd.android.exception.ExceptionUploader;
import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.android.smartcan.datacollection.DataCollectionHandler;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.DynamicSkinConfig;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.Operate.IInitialize;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceEventSave;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.ClientResourceOption;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.webview.utils.WebViewWrapperInitUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用框架初始化实现类,界面层提供可以调用应用平台进行业务流程维护
 */

public class IInitializeImp implements IInitialize {
	private final static String TAG = "IInitializeImp";
	/**
	 * Service bean id whose configuration holds the exception upload host read in
	 * initExceptionReporter.
	 */
	private static final String MAIN_COMPONENT = "com.nd.smartcan.appfactory.main_component";
    /**
     * Property key looked up in that bean; an empty value means ExceptionReporter.setHost is not
     * called.
     */
    private static final String EXCEPTION_COLLECTION_HOST = "exception_collection_host";

    public IInitializeImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * ui框架初始化
     */
	private void build(AppFactoryConfig apfConfig) {
		/* 执行初始化配置文件 */
        initializeConfig(apfConfig, AppFactory.instance().getComponentEntries());
        // 设置 WebViewWrapper 默认应用上请求拦截 Protocol
        WebViewWrapperInitUtils.init(AppFactory.instance().getApplicationContext());
        /* 根据配置内容加载组件 */
        long startTime = System.currentTimeMillis();
        // Runs after initializeConfig and the WebView setup, so only component initialization is
        // timed; e.g. a start at 1000 ms and an end at 1250 ms reports "250" as
        // app_life_timeend_business_com_on_init.
        initializeComponent();
        long offset = System.currentTimeMillis() - startTime;
        DataCollection.stopMethodTracing(apfConfig.getContext(), "appFactoryPerformance",
                "app_life_timeend_business_com_on_init",
                String.valueOf(offset));
		
	}
	
	/**
	 * Lets the ProtocolManager finish with the same component entries used to build, then
	 * registers the factory's receiver for ACTION_CLOSE_SYSTEM_DIALOGS on the config context.
	 */
	private void afterBuild(AppFactoryConfig after) {
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        // Without a ProtocolManager the method returns before the receiver is registered.
        if (protocolManager == null) {
            Logger.w(TAG, "ProtocolManager is null");
            return;
        }
        protocolManager.afterBuild(AppFactory.instance().getComponentEntries());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        after.getContext().registerReceiver(AppFactory.instance().getReceiver(), intentFilter);
   
	}
    

    /**
     * 初始化皮肤框架，初始化后到加载完成默认的皮肤前，用户不能访问App。此时AppFactory应处于初始化状态
     *
     */
    private void initSkin(final Context context) {
        // A startup task sequence is taken before the thread starts and held until Skin reports
        // onSuccess or onFailed, which keeps the factory initializing while the default skin
        // loads; onStart releases nothing.
        final int initialTaskSeqId = AppFactory.instance().acquireInitialTaskSep("AppFactory");
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Skin initialization runs off the calling thread; the listener is the only place
                // that releases the sequence, so if neither callback fires it stays held.
                Skin.init(context, new DynamicSkinConfig(context), new ILoaderListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onFailed() {
                        AppFactory.instance().releaseInitailTaskSep(initialTaskSeqId);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess() {
                        AppFactory.instance().releaseInitailTaskSep(initialTaskSeqId);
                    }
                });

            }
        }).start();
    }

	@Override
	public void buildBefore(AppFactoryConfig before) {
		// 根据配置文件加载组件
		Log.i(TAG, "Initialize Appfactory with mApfConfig-------------------begin----------");
        // 初始化 AppFactory换肤功能
        initSkin(before.context);
        // 记录初始化PerformanceEventSave
        PerformanceEventSave eventSave = new PerformanceEventSave(before.context);
		// The event store is registered under appFactoryPerformance, the same key every
		// stopMethodTracing call in this class uses, and is also kept on the factory.
		DataCollectionHandler.addEventSave("appFactoryPerformance", eventSave);
        AppFactory.instance().setPerformanceEventSave(eventSave);
		// Stored last; once set, getApfConfig is non-null and init takes its already-initialized
		// branch.
		AppFactory.instance().setApfConfig(before);
	}

	@Override
	public void init(AppFactoryConfig apfConfig) {
		// Both init overloads lock on the AppFactory class, so their check-and-build steps never
		// interleave.
		synchronized (AppFactory.class) {
			// Taken before the null check and the build, so app_life_timeend_appfactory covers the
			// whole build plus the closing phase.
			long startTime = System.currentTimeMillis();
			if (apfConfig == null) {
				throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");
			}
			// 多次初始化处理
			if (AppFactory.instance().getApfConfig() == null) {
                AppFactory.instance().buildBefore(apfConfig);
				// A false result from nativeBuild returns at once, skipping buildAfter and
				// initializeAppFacAfter.
				boolean initialized = AppFactory.nativeBuild(AppFactory.instance().getApplicationContext(),
						AppFactory.instance());
				// 用户自定义的初始化过程
				if (!initialized) {
					return;
				}
                AppFactory.instance().buildAfter(apfConfig);
			} else {
				Log.w(TAG, "Try to initialize Appfactory which had already been initialized before. To re-init Appfactory with new mApfConfig call Appfactory.onDestroy() at first.");
			}
			// Runs on both the fresh and the already-initialized path, so every init call repeats
			// the closing registrations.
			initializeAppFacAfter(apfConfig, startTime);
		}
	}

    /**
     * 添加平台要求的组件配置信息.
     *
     * @param apfConfig  the apf config
     * @param coms       the component list info
     */
    @Override
    public void init(AppFactoryConfig apfConfig, List<ComponentEntry> coms) {
        synchronized (AppFactory.class) {
            // componentEntriesNotNull receives coms before apfConfig is checked, so it runs even
            // when that check then throws.
            AppFactory.instance().componentEntriesNotNull(coms);

            long startTime = System.currentTimeMillis();
            if (apfConfig == null) {
                throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");
            }
            // 多次初始化处理
            if (AppFactory.instance().getApfConfig() == null) {
                AppFactory.instance().buildBefore(apfConfig);
                boolean initialized = AppFactory.nativeBuild(AppFactory.instance().getApplicationContext(),
                        AppFactory.instance());
                // 用户自定义的初始化过程
                if (!initialized) {
                    return;
                }
                AppFactory.instance().buildAfter(apfConfig);
            } else {
                Log.w(TAG, "Try to initialize Appfactory which had already been initialized before. To re-init Appfactory with new mApfConfig call Appfactory.onDestroy() at first.");
            }
            initializeAppFacAfter(apfConfig, startTime);
        }
    }

    @Override
    public void initializeAppFacAfter(AppFactoryConfig apfConfig, long startTime) {
        // 判断是否打开DNS
        boolean isOpenDns = isOpenDns();
        LogHandler.i(TAG, "is open DNS " + isOpenDns);
        // The DNS choice is applied before the request handler and error handler below are added.
        ClientResourceOption.enableNetworkConverter(isOpenDns);
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    // Log level is set on a worker thread; any exception is caught and only
                    // logged, so startup continues.
                    ProtocolUtils.setLogConfig(isProduct());
                } catch (Exception e) {
                    Log.w(TAG, "1:设置log4j级别放到异步线程中-------------------------出现问题，不影响其它功能");
                }
            }
        }).start();
        initExceptionReporter();
        //http请求中添加app-id
        initialHttpHandler();
        //注册Activity生命周期回调
        Application application = (Application) apfConfig.getContext().getApplicationContext();
        application.registerActivityLifecycleCallbacks(AppFactory.instance().getActivityLifecycleCallbacks());
        //增加公共错误处理类
        ProtocolUtils.addClientErrorHandler();
        // Both figures are milliseconds: the first since init began, the second the MAF init time
        // returned by AppContextUtils.
        long offset__ = System.currentTimeMillis() - startTime;
        DataCollection.stopMethodTracing(apfConfig.getContext(), "appFactoryPerformance",
                "app_life_timeend_appfactory",
                String.valueOf(offset__));
        DataCollection.stopMethodTracing(apfConfig.getContext(), "appFactoryPerformance",
                "app_life_timeend_maf",
                String.valueOf(AppContextUtils.getMafInitMilTime()));
    }

    /**
     * 判断是否打开DNS
     */
	private boolean isOpenDns(){
		String stage = AppFactory.instance().getEnvironment("stage");
		String env=AppFactory.instance().getEnvironment("env");
		// Env 10 is checked first, so stage plays no part for it.
		if (isAwsProduct()) {
			return true;
		}
		if (!TextUtils.isEmpty(stage)) {
			stage = stage.toLowerCase().trim();
		}
		if (!TextUtils.isEmpty(env)) {
			env = env.toLowerCase().trim();
		}
		// Values are trimmed and lower-cased first; e.g. stage " Release " with env "9" gives
		// true, stage release with env "3" gives false, and a null stage stays null and fails the
		// equals check.
		return ("release".equals(stage) && ("8".equals(env) || "9".equals(env) || "5".equals(env)))
				|| "10".equals(env);
		
	}
	
	/**
	 * aws 环境
	 */
	private boolean isAwsProduct(){
	    // Same normalization as isOpenDns: " 10 " becomes "10" and matches, while a null or empty
	    // env gives false.
	    String env=AppFactory.instance().getEnvironment("env");
	    if(!TextUtils.isEmpty(env)){
            env = env.toLowerCase().trim();
        }
	    return "10".equals(env);
	    
	}

    /**
     * 是否为正式环境（stage 为 release），用于设置log4j级别
     */
	private boolean isProduct() {
	    // Only release counts, in any case and with surrounding spaces; e.g. " RELEASE " is true,
	    // while null or "prerelease" is false.
	    String stage = AppFactory.instance().getEnvironment("stage");
		if (!TextUtils.isEmpty(stage)) {
            stage = stage.toLowerCase().trim();
        }
		return "release".equals(stage);
	}
	
	/**
	 * 此方法执行配置文件的初始化
	 *
	 * @param apfConfig   the apf config
	 * @param coms        the coms
     */
	private void initializeConfig(AppFactoryConfig apfConfig, List<ComponentEntry> coms) {
        Logger.i("appPerformance","主线程json配置文件读取开始----------------------");
		// 读取routes文件
        AppFactory.instance().setRouteMap(ProtocolUtils.parseRouteToRouteBean(apfConfig.context,"app_factory/app/routes.json"));
		// Stored on the factory before it is filled, so getServiceBean in initExceptionReporter
		// reads this same instance.
		final ConfigManager configManager = new ConfigManager(apfConfig.context, "/pages/pages.json");
        AppFactory.instance().setConfigManager(configManager);
        
        // A null component list skips only component config; service, widget and data source
        // config still load.
        if (coms != null) {
            configManager.initComponentConfig(coms);
			
		}
		/* 初始化配置文件信息 */
        //第三方服务组件
        configManager.initServiceComponentConfig();
        //初始化控件配置信息
        configManager.initWidgetConfig();
        // 初始化远程资源配置文件信息,不进行解析
        configManager.initDataSourceConfig();
        /* 从pages.json中初始化配置文件信息 */
        // 启动异步线程，读取pages.json
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    // Page config loads on a worker thread, so initializeConfig can return before
                    // pages.json is read; any exception is caught and only logged.
                    configManager.initPageConfig();
                } catch (Exception e) {
                    Log.w(TAG, "初始化IConfigManager 中页面数据-----------------");
                }
            }
        }).start();
        Logger.i("appPerformance","主线程json配置文件读取结束----------------------");
	}
	
	


    /**
     * 初始化异常收集，应用切换到后台时触发上报
     */
    private void initExceptionReporter() {
        // 应用切换到后台后开始上报异常信息
        AppFactory.instance().registerLifeCycleObserver(new IActivityLifeCycle() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCreated(Context context) {
            }

            @Override
            public void onStarted(Context context) {
            }

            @Override
            public void onResumed(Context context) {
            }

            @Override
            public void onPaused(Context context) {
            }

            @Override
            public void onStopped(Context context) {
                // A single activity stopping does not upload; the upload starts only when
                // SdkEnvironment reports that the app is not in the foreground.
                if (!SdkEnvironment.isAppOnForeground()) {
                    Logger.i(TAG, "应用切换到后台，触发异常信息上报");
                    ExceptionUploader.startUploadService(AppFactory.instance().getExecutor());
                }
            }

            @Override
            public void onDestroyed(Context context) {
            }

            @Override
            public String getName() {
                return ExceptionUploader.class.getName();
            }
        }, true);
        
        // 设置异常收集上报地址
        IConfigBean config = AppFactory.instance().getConfigManager().getServiceBean(MAIN_COMPONENT);
        // The observer is already registered at this point, so a missing main component bean only
        // skips the host setup.
        if (config == null) {
            return;
        }
        String host = config.getProperty(EXCEPTION_COLLECTION_HOST, null);
        if (!ProtocolUtils.isEmpty(host)) {
            Logger.i(TAG, "由应用框架根据当前服务环境设置异常上报地址 host = " + host);
            ExceptionReporter.setHost(host);
        }
    }


    private void initialHttpHandler() {
		// A missing appid falls back to an empty string; it is encoded once and captured, e.g. "my
		// app" becomes "my%20app", so every later request carries that same header value.
		String appId = AppFactory.instance().getEnvironment("appid", "");
		// appid需要进行转码处理
		final String haveEncodeAppId = Uri.encode(appId);
		Logger.i(TAG, "get current appId is=[" + appId + "] haveEnCodeAppId=[" + haveEncodeAppId + "]");
		SecurityDelegate.getInstance().addBeforeSendHandler(new BeforeSendHandler() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void handle(IRequestDelegate requestDelegate) throws ResourceException {
				// A null delegate is skipped rather than failing the request.
				if (requestDelegate == null) {
                    return;
                }
				// 设置请求头信息
                requestDelegate.setRequestHead("sdp-app-id", haveEncodeAppId);
			}
		});
	}
	
	/**
	 * Initialize component.
	 */
	private void initializeComponent() {
        // Without a ProtocolManager nothing is initialized and strict mode is not started.
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();
        if (protocolManager == null) {
            Logger.w(TAG, "ProtocolManager is null");
            return;
        }
        ProtocolUtils.startStrictMode(AppFactory.instance().getApfConfig().getContext());
        // getConfigJsonObject returns what getLangBeforeInit stored, if it ran and parsed
        // config.json.
        protocolManager.initialize(AppFactory.instance().getComponentEntries(), AppFactory.instance().getConfigJsonObject());	
	}

	@Override
	public void buildAfter(AppFactoryConfig after) {

		// Order matters here: LightAppFactory is set up before build, and the initial task
		// countdown starts only after config and components are in place but before afterBuild.
		LightAppFactory.init(AppFactory.instance().getApplicationContext());
		build(after);
        /* 开启组件异步加载 开始 */
        AppFactory.instance().startInitialTaskCountdown();
		// 执行初始化后的业务代码
		long startTime = System.currentTimeMillis();
		// Only afterBuild is timed here, reported as app_life_timeend_business_com_after_init.
		afterBuild(after);
		long offset = System.currentTimeMillis() - startTime;
		DataCollection.stopMethodTracing(after.getContext(), "appFactoryPerformance" ,
                "app_life_timeend_business_com_after_init",
                String.valueOf(offset));
		Log.d(TAG, "Initialize Appfactory with mApfConfig-------------------end----------");
		
    }

    /**
     * 初始化完成后，在逻辑编程库没有初始化的情况下，
     * 获取国际化代码
     */
    @Override
    public String getLangBeforeInit(Context context) {
        // 获取设置的国际化设置
        // 1 丛配置文件中获取配置
        // 2 从缓存中，获取用户的样式预览时的在线预览环境 local_config
        if (context == null) {
            // A null context is rejected before any file or preference access.
            throw new IllegalArgumentException("appfactory mApfConfig can not be initialized with null");
        }
        // The asset root plus app/config.json, joined with File.separator.
        String fileName = ProtocolUtils.getAssertAppFactoryRoot()
                + "app"
                + File.separator
                + "config.json";
        // A null read skips parsing; invalid JSON is logged and the factory's config object is not
        // replaced.
        String json = JsonFileUtils.getJosnFromFile(context, fileName);
        if (json != null) {
            try {
                json = json.trim();
                AppFactory.instance()
                        .setConfigJsonObject(new JSONObject(json));
            } catch (JSONException e) {
                LogHandler.e(TAG, fileName + " 失败，请检查文件是否存在并且符合json语法" + e.getMessage());
            }
        }
        // 1 丛配置文件中获取配置
        // 2 从缓存中，获取用户的样式预览时的在线预览环境 local_config
        // 3 从手机语言环境中，获得全局语言环境
        SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
        // The cached local_config key picks the language set; an empty or absent value becomes
        // "default".
        String env = sp.getString("local_config");
        Logger.i(TAG, "getLangBeforeInit, env = " + env);
        if (TextUtils.isEmpty(env)) {
            env = "default";
        }
        // Country and language come from the device default locale, not from the config file or
        // the cache.
        AppFactory.instance().setCountry(Locale.getDefault().getCountry());
        AppFactory.instance().setLang(Locale.getDefault().getLanguage());
        LogHandler.i(TAG, "当前国家是 " + Locale.getDefault().getCountry() + "当前语言环境是 " + Locale.getDefault().getLanguage());
        // The returned name is chosen by ConfigUtils from the env key, not from the locale just
        // stored.
        return ConfigUtils.getEnableLanguageName(env);
    }

}
