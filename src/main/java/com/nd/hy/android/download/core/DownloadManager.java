/*
 * Gives the app one shared entry point to a bound download service. init builds the single
 * instance on the application context, sets up ActiveAndroid and constants, chooses the root
 * directory and registers a local broadcast receiver. startService binds the service. Until the
 * binding arrives, calls reach an InvalidDownloadService placeholder, so handlers, thread factory
 * and max thread count are stored in fields and replayed in onServiceConnected. Task commands go
 * to the service and task queries to DownloadTaskDao. Service events come back as local
 * broadcasts, are reposted to a main-looper Handler and passed to weakly held listeners.
 */
package com.nd.hy.android.download.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.download.core.base.Config;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.DownloadService;
import com.nd.hy.android.download.core.service.EventDispatcher;
import com.nd.hy.android.download.core.service.IDownloadService;
import com.nd.hy.android.download.core.service.InvalidDownloadService;
import com.nd.hy.android.download.core.service.cache.ServicePrefCache;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 下载类 入口函数
 * 
 */
public class DownloadManager implements IDownloadManager
{
    private final static String TAG = DownloadManager.class.getSimpleName();

    /**
     * Set once by the first init call and never cleared afterwards; getInstance throws while it is
     * still null.
     */
    private static DownloadManager sInstance = null;

    /**
     * Holds the application context given to init; it is used to bind the service, register the
     * receiver and build each ServicePrefCache.
     */
    private Context mContext = null;

    /**
     * Null before registration and again after finish unregisters it; startService tests for null
     * to decide whether to register a new receiver.
     */
    private DownloadEventReceiver mDownloadEventReceiver = null;

    /**
     * Listeners are held through weak references, so a listener not referenced elsewhere can be
     * collected and its entry then yields null; dispatch skips such entries and
     * removeDownloadListener prunes them.
     */
    private List<WeakReference<DownloadListener>> mDownloadListeners = new ArrayList<WeakReference<DownloadListener>>();

    /**
     * Built during field initialisation on the main looper, so listener callbacks always run on
     * the main thread, whichever thread delivers the broadcast.
     */
    private DownloadListenerHandler mDownloadListenerHandler = new DownloadListenerHandler();

    /**
     * Starts as the placeholder and is set back to one on disconnect; the setters test for this
     * type to decide whether the real service can be called now or only the stored value is kept.
     */
    private IDownloadService mDownloadService = new InvalidDownloadService();

    /**
     * Default handler remembered so it can be applied again whenever the service connects; null
     * means none has been set.
     */
    private AbsRepositoryHandler mRepositoryHandler = null;

    /**
     * Named repository handlers keyed by repository name, replayed on every connect; putting a
     * name again replaces the earlier handler.
     */
    private Map<String, AbsRepositoryHandler> mHandlerMap = new HashMap<String, AbsRepositoryHandler>();

    /**
     * Null means no factory was set, and then onServiceConnected leaves the service's own factory
     * in place.
     */
    private DownloadThreadFactory mDownloadThreadFactory = null;

    /**
     * -1 marks "not set"; setMaxDownloadThreadCount accepts only values above zero, so any other
     * value here was set by the caller and is replayed on connect.
     */
    private int mMaxDownloadThreadCount = -1;

    /**
     * Guards mDownloadListeners: add and remove take the write lock, and event dispatch takes the
     * read lock only long enough to copy the list.
     */
    private ReadWriteLock mListenerLock = new ReentrantReadWriteLock();
    private Lock mListenerReadLock = mListenerLock.readLock();
    private Lock mListenerWriteLock = mListenerLock.writeLock();


    /**
     * True only between a connect carrying the expected binder type and a disconnect or finish;
     * startService binds only while this is false.
     */
    private boolean mBound = false;

