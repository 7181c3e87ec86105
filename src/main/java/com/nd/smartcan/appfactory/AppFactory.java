/*
 * One process-wide hub through which components reach each other. Start-up runs through init, or
 * through buildBefore and buildAfter, which record the application context and delegate to
 * IInitializeImp. nativeBuild fills the component list from the generated announce map and creates
 * the ProtocolManager, whose "cmp" protocol later resolves component ids. Pages open through
 * IPageImp, events are stored as lists of component and method per event name and are delivered
 * synchronously, and activity lifecycle callbacks are passed on to registered observers. The
 * factory counts as initialized only once a config is set, the countdown has started and every
 * acquired start-up task has been released.
 */
package com.nd.smartcan.appfactory;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfApplication;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfComponent;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfEvent;
import com.nd.smartcan.appfactory.businessInterface.Operate.IInitialize;
import com.nd.smartcan.appfactory.businessInterface.Operate.IPage;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.IInitializeImp;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.IPageImp;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceEventSave;
import com.nd.smartcan.appfactory.generate.G_app_announce;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app factory: it starts the components that the app announces (G_app_announce), holds their
 * configuration, opens pages by url and carries events between components.
 */
public final class AppFactory implements IApfApplication, IApfEvent, IApfComponent {

    private static final String TAG = "AppFactory";
    private static final AppFactory INSTANCE = new AppFactory();

    private final IInitialize mInitialize = new IInitializeImp();
    private final IPage mPage = new IPageImp();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write so that readers iterate a snapshot while componentEntriesNotNull clears and
     * refills the list.
     */
    private final List<ComponentEntry> mComponentEntries = new CopyOnWriteArrayList<ComponentEntry>();
    /**
     * Maps each event name to its handlers, each a two-element array of component id and method
     * name; all access synchronizes on this map.
     */
    private final Map<String, List<String[]>> mEvents = new HashMap<String, List<String[]>>();
    /**
     * Copy-on-write because the lifecycle callbacks iterate it on the main thread while
     * registerLifeCycleObserver may add or remove entries.
     */
    private final List<IActivityLifeCycle> mLifeCycleObservers = new CopyOnWriteArrayList<IActivityLifeCycle>();
    /**
     * Outstanding start-up tasks by id, with the name kept only as a label; isInited requires it
     * to be empty, and every access holds its monitor.
     */
    private final Map<Integer, String> mInitialTasks = new HashMap<Integer, String>();
    /**
     * Task ids start from 0 and are incremented before use, so the first id handed out is 1.
     */
    private final AtomicInteger mInitialTaskSeq = new AtomicInteger();

