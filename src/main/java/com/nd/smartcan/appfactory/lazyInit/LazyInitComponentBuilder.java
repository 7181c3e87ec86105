/*
 * Creates components on first request by id and initializes them on the main thread, registering
 * each one in the "cmp" component manager so that later lookups return the same instance. A lookup
 * by id scans the app's component entries, instantiates the entry class of the first match, and
 * runs the init sequence either directly or by posting it to the UI handler and waiting up to 3000
 * ms. That sequence sets the context and id, registers the instance and loads its properties
 * before onInit. Only then does it queue the optional async, blocking and login steps on the
 * config's task executor. The registry is checked before creating an instance, inside the lock and
 * again on the main thread, so a second instance for an already registered id is dropped.
 */
package com.nd.smartcan.appfactory.lazyInit;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.PrivateMethodForAppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.tools.MemberWrapper;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LazyInitComponentBuilder {

    private static final String TAG = "LazyInitComponent";
    /**
     * State key marking that loginInEvent has already run for a component. It is checked before
     * the login task is queued and again inside the task, and it is added only after loginInEvent
     * returns.
     */
    private static final String STATE_APF_IS_LOGIN_CALLED = "{apf_is_login_called}";

    public LazyInitComponentBuilder() {
        // 引用Hack类, 供热修复使用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the registered component for comId if there is one. Otherwise it walks the entry
     * list and initializes the first entry whose namespace and name combine to comId. It returns
     * null for an empty id, an empty entry list or no matching entry.
     */
    static ComponentBase initComponent(String comId) {
        if (ProtocolUtils.isEmpty(comId)) {
            Log.w(TAG, "传入的组件id为空.");
            return null;
        }
        ComponentBase component = getInitComponent(comId);
        if (component == null) {
            List<ComponentEntry> mEntries = AppFactory.instance().getComponentEntries();
            if (LazyInitUtils.isListEmpty(mEntries)) {
                Log.w(TAG, "组件列表为空.");
                return null;
            }
            //寻找该组件的componentEntry
            for (ComponentEntry entry : mEntries) {
                // The id is rebuilt from each entry with the same getComId call used for
                // registration, so lookup and registration keys agree.
                if (comId.equals(ProtocolUtils.getComId(entry.mNamespace, entry.mName))) {
                    //找到该ComponentEntry,封装成ComponentBase后组件初始化
                    return initComponent(entry);
                }
            }
        }

        return component;
    }


    /**
     * 初始化组件
     *
     * @param mEntry ComponentEntry 组件的入口信息
     * @return ComponentBase 组件object实体
     */
    private static ComponentBase initComponent(@NonNull ComponentEntry mEntry) {
        // The @NonNull annotation is not enforced at runtime, so a null entry still reaches here
        // and is rejected explicitly.
        if (mEntry == null) {
            Logger.w(TAG, "传入的initComponent entry 为空, 没有需要懒加载的组件.");
            return null;
        }

        String mComId = ProtocolUtils.getComId(mEntry.mNamespace, mEntry.mName);
        // Rechecked because another caller may have registered this id after the caller's own
        // lookup.
        ComponentBase tempComponent = getInitComponent(mComId);
        if (tempComponent == null) {

            // getLazyComponent builds a fresh instance on every call, so losing a race leaves this
            // instance unused and the registered one is returned.
            ComponentBase mComponent = getLazyComponent(mEntry);//获取component的实例;
            tempComponent = initComponent(mComponent, mComId); // 进行初始化动作

        }
        return tempComponent;
    }

    /**
     * 初始化组件
     *
     * @param mEntry ComponentBase 组件实例
     * @param mComId ComId 组件的ID
     * @return ComponentBase 组件object实体
     */
    private static ComponentBase initComponent(@NonNull ComponentBase mEntry, @NonNull String mComId) {
        if (mEntry == null) {
            Logger.w(TAG, "传入的initComponent entry 为空, 没有需要懒加载的组件.");
            return null;
        }
        // Whitespace-only ids such as "  " are rejected as well as null and empty ones.
        if (mComId == null || mComId.trim().isEmpty()) {
            Logger.w(TAG, "传入的mComId 为空, 没有需要懒加载的组件.");
            return null;
        }

        // The lock is the new instance itself, which getLazyComponent creates per call, so two
        // threads racing for the same id hold different locks. Every init runs on the main thread
        // and re-checks the registry there, so only the first instance is initialized, and both
        // threads return the registered one.
        synchronized (mEntry) {
            final String comId = mComId;
            Logger.i(TAG, "触发组件懒加载, 组件id : " + comId);
            final ComponentBase component = mEntry;

            // Third registry check, now inside the lock, right before the config lookup and the
            // init work.
            ComponentBase tempComponent = getInitComponent(mComId);
            if (tempComponent != null) {
                //组件已经初始化过，直接返回已经初始化好的组件
                return tempComponent;
            }

            // The config supplies mTaskExecutor for every async step, so without it the method
            // returns null before any init step or registration.
            final AppFactoryConfig config = AppFactory.instance().getApfConfig();
            if (config == null) {
                Logger.w(TAG, "获取到的ApfConfig 为null, 终止组件懒加载模块.");
                return null;
            }

            if (component != null) {
                LazyComTrackMgr.getInstance().tryToAnalyze(comId);//开始统计组件的初始化时间

                // Comparing loopers detects the main thread, where init runs inline without
                // posting or waiting.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    initComponent(comId, component, config);
                } else {
                    Log.i(TAG, "当前线程不是主线程,故回到主线程执行组件懒加载");
                    long workThreadInitBeginTime = System.currentTimeMillis();
                    // Counted down by the posted runnable once init finishes, so the worker thread
                    // blocks until the main thread is done.
                    final CountDownLatch latch = new CountDownLatch(1);
                    AppFactory.instance().getIApfApplication().getUiHandler().post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            long beginTime = System.currentTimeMillis();
                            initComponent(comId, component, config);
                            Log.i(TAG, comId + " 在主线程初始化完毕，耗时：" + (System.currentTimeMillis() - beginTime));
                            latch.countDown();
                        }
                    });
                    try {
                        // The wait is capped at 3000 ms and its result is ignored. After a timeout
                        // or an interrupt, execution continues without knowing whether the posted
                        // init has run.
                        latch.await(3000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        Logger.w(TAG, "catch InterruptedException : " + e.getMessage());
                    }
                    Log.i(TAG, comId + " 回到工作线程，本次初始化共耗时：" + (System.currentTimeMillis() - workThreadInitBeginTime));
                }
            }

            Log.i(TAG, "组件懒加载完成, 组件id : " + comId);

            // Prefers whatever the registry holds for the id: a racing instance that registered
            // first wins. If nothing is registered yet, for example after a timeout before the
            // post ran, the caller's own instance is returned.
            ComponentBase registered = getInitComponent(comId);
            return registered != null ? registered : component;
        }
    }

    /**
     * Runs the init steps on the main thread. Because every call lands on that one thread, the
     * early return when the id is already registered lets only the first instance through.
     * Registration happens before onInit, so a lookup of the same id made during onInit finds this
     * instance instead of starting another init.
     */
    private static void initComponent(String comId, ComponentBase component, AppFactoryConfig config) {
        if (getInitComponent(comId) != null) {
            return;
        }
        component.setContext(AppFactory.instance().getApplicationContext());//设置组件上下文
        component.setId(comId);//设置组件id
        //注册组件到内存中, 保证全局单例
        // TODO 根据返回结果判断是否调用注册成功.
        registerLazyComponent(comId, component);
        // The property source comes from the config manager's bean for this id and is set after
        // registration but before any lifecycle call.
        component.setPropertySource(AppFactory.instance().getConfigManager().getComponentConfigBean(comId));

        //Tracking onInit
        String beginOnInitTime = "" + System.currentTimeMillis();

        // 1. Async preloading
        beforeInitByAsync(config, component);
        // 2. stable init
        component.onInit();
        // 3. sync preloading
        if (component.enableInitWithBlock()) {
            // Only components whose enableInitWithBlock returns true get the blocking-init step,
            // queued after onInit has returned.
            initWithBlock(config, component);
        }

        //Tracking onInit
        saveOnInitStatics(comId, beginOnInitTime);

        // Start times are kept as strings because getPerInfo takes them that way for the trace
        // record.
        String beginAfterInitTime = "" + System.currentTimeMillis();

        // afterInit runs synchronously after onInit's trace is saved and before the async and
        // login tasks are queued.
        component.afterInit();

        //Tracking afterInit
        saveAfterInitStatics(comId, beginAfterInitTime);

        // 4. Async handling after done with onInit and afterInit
        afterInitByAsync(config, component);
        // 5. send loginEvent
        dealWithLoginEvent(config, component);
    }

    /**
     * Queues beforeInitByAsyn only when ProtocolUtils reports that the component's class overrides
     * it. Because the task runs on the executor, it may overlap the onInit call that follows. The
     * catch covers only submission failures; exceptions thrown inside run surface on the executor
     * thread.
     */
    private static void beforeInitByAsync(AppFactoryConfig config, final ComponentBase component) {
        if (config == null || component == null)
            return;
        final String comId = component.getId();
        boolean shouldRun = ProtocolUtils.isOverrideComponentBase(component.getClass(), "beforeInitByAsyn");
        //TODO: 该log可以去掉
        Logger.i(TAG, comId + "  beforeInitByAsyn 是否有被重写 " + shouldRun);
        if (shouldRun) {
            try {
                Logger.i(TAG, comId + "  组件开始执行 beforeInitByAsyn---------begin--------");
                config.mTaskExecutor.execute(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        component.beforeInitByAsyn();
                    }
                });
                // Logged right after submission, not after the task has finished.
                Logger.i(TAG, comId + "  组件开始执行 beforeInitByAsyn---------end--------");
            } catch (Exception e) {
                Logger.w(TAG, "beforeInitialize error the key is " + comId + " the error message is " + e.getMessage());
            }
        }
    }

    /**
     * Brackets the submission of initWithBlock with an acquire and release on AppFactory keyed by
     * the component id. The release follows execute at once, not completion of the queued task.
     */
    private static void initWithBlock(final AppFactoryConfig config, final ComponentBase component) {
        int id = AppFactory.instance().acquireInitialTaskSep(component.getId());
        if (config == null || component == null)
            return;
        final String comId = component.getId();
        try {
            Logger.i(TAG, comId + "  组件开始执行 initWithBlock---------begin--------");
            config.mTaskExecutor.execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    component.initWithBlock();
                }
            });
            Logger.i(TAG, comId + "  组件开始执行 initWithBlock---------end--------");
        } catch (Exception e) {
            Logger.w(TAG, "initWithBlock error the key is " + comId + " the error message is " + e.getMessage());
        }
        AppFactory.instance().releaseInitailTaskSep(id);
    }

    /**
     * Same override-gated pattern as beforeInitByAsync, queued only after onInit and afterInit
     * have both returned.
     */
    private static void afterInitByAsync(AppFactoryConfig config, final ComponentBase component) {
        if (config == null || component == null)
            return;
        final String comId = component.getId();
        boolean shouldRun = ProtocolUtils.isOverrideComponentBase(component.getClass(), "afterInitByAsyn");
        //TODO: 该log可以去掉
        Logger.i(TAG, comId + "  afterInitByAsyn 是否有被重写 " + shouldRun);
        if (shouldRun) {
            try {
                Logger.i(TAG, comId + "  组件开始执行 afterInitByAsync---------begin--------");
                config.mTaskExecutor.execute(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        component.afterInitByAsyn();

                    }
                });
                Logger.i(TAG, comId + "  组件开始执行 afterInitByAsync---------end--------");
            } catch (Exception e) {
                Logger.w(TAG, "afterInitByAsync error the key is " + comId + " the error message is " + e.getMessage());
            }
        }
    }

    /**
     * Queues loginInEvent when a user is logged in and the component has not already received it.
     * The event parameter is fetched on the calling thread. The task repeats both checks because
     * login state or the flag can change before it runs.
     */
    private static void dealWithLoginEvent(AppFactoryConfig config, final ComponentBase component) {
        if (config == null || component == null)
            return;
        if (!MemberWrapper.instance().isLogin()) {
            Logger.i(TAG, "用户还未登录，不用执行loginEvent()");
            return;
        }
        if (component.isStateExist(STATE_APF_IS_LOGIN_CALLED)) {
            Logger.i(TAG, "组件已执行过loginEvent()");
            return;
        }

        final String comId = component.getId();


        // The cast assumes the "cmp" protocol is a ComponentManager; any other type throws
        // ClassCastException here.
        IResourceProtocol mIResourceProtocol = AppFactory.instance().getProtocolManager().getProtocol("cmp");
        final MapScriptable param = ((ComponentManager) mIResourceProtocol).getLoginEventParam();

        try {
            Logger.i(TAG, comId + "  组件开始执行 loginEvent---------begin--------");
            config.mTaskExecutor.execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    if (!MemberWrapper.instance().isLogin()) {
                        Logger.i(TAG, "用户还未登录，不用执行loginEvent()");
                        return;
                    }
                    if (component.isStateExist(STATE_APF_IS_LOGIN_CALLED)) {
                        Logger.i(TAG, "组件已执行过loginEvent()");
                        return;
                    }

                    // The flag is added only after loginInEvent returns, so if loginInEvent
                    // throws, the flag stays unset.
                    component.loginInEvent(param);
                    component.addState(STATE_APF_IS_LOGIN_CALLED);
                }
            });
            Logger.i(TAG, comId + "  组件开始执行 loginEvent---------end--------");
        } catch (Exception e) {
            Logger.w(TAG, "loginEvent error the key is " + comId + " the error message is " + e.getMessage());
        }

    }

    /**
     * Records the onInit trace only while ComponentManager.isInitFinished is false; once that is
     * set, lazy inits leave no trace record.
     */
    private static void saveOnInitStatics(String comId, String beginOnInitTime) {
        if (comId == null || beginOnInitTime == null)
            return;

        if (!ComponentManager.isInitFinished) {
            DataCollection.stopMethodTracing(AppFactory.instance().getApplicationContext(), "appFactoryPerformance", "onInit",
                    ProtocolUtils.getPerInfo("onInit", comId, false, beginOnInitTime));
        }
    }

    /**
     * Same rule as saveOnInitStatics, applied to the afterInit timing.
     */
    private static void saveAfterInitStatics(String comId, String beginAfterInitTime) {
        if (comId == null || beginAfterInitTime == null)
            return;

        if (!ComponentManager.isInitFinished) {
            DataCollection.stopMethodTracing(AppFactory.instance().getApplicationContext(), "appFactoryPerformance", "afterInit",
                    ProtocolUtils.getPerInfo("afterInit", comId, false, beginAfterInitTime));
        }
    }

    /**
     * Each call builds a new PrivateMethodForAppFactory and a new component instance from the
     * entry class, keyed by the same namespace and name id.
     */
    private static ComponentBase getLazyComponent(ComponentEntry mEntry) {
        PrivateMethodForAppFactory p = new PrivateMethodForAppFactory();
        return p.getComponentInstance(ProtocolUtils.getComId(mEntry.mNamespace, mEntry.mName), mEntry.mEntryClass);
    }


    private static boolean registerLazyComponent(String key, ComponentBase component) {
        IResourceProtocol mIResourceProtocol = AppFactory.instance().getProtocolManager().getProtocol("cmp");
        return ((ComponentManager) mIResourceProtocol).registerLazyComponent(key, component);
    }

    /**
     * Used throughout as the presence check: a non-null result means an instance is already
     * registered under comId and no init should start.
     */
    private static ComponentBase getInitComponent(String comId) {
        IResourceProtocol mIResourceProtocol = AppFactory.instance().getProtocolManager().getProtocol("cmp");
        return ((ComponentManager) mIResourceProtocol).getComponentWithoutInit(comId);
    }
}