    private ServiceConnection mServiceConnection = new ServiceConnection()
    {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            Log.d(TAG, "onServiceConnected");
            Log.d(TAG, "service: " + service.getClass().toString());
            // Only the in-process binder type is accepted; any other binder leaves the placeholder
            // in place and mBound false.
            if (service instanceof DownloadService.DownloadServiceBinder)
            {
                DownloadService.DownloadServiceBinder binder = (DownloadService.DownloadServiceBinder) service;
                // From here on calls reach the real service. The stored settings below are then
                // pushed to it, so configuration done before binding is not lost. Example:
                // setMaxDownloadThreadCount(3) before startService stores 3, and here 3 is passed
                // on.
                mDownloadService = binder.getService();

                if (mRepositoryHandler != null) {
                    mDownloadService.setDefaultRepositoryHandler(mRepositoryHandler);
                }

                if (mDownloadThreadFactory != null)
                {
                    mDownloadService.setDownloadThreadFactory(mDownloadThreadFactory);
                }

                // Every kept repository handler is set again on each connect, including after an
                // automatic rebind.
                if (!mHandlerMap.isEmpty())
                {
                    Set<String> repoNameSet = mHandlerMap.keySet();
                    for (String repoName : repoNameSet)
                    {
                        mDownloadService.setRepositoryHandler(repoName, mHandlerMap.get(repoName));
                    }
                }

                // Skipped while the field still holds the -1 "not set" marker.
                if (mMaxDownloadThreadCount != -1) {
                    mDownloadService.setMaxDownloadThreadCount(mMaxDownloadThreadCount);
                }

                // Set only after all settings are replayed, so startService will not bind again
                // once this is true.
                mBound = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            Log.d(TAG, "onServiceDisconnected");
            // Returns calls to the placeholder so that nothing made while disconnected reaches the
            // lost service.
            mDownloadService = new InvalidDownloadService();
            mBound = false;

            Intent service = new Intent(mContext, DownloadService.class);
            // Rebinds at once with BIND_AUTO_CREATE so the service is brought back; the stored
            // handlers and settings are replayed again when it reconnects.
            mContext.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    };

    /**
     * 初始化Download Manager
     * 
     * @param context 上下文
     */
    public static void init(Context context)
    {
        // A null root path makes setRootDownloadDirectory fall back to the private default
        // directory.
        init(context, null);
    }

    /**
     * 初始化Download Manager
     * 
     * @param context 上下文
     * @param rootPath 下载文件存放的目录, 不设置时使用私有存储目录：/data/data/{应用包名}/app_download
     */
    public static void init(Context context, String rootPath)
    {
        // Only the first call does any work; later calls with another context or path change
        // nothing and only log a warning.
        if (sInstance == null)
        {
            // ActiveAndroid is set up on the application context before the instance is built.
            ActiveAndroid.initialize(context.getApplicationContext());

            // The application context is stored rather than the caller's context, so the singleton
            // does not keep an Activity alive.
            sInstance = new DownloadManager(context.getApplicationContext());

            sInstance.initConstants(context.getApplicationContext());

            // Runs after initConstants; a null, empty or unusable rootPath makes it fall back to
            // the default directory.
            sInstance.setRootDownloadDirectory(rootPath);

            // The receiver is registered here, but the service is not bound until startService is
            // called.
            sInstance.registerDownloadEventReceiver();
        } else
        {
            Log.w(TAG, "DownloadManager has already been initialized.");
        }
    }

    /**
     * 获取DownloadManager实例
     * 
     * @return 实例，注意在使用之前一定要调用init()函数，否则会抛出异常
     */
    public static DownloadManager getInstance()
    {
        if (sInstance == null)
        {
            throw new RuntimeException("DownloadManager hasn't been initialized! Pls call init() method at first.");
        }

        return sInstance;
    }

    /**
     * 开启service
     */
    public void startService()
    {
        // The event receiver removed by finish is registered again here.
        if (mDownloadEventReceiver == null)
        {
            registerDownloadEventReceiver();
        }

        // mBound turns true only in onServiceConnected, so a second call made before the
        // connection arrives binds again.
        if (!mBound)
        {
            // 启动service
            Intent service = new Intent(mContext, DownloadService.class);
            // BIND_AUTO_CREATE creates the service when needed; the connection callbacks then
            // replay the stored configuration.
            mContext.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Private, so instances come only from init.
     */
    private DownloadManager(Context context)
    {
        this.mContext = context;
    }

    private void initConstants(Context context)
    {
        Constants.initConstants(context);
    }

    private void registerDownloadEventReceiver()
    {
        if (mContext != null)
        {
            // Drops any earlier receiver before creating a new one, so at most one receiver is
            // kept in the field.
            if (this.mDownloadEventReceiver != null)
            {
                mContext.unregisterReceiver(mDownloadEventReceiver);
            }

            this.mDownloadEventReceiver = new DownloadEventReceiver();

            IntentFilter filter = new IntentFilter();
            // Only broadcasts with this action reach DownloadEventReceiver, which then applies its
            // own isDownloadEvent check.
            filter.addAction("com.nd.hy.android.component.download.DownloadService");

            // Registered with LocalBroadcastManager, so only broadcasts sent through it inside
            // this process arrive; finish unregisters through the same manager.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(this.mDownloadEventReceiver, filter);
        }
    }

    /**
     * 设置下载根目录
     * 
     * @param rootPath 根目录
     * @return 是否设置成功
     */
    public boolean setRootDownloadDirectory(String rootPath)
    {
        // The result is true only when rootPath is non-empty and names an existing directory or
        // one created here. Every false path calls setDefaultRootDownloadDirectory, which changes
        // nothing if a root is already set. Example: a path naming an existing regular file logs
        // an error, keeps the earlier root or the private default, and returns false.
        boolean result = true;

        if (TextUtils.isEmpty(rootPath))
        {
            setDefaultRootDownloadDirectory();
            result = false;

            Log.w(TAG, "setRootDownloadDirectory fail due to empty path, current root path is: " + Config.DOWNLOAD_ROOT_DIRECTORY);
        } else
        {
            File root = new File(rootPath);

            if (root.exists())
            {
                if (!root.isDirectory())
                {
                    Log.e(TAG, root.getAbsolutePath() + " already exists and is not a directory");
                    setDefaultRootDownloadDirectory();
                    result = false;
                }
            } else if (!root.mkdirs())
            {
                // make directory failed
                Log.e(TAG, "Unable to create directory: " + root.getAbsolutePath());
                setDefaultRootDownloadDirectory();
                result = false;
            }

            if (result)
            {
                // Overwrites any earlier root, including a default chosen before.
                Config.DOWNLOAD_ROOT_DIRECTORY = root.getAbsolutePath();

                Log.i(TAG, "setRootDownloadDirectory path: " + Config.DOWNLOAD_ROOT_DIRECTORY);
            }
        }

        return result;
    }

    private void setDefaultRootDownloadDirectory()
    {
        // Acts only when no root is set yet, so a failed call after a successful one keeps the
        // earlier root.
        if (TextUtils.isEmpty(Config.DOWNLOAD_ROOT_DIRECTORY))
        {
            // getDir creates the directory when it is missing and prefixes the name with app_
            // inside the app's private data area.
            File root = mContext.getApplicationContext().getDir("download", Context.MODE_PRIVATE);

            if ((root.exists() && root.isDirectory()) || root.mkdirs())
            {
                // make directory success
                Config.DOWNLOAD_ROOT_DIRECTORY = root.getAbsolutePath();

                Log.e(TAG, "setDefaultRootDownloadDirectory path: " + Config.DOWNLOAD_ROOT_DIRECTORY);
            } else
            {
                // make directory failed
                Log.e(TAG, "setDefaultRootDownloadDirectory failed, path: " + root.getAbsolutePath());
            }
        }
    }

    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
        // Stored before the check so onServiceConnected can apply it later when the service is not
        // bound yet.
        this.mRepositoryHandler = handler;
        if (getDownloadService() instanceof InvalidDownloadService) {
            Log.e(TAG, "DownloadService is invalid");
        }
        else {
            getDownloadService().setDefaultRepositoryHandler(handler);
        }
    }

    @Override
    public void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler) {
        // Handlers are kept in mHandlerMap and replayed by onServiceConnected; a later call
        // for the same name replaces the kept one.
        if (getDownloadService() instanceof InvalidDownloadService)
        {
            Log.e(TAG, "DownloadService is invalid");

            this.mHandlerMap.put(repositoryName, handler);
        } else
        {
            this.mHandlerMap.put(repositoryName, handler);
            getDownloadService().setRepositoryHandler(repositoryName, handler);
        }
    }

    @Override
    public boolean hasRepositoryHandler(String repoName)
    {
        // Answered by the current service object, so before a connection the placeholder answers,
        // even if setRepositoryHandler has already stored a handler.
        return getDownloadService().hasRepositoryHandler(repoName);
    }

    @Override
    public void setDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory)
    {
        // Kept so it can be replayed on connect, and returned unchanged by
        // getDownloadThreadFactory.
        this.mDownloadThreadFactory = downloadThreadFactory;

        if (getDownloadService() instanceof InvalidDownloadService)
        {
            Log.e(TAG, "DownloadService is invalid");
        } else
        {
            getDownloadService().setDownloadThreadFactory(downloadThreadFactory);
        }
    }