    /**
     * Volatile so that a config set on one thread is seen by checkConfiguration, isInited and
     * getExecutor on other threads.
     */
    private volatile AppFactoryConfig mApfConfig;
    private Context mApplicationContext;
    private ProtocolManager mProtocolManager;
    private ConfigManager mConfigManager;
    private Map<String, RouteBean> mRouteMap = new HashMap<String, RouteBean>();
    private JSONObject mConfigJsonObject;
    private PerformanceEventSave mPerformanceEventSave;
    private String mLang;
    private String mCountry;
    /**
     * Until startInitialTaskCountdown sets this, isInited stays false even with no tasks pending,
     * so it cannot report done before the tasks have had a chance to register.
     */
    private boolean mInitialCountdownStarted;
    /**
     * A weak reference, so remembering the last created or resumed activity never keeps it from
     * being collected; it starts empty, so getCurrentActivityContext returns null before any
     * activity exists.
     */
    private WeakReference<Activity> mCurrentActivity = new WeakReference<Activity>(null);

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // the home or recent-apps key closes the system dialogs: components hear of it
            MapScriptable<String, Object> param = new MapScriptable<String, Object>();
            param.put("reason", intent.getStringExtra("reason"));
            // The intent action itself serves as the event name, so components register for
            // ACTION_CLOSE_SYSTEM_DIALOGS to hear of it; the reason is null when the sender set
            // none.
            triggerEvent(context, Intent.ACTION_CLOSE_SYSTEM_DIALOGS, param);
        }
    };

    private final Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Creation also records the activity, so it is current even before it resumes.
                    mCurrentActivity = new WeakReference<Activity>(activity);
                    for (IActivityLifeCycle observer : mLifeCycleObservers) {
                        observer.onCreated(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    for (IActivityLifeCycle observer : mLifeCycleObservers) {
                        observer.onStarted(activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Resuming records it again, so coming back to an earlier activity makes that
                    // one current.
                    mCurrentActivity = new WeakReference<Activity>(activity);
                    for (IActivityLifeCycle observer : mLifeCycleObservers) {
                        observer.onResumed(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    for (IActivityLifeCycle observer : mLifeCycleObservers) {
                        observer.onPaused(activity);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    for (IActivityLifeCycle observer : mLifeCycleObservers) {
                        observer.onStopped(activity);
                    }
                }

                // Saving state is not passed on to observers.
                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destruction leaves mCurrentActivity alone; the weak reference alone lets the
                    // activity go.
                    for (IActivityLifeCycle observer : mLifeCycleObservers) {
                        observer.onDestroyed(activity);
                    }
                }
            };

    private AppFactory() {
    }

    public static AppFactory instance() {
        return INSTANCE;
    }

    // ---- start ----

    public void init(AppFactoryConfig apfConfig) {
        // A null config skips recording the context but is still handed to the initializer.
        if (apfConfig != null) {
            mApplicationContext = apfConfig.getContext().getApplicationContext();
        }
        mInitialize.init(apfConfig);
    }

    public String getLangBeforeInit(Context context) {
        return mInitialize.getLangBeforeInit(context);
    }

    public void buildBefore(AppFactoryConfig apfConfig) {
        // Unlike init, the config must not be null here, because its context is read first.
        mApplicationContext = apfConfig.getContext().getApplicationContext();
        mInitialize.buildBefore(apfConfig);
    }

    public void buildAfter(AppFactoryConfig apfConfig) {
        mInitialize.buildAfter(apfConfig);
    }

    /**
     * The app's own part of the start: reads the announced components (when none were handed in)
     * and sets up the page protocols. False stops the start.
     */
    @SuppressWarnings("unchecked")
    public static boolean nativeBuild(Context context, AppFactory appFactory) {
        // An already filled list, for example one given to componentEntriesNotNull, is kept.
        // Otherwise every item under "native" in the announce map becomes an entry made of its
        // namespace, its name and its "android" value.
        if (appFactory.mComponentEntries.isEmpty()) {
            Map<String, Object> announce = new G_app_announce().createMap();
            // The casts rely on the generated map's shape; a missing "native" list or "component"
            // map ends the build with an exception instead of returning false.
            for (Object item : (List<Object>) announce.get("native")) {
                Map<String, Object> entry = (Map<String, Object>) item;
                Map<String, Object> component = (Map<String, Object>) entry.get("component");
                appFactory.mComponentEntries.add(new ComponentEntry((String) component.get("namespace"),
                        (String) component.get("name"), (String) entry.get("android")));
            }
        }
        // A new manager is made on every call and replaces any earlier one along with the
        // protocols it held; getProtocol and getComponent return null until this runs.
        appFactory.mProtocolManager = new ProtocolManager();
        return true;
    }

    public void checkConfiguration() {
        if (mApfConfig == null) {
            // Thrown when setApfConfig has not run, since nothing else in this class sets the
            // config.
            throw new IllegalStateException("AppFactory must be initialized with init(AppFactoryConfig) first");
        }
    }

    public boolean isInited() {
        // All three checks run under the task lock, so a task released at the same moment is seen
        // consistently. Example: with the countdown started and task 1 pending the result is
        // false, and after releaseInitailTaskSep(1) it is true.
        synchronized (mInitialTasks) {
            return mApfConfig != null && mInitialCountdownStarted && mInitialTasks.isEmpty();
        }
    }

    public int acquireInitialTaskSep(String name) {
        // The id is taken atomically outside the lock and then recorded; a caller that never
        // passes it back to releaseInitailTaskSep keeps isInited false for good.
        int id = mInitialTaskSeq.incrementAndGet();
        synchronized (mInitialTasks) {
            mInitialTasks.put(id, name);
        }
        return id;
    }

    public void releaseInitailTaskSep(int id) {
        synchronized (mInitialTasks) {
            // Removing an unknown or already released id has no effect.
            mInitialTasks.remove(id);
        }
    }

    public void startInitialTaskCountdown() {
        synchronized (mInitialTasks) {
            mInitialCountdownStarted = true;
        }
    }

    // ---- configuration ----

    public AppFactoryConfig getApfConfig() {
        return mApfConfig;
    }

    public void setApfConfig(AppFactoryConfig apfConfig) {
        // The only place in this class that sets mApfConfig, on which checkConfiguration, isInited
        // and getExecutor depend.
        mApfConfig = apfConfig;
    }

    @Override
    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public IApfApplication getIApfApplication() {
        return this;
    }

    public IApfEvent getIApfEvent() {
        return this;
    }

    public IApfComponent getIApfComponent() {
        return this;
    }

    public IPage getIApfPage() {
        return mPage;
    }

    @Override
    public Handler getUiHandler() {
        return mUiHandler;
    }

    @Override
    public String getAppLanguage() {
        return mLang;
    }

    public Executor getExecutor() {
        // Null until a config has been set.
        return mApfConfig == null ? null : mApfConfig.mTaskExecutor;
    }

    public List<ComponentEntry> getComponentEntries() {
        return mComponentEntries;
    }

    /**
     * Takes the component list that the caller hands in, when it holds any.
     */
    public void componentEntriesNotNull(List<ComponentEntry> coms) {
        // A null or empty list leaves the current entries untouched; otherwise the old entries are
        // replaced as a whole.
        if (coms != null && !coms.isEmpty()) {
            mComponentEntries.clear();
            mComponentEntries.addAll(coms);
        }
    }

    public ProtocolManager getProtocolManager() {
        return mProtocolManager;
    }

    public IResourceProtocol getProtocol(String name) {
        // Null before nativeBuild has created the manager.
        return mProtocolManager == null ? null : mProtocolManager.getProtocol(name);
    }

    public Map<String, RouteBean> getRouteMap() {
        return mRouteMap;
    }

    public void setRouteMap(Map<String, RouteBean> routeMap) {
        // Keeps the caller's map itself, so getRouteMap returns that same object and changes to it
        // are shared.
        mRouteMap = routeMap;
    }

    public ConfigManager getConfigManager() {
        return mConfigManager;
    }

    public void setConfigManager(ConfigManager configManager) {
        mConfigManager = configManager;
    }

    public JSONObject getConfigJsonObject() {
        return mConfigJsonObject;
    }

    public void setConfigJsonObject(JSONObject configJsonObject) {
        mConfigJsonObject = configJsonObject;
    }

    public void setPerformanceEventSave(PerformanceEventSave eventSave) {
        mPerformanceEventSave = eventSave;
    }

    public void setLang(String lang) {
        mLang = lang;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    /**
     * A value of config.json's "environment" object (or of its top level), or null.
     */
    public String getEnvironment(String key) {
        return getEnvironment(key, null);
    }

    /**
     * The "environment" object is used only when it holds the key; otherwise the top level is
     * searched. Example: with environment {"a":"1"} and a top-level "b":"2", key a gives "1", key
     * b gives "2" and key c gives defaultValue.
     */
    public String getEnvironment(String key, String defaultValue) {
        if (mConfigJsonObject == null) {
            return defaultValue;
        }
        JSONObject env = mConfigJsonObject.optJSONObject("environment");
        JSONObject source = env != null && env.has(key) ? env : mConfigJsonObject;
        return source.has(key) ? source.optString(key) : defaultValue;
    }

    public BroadcastReceiver getReceiver() {
        return mReceiver;
    }

    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return mActivityLifecycleCallbacks;
    }

    /**
     * Adds an observer of the app's activities; a second one of the same name replaces the first
     * when replace is true, and is dropped otherwise.
     */
    public void registerLifeCycleObserver(IActivityLifeCycle observer, boolean replace) {
        // Names are compared with getName. An old observer with a null name never matches, and a
        // new one with a null name matches nothing, so it is always added. With replace true,
        // every earlier observer of that name is removed, and the copy-on-write list allows this
        // during the loop.
        for (IActivityLifeCycle old : mLifeCycleObservers) {
            if (old.getName() != null && old.getName().equals(observer.getName())) {
                if (!replace) {
                    return;
                }
                mLifeCycleObservers.remove(old);
            }
        }
        mLifeCycleObservers.add(observer);
    }

    public Context getCurrentActivityContext() {
        // Null before any activity exists, or once the last recorded one has been collected.
        return mCurrentActivity.get();
    }

    // ---- components and pages ----

    /**
     * The component of the id, created on first use; null when the app has none of that id.
     */
    public ComponentBase getComponent(String comId) {
        // The "cmp" protocol is used as a ComponentManager; before nativeBuild there is none, and
        // null is returned.
        IResourceProtocol cmp = getProtocol("cmp");
        return cmp == null ? null : ((ComponentManager) cmp).getComponent(comId);
    }

    @Override
    public boolean componentExist(String componentId) {
        IResourceProtocol cmp = getProtocol("cmp");
        return cmp != null && ((ComponentManager) cmp).haveRegister(componentId);
    }

    public void goPage(Context context, String url) {
        mPage.goPage(context, url);
    }

    public PageWrapper getPage(Context context, PageUri pageUri) {
        return mPage.getPage(context, pageUri);
    }

    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        mPage.goPageForResult(pageUri, listener);
    }

    // ---- events ----

    public void registerEvent(Context context, String eventName, String componentId, String methodName) {
        // Registers the handler with isSync false.
        registerEvent(context, eventName, componentId, methodName, false);
    }

    @Override
    public void registerEvent(Context context, String eventName, String componentId, String methodName,
                              boolean isSync) {
        // A handler is stored at most once per event: registering component "a" with method "onX"
        // twice keeps one entry, while the same pair under another event is stored separately.
        synchronized (mEvents) {
            List<String[]> handlers = mEvents.get(eventName);
            if (handlers == null) {
                handlers = new ArrayList<String[]>();
                mEvents.put(eventName, handlers);
            }
            for (String[] handler : handlers) {
                if (handler[0].equals(componentId) && handler[1].equals(methodName)) {
                    return;
                }
            }
            handlers.add(new String[]{componentId, methodName});
        }
    }

    @Override
    public void triggerEvent(Context context, String eventName, MapScriptable param) {
        // Delivery is always synchronous here; the results that triggerEventSync gathers are
        // dropped.
        triggerEventSync(context, eventName, param);
    }

    /**
     * Calls the registered method of every component registered for the event and returns their
     * answers (null answers left out), or null when none answers (callers take null for "no one").
     */
    @Override
    public MapScriptable[] triggerEventSync(Context context, String eventName, MapScriptable param) {
        List<String[]> handlers;
        // The handler list is copied under the lock, so components run without holding it and can
        // register events from inside a handler.
        synchronized (mEvents) {
            handlers = mEvents.containsKey(eventName) ? new ArrayList<String[]>(mEvents.get(eventName))
                    : new ArrayList<String[]>();
        }
        List<MapScriptable> results = new ArrayList<MapScriptable>();
        for (String[] handler : handlers) {
            // Each component is looked up, and made on first use, at delivery time; a handler
            // whose component the app lacks is skipped with a warning.
            ComponentBase component = getComponent(handler[0]);
            if (component == null) {
                Logger.w(TAG, "event " + eventName + ": no component " + handler[0]);
                continue;
            }
            MapScriptable result = component.receiveEventFromAppFactory(context, handler[1], param);
            if (result != null) {
                results.add(result);
            }
        }
        // Example: three handlers answering {x}, null and {y} give an array of two, while all-null
        // answers give null rather than an empty array.
        return results.isEmpty() ? null : results.toArray(new MapScriptable[0]);
    }

    /**
     * True when the url can be opened: an http(s) address, or a cmp:// page of a registered
     * component.
     */
    public boolean urlAvailable(String url) {
        // An invalid uri is refused. An http or https address passes without any check that it can
        // be reached, and a cmp uri passes only when componentExist holds for its plugin; every
        // other protocol is refused.
        PageUri pageUri = new PageUri(url);
        if (!pageUri.isValid()) {
            return false;
        }
        String protocol = pageUri.getProtocol();
        if ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)) {
            return true;
        }
        return "cmp".equalsIgnoreCase(protocol) && componentExist(pageUri.getPlugin());
    }

    /**
     * Made together with the factory and never replaced.
     */
    private final com.nd.smartcan.appfactory.dataProvider.DataCenter mDataCenter =
            new com.nd.smartcan.appfactory.dataProvider.DataCenter();

    /** The register of the data providers the components offer. */
    public com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter getDataCenter() {
        return mDataCenter;
    }
}
