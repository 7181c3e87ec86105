/*
 * Application base that moves framework and app setup out of onCreate: subclasses hook before and
 * after the platform create step, then call init at once or after a delay. init builds the
 * AppDelegate if it is missing, runs appInit only once, and fires then clears the completion
 * listener; onTerminate releases the delegate.
 */
package com.nd.sdp.star.starmodule.ui;

import android.app.Application;
import android.os.Handler;

import com.nd.smartcan.frame.AppDelegate;

/**
 * App 基类 应用延时启动优化</br>
 */
public abstract class SmartCanDelayedInitApp extends Application {
    /**
     * 应用代理类
     */
    protected AppDelegate mAppDelegate;
    /**
     * 应用业务类初始化是否已执行标志</br>
     */
    private boolean isAppInitRun = false;
    private OnInitCompletionListener onInitCompletionListener;

    public interface OnInitCompletionListener {
        public void onCompletion();
    }

    /**
     * Final so subclasses cannot skip the hook order: beforeCreate, then platform onCreate, then
     * afterCreate.
     */
    @Override
    public final void onCreate() {
        beforeCreate();

        super.onCreate();

        afterCreate();
    }

    @Override
    public void onTerminate() {
        if (mAppDelegate != null) {
            mAppDelegate.release();
        }
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 注册orm建表类
     */
    public final void registerOrmClass(Class<?> wantRegisterOrmClass) {
        if (null != mAppDelegate && null != wantRegisterOrmClass) {
            mAppDelegate.registerOrmClass(wantRegisterOrmClass);
        }
    }

    /**
     * super.onCreate 前调用
     */
    protected void beforeCreate() {
    }

    /**
     * super.onCreate 后调用
     */
    protected void afterCreate() {
    }

    /**
     * 延时异步初始化
     */
    public final void init(long delayed) {
        // The Handler binds to the calling thread's Looper, so the delayed init later runs on that
        // same thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                init();
            }
        }, delayed);
    }

    /**
     * 同步初始化
     */
    public final void init() {
        if (mAppDelegate == null) {
            baseInit();
        }

        // The flag makes appInit run at most once even if init is called repeatedly.
        if (!isAppInitRun) {
            isAppInitRun = true;
            appInit();
        }

        // Cleared after firing, so a listener set later only fires on a subsequent init call.
        if (onInitCompletionListener != null) {
            onInitCompletionListener.onCompletion();
            onInitCompletionListener = null;
        }
    }

    /**
     * 框架基类初始化
     */
    public final void baseInit() {
        mAppDelegate = new AppDelegate(this);
    }

    /**
     * 应用业务类初始化
     */
    protected abstract void appInit();

    public void setOnInitCompletionListener(OnInitCompletionListener listener) {
        this.onInitCompletionListener = listener;
    }
}