    /**
     * 当前设置的下载线程创建工厂
     */
    @Override
    public DownloadThreadFactory getDownloadThreadFactory()
    {
        return mDownloadThreadFactory;
    }

    /**
     * 新增下载
     * 
     * @param taskCreator 任务创建者
     */
    @Override
    public DownloadTask add(TaskCreator taskCreator)
    {
        // The creator builds the task. A task not started at once that is still STATUS_UNDEFINED
        // is saved as paused, so it gets a defined state; a task with any other status is returned
        // as the creator left it.
        DownloadTask downloadTask = taskCreator.create();

        // The add event is broadcast through EventDispatcher before any start, and listeners get
        // onAdd later from the main-looper handler.
        new EventDispatcher().add(downloadTask.getTaskId())
                .send(mContext);

        if (taskCreator.isStartDirectly())
        {
            getDownloadService().start(downloadTask.getTaskId());
        }
        else if (downloadTask.getStatus() == DownloadStatus.STATUS_UNDEFINED)
        {
            downloadTask.setStatus(DownloadStatus.STATUS_PAUSE);
            downloadTask.save();
        }

        return downloadTask;

    }

    @Override
    public void start(long taskId)
    {
        getDownloadService().start(taskId);
    }

    @Override
    public void start(List<Long> taskIds)
    {
        // A null list is ignored without any call to the service.
        if (taskIds != null)
        {
            // The service gets a copy, so later changes the caller makes to its own list do not
            // reach it.
            getDownloadService().start(new ArrayList<>(taskIds));
        }
    }

    @Override
    public void startRightNow(long taskId)
    {
        getDownloadService().startRightNow(taskId);
    }

    @Override
    public void startRightNow(List<Long> taskIds)
    {
        if (taskIds != null)
        {
            getDownloadService().startRightNow(new ArrayList<>(taskIds));
        }
    }

    @Override
    public void pause(long taskId)
    {
        getDownloadService().pause(taskId);
    }

    @Override
    public void pause(List<Long> taskIds)
    {
        if (taskIds != null)
        {
            getDownloadService().pause(new ArrayList<>(taskIds));
        }
    }

    @Override
    public void pauseAll()
    {
        getDownloadService().pauseAll();
    }

    @Override
    public void reDownload(long taskId)
    {
        getDownloadService().reDownload(taskId);
    }

    @Override
    public void reDownload(List<Long> taskIds)
    {
        if (taskIds != null)
        {
            getDownloadService().reDownload(new ArrayList<>(taskIds));
        }
    }

    @Override
    public void delete(long taskId, boolean deleteFile)
    {
        getDownloadService().delete(taskId, deleteFile);
    }

    @Override
    public void delete(List<Long> taskIds, boolean deleteFile)
    {
        if (taskIds != null) {
            getDownloadService().delete(new ArrayList<>(taskIds), deleteFile);
        }
    }

    @Override
    public DownloadTask getDownloadTask(long taskId)
    {
        // Reads straight from DownloadTaskDao rather than from the service, so it answers before
        // the service is bound.
        return DownloadTaskDao.getTask(taskId);
    }

    @Override
    public List<DownloadTask> getDownloadTasks(String customFilter)
    {
        return DownloadTaskDao.getTasks(customFilter);
    }

    @Override
    public void addDownloadListener(DownloadListener listener)
    {
        // Null is ignored, and a listener already present is not added again; entries are compared
        // by identity.
        if (listener != null) {
            for (int i = 0; i < mDownloadListeners.size(); i++)
            {
                WeakReference<DownloadListener> listenerRef = mDownloadListeners.get(i);
                if (listenerRef != null &&
                        listenerRef.get() == listener) {
                    Log.d(TAG, "listener has already been added.");
                    return;
                }
            }

            // The list is changed only under the write lock, so a snapshot taken for dispatch
            // never sees a half-done change.
            mListenerWriteLock.lock();
            this.mDownloadListeners.add(new WeakReference<>(listener));
            mListenerWriteLock.unlock();
        }
    }

    @Override
    public void removeDownloadListener(DownloadListener listener)
    {
        if (listener != null)
        {
            // Removes every entry for this listener and also drops entries whose listener has been
            // collected.
            mListenerWriteLock.lock();
            Iterator<WeakReference<DownloadListener>> it = mDownloadListeners.iterator();
            while (it.hasNext())
            {
                WeakReference<DownloadListener> listenerRef = it.next();

                DownloadListener ref = listenerRef.get();
                if ((ref == listener) || (ref == null)) {
                    it.remove();
                }
            }
            mListenerWriteLock.unlock();
        }
    }

    @Override
    public String getRootDownloadDirectory()
    {
        // Static config value, so it reflects the last successful setRootDownloadDirectory or the
        // default chosen at init.
        return Config.DOWNLOAD_ROOT_DIRECTORY;
    }

    @Override
    public boolean isDownloadOnlyWifi() {
        // Each flag getter reads ServicePrefCache rather than the service, so it answers before
        // the service is bound.
        return new ServicePrefCache(this.mContext).isDownloadOnlyWifi();
    }

    @Override
    public void setDownloadOnlyWifi(boolean onlyWifi) {
        // The flag is stored first and then pushed to the service; while unbound the push reaches
        // only the placeholder, and the stored value remains in ServicePrefCache.
        new ServicePrefCache(this.mContext).setDownloadOnlyWifi(onlyWifi);

        getDownloadService().setDownloadOnlyWifi(onlyWifi);
    }

    @Override
    public boolean isPauseOnNetworkChange() {
        return new ServicePrefCache(this.mContext).isPauseOnNetworkChange();
    }

    @Override
    public void setPauseOnNetworkChange(boolean pause) {
        new ServicePrefCache(this.mContext).setPauseOnNetworkChange(pause);

        getDownloadService().setPauseOnNetworkChange(pause);
    }

    @Override
    public boolean isAnalyzeDNS() {
        return new ServicePrefCache(this.mContext).isAnalyzeDNS();
    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS)
    {
        new ServicePrefCache(this.mContext).setAnalyzeDNS(analyzeDNS);

        getDownloadService().setAnalyzeDNS(analyzeDNS);
    }

    @Override
    public boolean isCutInLineMode() {
        return new ServicePrefCache(this.mContext).isCutInLineMode();
    }

    @Override
    public void setCutInLineMode(boolean cutInLine) {
        // Only the preference is written; unlike the other flag setters, no service call is made
        // here.
        new ServicePrefCache(this.mContext).setDownloadCutInLine(cutInLine);
    }

    @Override
    public int getDownloadingCount() {
        // Reads the field directly, so while unbound the count comes from the placeholder.
        return mDownloadService.getDownloadingCount();
    }

    @Override
    public int getWaitingCount() {
        return mDownloadService.getWaitingCount();
    }

    @Override
    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        // Zero and negative values are rejected, which also keeps -1 free as the "not set" marker.
        if (maxDownloadThreadCount <= 0) {
            throw new IllegalArgumentException("maxDownloadThreadCount cannot be less than or equal to zero.");
        }

        this.mMaxDownloadThreadCount = maxDownloadThreadCount;

        if (getDownloadService() instanceof InvalidDownloadService) {
            Log.e(TAG, "DownloadService is invalid");
        }
        else {
            getDownloadService().setMaxDownloadThreadCount(maxDownloadThreadCount);
        }
    }

    /**
     * 关闭服务
     */
    @Override
    public void finish()
    {
        // Pauses all tasks first, while the service may still be bound, and records the finished
        // flag before unbinding.
        getDownloadService().pauseAll();

        new ServicePrefCache(mContext).setFinished(true);

        if (mBound)
        {

            // unbindService does not trigger onServiceDisconnected, so no automatic rebind
            // follows; mBound is cleared by hand so a later startService binds again.
            mContext.unbindService(mServiceConnection);
            mBound = false;
        }

        if (mContext != null)
        {
            if (this.mDownloadEventReceiver != null)
            {
                // Uses the same LocalBroadcastManager as registration; setting the field to null
                // lets startService register again.
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this.mDownloadEventReceiver);

                this.mDownloadEventReceiver = null;
            }
        }
    }

    private void setContext(Context context)
    {
        this.mContext = context;
    }

    private IDownloadService getDownloadService()
    {
        return mDownloadService;
    }

    private List<WeakReference<DownloadListener>> snapshotListeners()
    {
        // Copies the list under the read lock, so dispatch walks a stable copy while add and
        // remove may run on other threads.
        mListenerReadLock.lock();
        try
        {
            return new ArrayList<>(mDownloadListeners);
        } finally
        {
            mListenerReadLock.unlock();
        }
    }

    /**
     * Turns one event bundle into one callback on each listener still alive. The event type is
     * tested in a fixed order and the first match wins; unknown types are only logged.
     */
    private class DownloadListenerHandler extends Handler
    {
        public DownloadListenerHandler()
        {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg)
        {
            Bundle data = msg.getData();

            if (EventDispatcher.isAdd(data))
            {
                // Events go to a copy taken under the read lock, so a listener may add or remove
                // listeners from its callback.
                for (WeakReference<DownloadListener> listenerRef : snapshotListeners())
                {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onAdd(EventDispatcher.getTaskId(data));
                    }
                }
            } else if (EventDispatcher.isStart(data))
            {
                for (WeakReference<DownloadListener> listenerRef : snapshotListeners())
                {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onStart(EventDispatcher.getTaskId(data), EventDispatcher.getTaskProgress(data));
                    }
                }
            } else if (EventDispatcher.isPrepared(data))
            {
                for (WeakReference<DownloadListener> listenerRef : snapshotListeners())
                {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onPrepared(EventDispatcher.getTaskId(data));
                    }
                }
            } else if (EventDispatcher.isPause(data))
            {
                // The pause status is read once before the loop and shared by all listeners.
                DownloadStatus status = EventDispatcher.getPauseStatus(data);
                for (WeakReference<DownloadListener> listenerRef : snapshotListeners())
                {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onPause(EventDispatcher.getTaskId(data), status);
                    }
                }
            } else if (EventDispatcher.isError(data))
            {
                for (WeakReference<DownloadListener> listenerRef : snapshotListeners())
                {
                    if (listenerRef.get() != null) {
                        // A new ErrorType is built for each listener from the message carried in
                        // the event.
                        listenerRef.get().onError(EventDispatcher.getTaskId(data),
                                new ErrorType(EventDispatcher.getErrorMessage(data)));
                    }
                }
            } else if (EventDispatcher.isCompleted(data))
            {
                for (WeakReference<DownloadListener> listenerRef : snapshotListeners())
                {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onComplete(EventDispatcher.getTaskId(data));
                    }
                }
            } else if (EventDispatcher.isProgress(data))
            {
                for (WeakReference<DownloadListener> listenerRef : snapshotListeners())
                {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onProgress(EventDispatcher.getTaskId(data), EventDispatcher.getTaskProgress(data));
                    }
                }
            } else if (EventDispatcher.isWait(data))
            {
                for (WeakReference<DownloadListener> listenerRef : snapshotListeners())
                {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onWait(EventDispatcher.getTaskId(data));
                    }
                }
            }
            else if (EventDispatcher.isSpeed(data))
            {
                for (WeakReference<DownloadListener> listenerRef : snapshotListeners())
                {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onSpeed(EventDispatcher.getTaskId(data), EventDispatcher.getTaskSpeed(data));
                    }
                }
            }
            else if (EventDispatcher.isDeleted(data))
            {
                for (WeakReference<DownloadListener> listenerRef : snapshotListeners())
                {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onDeleted(EventDispatcher.getTaskId(data));
                    }
                }
            }
            else if (EventDispatcher.isReDownload(data))
            {
                for (WeakReference<DownloadListener> listenerRef : snapshotListeners())
                {
                    if (listenerRef.get() != null) {
                        listenerRef.get().onReDownload(EventDispatcher.getTaskId(data));
                    }
                }
            }
            else
            {
                Log.d(TAG, "unknown event type: " + EventDispatcher.getEventType(data));
            }
        }

    }

    /**
     * Copies the extras of each matching broadcast into a Message, so listener dispatch then
     * happens in DownloadListenerHandler on the main looper.
     */
    private class DownloadEventReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (EventDispatcher.isDownloadEvent(intent))
            {
                Message message = new Message();
                message.setData(intent.getExtras());

                mDownloadListenerHandler.sendMessage(message);
            }
        }
    }

}
