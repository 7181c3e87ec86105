/*
 * Schedules download-task threads: a background manager thread moves queued task threads into a
 * bounded list of running downloads and hands each one to a thread pool, while a shared listener
 * turns each thread's callbacks into a saved task status and a broadcast event. Public calls edit
 * two shared collections: the waiting queue, guarded by its own monitor, and the downloading list,
 * guarded by a read-write lock. The run loop admits a queued thread only while fewer than
 * mMaxDownloadThreadCount threads are downloading, checking once a second. Enqueuing starts the
 * manager thread if it is not alive, and close pauses everything, shuts the pool down and clears
 * the running flag so the loop ends.
 */
package com.nd.sdp.ele.android.download.core.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadConfig;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadThreadListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import static com.nd.sdp.ele.android.download.core.data.model.DownloadStatus.STATUS_COMPLETED;
import static com.nd.sdp.ele.android.download.core.data.model.DownloadStatus.STATUS_DOWNLOADING;
import static com.nd.sdp.ele.android.download.core.data.model.DownloadStatus.STATUS_ERROR;
import static com.nd.sdp.ele.android.download.core.data.model.DownloadStatus.STATUS_PAUSE;
import static com.nd.sdp.ele.android.download.core.data.model.DownloadStatus.STATUS_PAUSE_FOR_NETWORK;
import static com.nd.sdp.ele.android.download.core.data.model.DownloadStatus.STATUS_PAUSE_FOR_NETWORK_CHANGE;
import static com.nd.sdp.ele.android.download.core.data.model.DownloadStatus.STATUS_PREPARING;
import static com.nd.sdp.ele.android.download.core.data.model.DownloadStatus.STATUS_WAITING;

public class DownloadThreadManager extends Thread {
    private static final String TAG = "DownloadThreadManager";

    private static final int MAX_DOWNLOAD_THREAD_COUNT = 3;           // 同时可下载的最大线程数，默认3
    private static final int MAX_TASK_COUNT = 100;

    /**
     * Names pool threads "DownloadThread #1", "#2" and so on; the counter is static, so numbering
     * continues across manager instances.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            String threadName = "DownloadThread #" + threadCounter.getAndIncrement();
            Logger.getLogger().debug(TAG, "create thread: " + threadName);
            return new Thread(r, threadName);
        }
    };
    /**
     * Besides download threads, this pool also runs the resource-deletion jobs submitted by
     * deleteDownloadThread.
     */
    private ThreadPoolExecutor mDownloadExecutorService;    // 每个线程执行的下载任务执行器
    /**
     * This is the limit the run loop and immediateDownloadThread actually enforce; the pool's core
     * size always uses the constant instead.
     */
    private int mMaxDownloadThreadCount = MAX_DOWNLOAD_THREAD_COUNT;
    private DownloadLifecycle mThreadQueue = new DownloadLifecycle();   // DownloadThread等待队列
    /**
     * Threads admitted to download, oldest first; index 0 is the one preempted in
     * immediateDownloadThread, and every access goes through the read or write lock below.
     */
    private List<AbsDownloadTaskThread> mDownloadingThreads = new ArrayList<>();
    private ReadWriteLock mDownloadingThreadLock = new ReentrantReadWriteLock();
    private Lock mDownloadingReadLock = mDownloadingThreadLock.readLock();
    private Lock mDownloadingWriteLock = mDownloadingThreadLock.writeLock();
    /**
     * Read by the manager loop on its own thread and written by callers, hence volatile; setting
     * it false makes take return null and run exit.
     */
    private volatile Boolean mIsRunning = false;
    private Context mContext;

    /**
     * 每个线程的监听
     */
    private DownloadThreadListener mDownloadThreadListener = new DownloadThreadListener() {
        @Override
        public void onStart(DownloadTask downloadTask) {
            // A thread reports PREPARING first and DOWNLOADING once prepared; each transition is
            // saved before the event is sent, so receivers that reload the task see the new
            // status.
            downloadTask.setStatus(STATUS_PREPARING);
            downloadTask.save();
            new EventDispatcher().start(downloadTask.getTaskId(), downloadTask.getProgress())
                    .send(mContext);
        }

        @Override
        public void onPrepared(DownloadTask downloadTask) {
            downloadTask.setStatus(STATUS_DOWNLOADING);
            downloadTask.save();
            new EventDispatcher().prepared(downloadTask.getTaskId())
                    .send(mContext);
        }

        @Override
        public void onProgress(DownloadTask downloadTask, int progress) {
            // Progress is saved on every callback, not only at the end.
            downloadTask.setProgress(progress);
            downloadTask.save();
            new EventDispatcher().progress(downloadTask.getTaskId(), progress, downloadTask.getFileSize())
                    .send(mContext);
        }

        @Override
        public void onPause(DownloadTask downloadTask) {
            onDownloadThreadPause(downloadTask, STATUS_PAUSE);
        }

        @Override
        public void onPauseForNetwork(DownloadTask downloadTask) {
            // removeDownloadingThread also cancels the thread, freeing its slot before the task is
            // marked paused for the network.
            removeDownloadingThread(downloadTask.getTaskId());
            onDownloadThreadPause(downloadTask, STATUS_PAUSE_FOR_NETWORK);
        }


        @Override
        public void onCompleted(DownloadTask downloadTask) {
            Logger.getLogger().info(TAG, "onCompleted taskId = " + downloadTask.getTaskId());
            // Progress is forced to 100 on completion whatever the last progress callback
            // reported.
            downloadTask.setProgress(100);
            downloadTask.setStatus(STATUS_COMPLETED);
            downloadTask.save();
            removeDownloadingThread(downloadTask.getTaskId());

            new EventDispatcher().complete(downloadTask.getTaskId())
                    .send(mContext);
        }

        @Override
        public void onError(DownloadTask downloadTask, Throwable error) {
            Logger.getLogger().error(TAG, "onError taskId = " + downloadTask.getTaskId() + ", msg = "
                    + error.getMessage());
            error.printStackTrace();
            // The error message is stored on the task as well as sent in the event.
            downloadTask.setStatus(STATUS_ERROR);
            downloadTask.setError(error.getMessage());
            downloadTask.save();
            removeDownloadingThread(downloadTask.getTaskId());

            new EventDispatcher().error(downloadTask.getTaskId(), error.getMessage())
                    .send(mContext);
        }

        @Override
        public void onSpeed(DownloadTask downloadTask, long size) {
            // Speed is only broadcast; nothing is saved on the task.
            new EventDispatcher().speed(downloadTask.getTaskId(), size).send(mContext);
        }
    };

    public DownloadThreadManager(Context context) {
        mContext = context;
        // A SynchronousQueue holds no tasks, so each execute call runs at once on an idle or new
        // pool thread; the concurrency cap comes from the manager's own queue, not from the pool.
        mDownloadExecutorService = new ThreadPoolExecutor(MAX_DOWNLOAD_THREAD_COUNT,
                Integer.MAX_VALUE,
                60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                sThreadFactory);
        // Lets even the core threads exit after 60 idle seconds, so an idle manager keeps no pool
        // threads.
        mDownloadExecutorService.allowCoreThreadTimeOut(true);
    }

    /**
     * 标记为运行并启动管理线程
     */
    public void startManager() {
        // The flag must be set before start so that run and take do not see false and exit at
        // once.
        mIsRunning = true;
        start();
    }

    /**
     * 释放下载资源
     */
    public void close() {
        // Pausing first empties both the queue and the downloading list, marking each task PAUSE
        // and cancelling the running threads.
        pauseAllThread();

        mDownloadExecutorService.shutdown();

        // Cleared last, so the manager loop notices within about one polling second and take
        // returns null.
        mIsRunning = false;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * 设置同时能够下载的最大线程数，仅在任务管理器未执行之前允许修改
     */
    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        // Changes are refused while running because the loop and enqueue read this value without
        // synchronization.
        if (mIsRunning) {
            Logger.getLogger().warn(TAG, "DownloadThreadManager is running, maxDownloadThreadCount " +
                    "cannot be modified!");
            return;
        }
        mMaxDownloadThreadCount = maxDownloadThreadCount;
    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable was passed to this thread.
        super.run();
        while (mIsRunning) {
            // Blocks by polling until a slot is free and a thread is queued; null means the
            // manager was stopped.
            AbsDownloadTaskThread thread = mThreadQueue.take();
            if (thread == null) {
                break;
            }
            // The thread is listed as downloading before execution so that counts and pause calls
            // can see it as soon as it runs.
            mDownloadingWriteLock.lock();
            mDownloadingThreads.add(thread);
            mDownloadingWriteLock.unlock();
            mDownloadExecutorService.execute(thread);
        }
    }

    /**
     * 即时启动下载队列
     */
    public void immediateDownloadThread(@NonNull List<Long> taskIds) {
        // The first mMaxDownloadThreadCount ids start at once and the rest are queued; with a
        // limit of 3 and ids [a,b,c,d,e], a, b and c are started and d and e are enqueued, and an
        // id already downloading still uses up one of the first slots.
        DownloadChecker.checkTaskToContinue(taskIds);
        int index;
        for (index = 0; index < mMaxDownloadThreadCount && index < taskIds.size(); index++) {
            long taskId = taskIds.get(index);
            // A task that is already running is not restarted.
            if (hasDownloadingThread(taskId)) {
                continue;
            }
            mDownloadingWriteLock.lock();
            AbsDownloadTaskThread targetDownloadThread = createDownloadThread(taskId);
            mDownloadingThreads.add(targetDownloadThread);
            mDownloadExecutorService.execute(targetDownloadThread);
            // 超出上限时取消最早的下载线程，并放回等待队列
            if (getDownloadingThreadCount() > mMaxDownloadThreadCount) {
                // Example: with 3 threads downloading and a limit of 3, adding a makes the count
                // 4, so the oldest thread is cancelled and its task re-enqueued as a fresh thread
                // that waits for a free slot.
                AbsDownloadTaskThread replaceThread = mDownloadingThreads.remove(0);
                replaceThread.cancel();
                addDownloadThread(replaceThread.getTaskId());
            }
            mDownloadingWriteLock.unlock();
        }
        // Ids beyond the limit are queued unless a thread for them is already waiting.
        for (; index < taskIds.size(); index++) {
            long tmpTaskId = taskIds.get(index);
            if (hasWaitingThread(tmpTaskId)) {
                continue;
            }
            addDownloadThread(tmpTaskId);
        }
    }


    /**
     * 继续下载
     */
    public void continueDownloadThread(@NonNull List<Long> taskIds) {
        // Unlike immediateDownloadThread, every id goes through the queue, and an id that is
        // downloading or waiting already is skipped so no task gets two threads.
        DownloadChecker.checkTaskToContinue(taskIds);
        for (long taskId : taskIds) {
            if (hasDownloadingThread(taskId)) {
                continue;
            }
            if (hasWaitingThread(taskId)) {
                continue;
            }
            addDownloadThread(taskId);
        }
    }

    private void addDownloadThread(long taskId) {
        // Builds a new thread from the saved task, so a re-enqueued task resumes from whatever
        // state the store holds.
        addDownloadThread(createDownloadThread(taskId));
    }

    private void addDownloadThread(AbsDownloadTaskThread downloadThread) {
        mThreadQueue.enqueue(downloadThread);

        // The manager thread is started lazily on the first enqueue.
        if (!isAlive()) {
            startManager();
        }
    }

    /**
     * 暂停
     */
    public void pauseThread(@NonNull List<Long> taskIds) {
        // The checker runs only on this public path; reDownloadThread reuses the unchecked variant
        // after its own check.
        DownloadChecker.checkTaskToPause(taskIds);
        pauseDownloadThreadWithoutCheck(taskIds);
    }


    private void pauseDownloadThreadWithoutCheck(@NonNull List<Long> taskIds) {
        for (long taskId : taskIds) {
            // A downloading thread is cancelled and removed; otherwise a waiting one is dropped;
            // in both cases the task is marked PAUSE.
            if (removeDownloadingThread(taskId)) {
                onDownloadThreadPause(DownloadTaskDao.getTask(taskId), STATUS_PAUSE);
                continue;
            }

            if (removeWaitingThread(taskId)) {
                onDownloadThreadPause(DownloadTaskDao.getTask(taskId), STATUS_PAUSE);
                continue;
            }
            // When no thread exists for the id, an unfinished task is still set to PAUSE so its
            // saved status matches having no thread; completed tasks are left alone.
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            if (downloadTask != null && !downloadTask.isCompleted()) {
                Logger.getLogger().warn(TAG, "error status" + downloadTask.getStatus().toString() + ", set task to pause" +
                        " status");
                onDownloadThreadPause(downloadTask, STATUS_PAUSE);
            }
        }
    }

    /**
     * 暂停所有任务
     */
    public void pauseAllThread() {
        pauseAllThreadWithStatus(STATUS_PAUSE);
    }

    /**
     * 由网络变化调用
     */
    public void callOnNetworkChange() {
        pauseAllThreadWithStatus(STATUS_PAUSE_FOR_NETWORK_CHANGE);

    }

    /**
     * 由网络类型错误调用
     */
    public void callOnNetworkTypeError() {
        pauseAllThreadWithStatus(STATUS_PAUSE_FOR_NETWORK);
    }

    private void pauseAllThreadWithStatus(DownloadStatus pauseStatus) {
        // Locks the same monitor that DownloadLifecycle's synchronized methods use, so the run
        // loop cannot take a thread while the queue is drained.
        synchronized (mThreadQueue) {
            Iterator<AbsDownloadTaskThread> it = mThreadQueue.mQueue.iterator();
            while (it.hasNext()) {
                AbsDownloadTaskThread downloadThread = it.next();
                it.remove();
                onDownloadThreadPause(downloadThread.getDownloadTask(), pauseStatus);
            }
        }

        mDownloadingWriteLock.lock();
        if (!mDownloadingThreads.isEmpty()) {
            int size = getDownloadingThreadCount();
            // Walks backwards so remove(pos) never shifts an entry that has not been visited yet.
            for (int pos = size - 1; pos >= 0; pos--) {
                AbsDownloadTaskThread downloadThread = mDownloadingThreads.get(pos);
                downloadThread.cancel();
                mDownloadingThreads.remove(pos);
                onDownloadThreadPause(downloadThread.getDownloadTask(), pauseStatus);
            }
        }
        mDownloadingWriteLock.unlock();

    }


    public synchronized void deleteDownloadThread(@NonNull List<Long> taskIds, boolean deleteFile) {
        DownloadChecker.checkTaskToDelete(taskIds);
        for (long taskId : taskIds) {
            removeDownloadingThread(taskId);
            removeWaitingThread(taskId);
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            if (downloadTask != null) {
                List<DownloadResource> resources = downloadTask.getResources();
                try {
                    if (deleteFile) {
                        // Deletions run on the pool, so the task record below may be gone before
                        // its files are removed.
                        for (DownloadResource resource : resources) {
                            mDownloadExecutorService.execute(DownloadThreadConfig.createDeleteResourceThread
                                    (resource));
                        }
                    }
                } finally {
                    // In finally, so the task record is deleted and the delete event sent even if
                    // submitting a deletion throws, for example RejectedExecutionException after
                    // the pool is shut down.
                    DownloadTaskDao.deleteTask(taskId);
                    new EventDispatcher().delete(taskId).send(mContext);
                }
            }
        }
    }

    /**
     * 重新下载
     *
     * @param taskIds 任务Id
     */
    public synchronized void reDownloadThread(@NonNull List<Long> taskIds) {
        DownloadChecker.checkTaskToReDownload(taskIds);
        // Stops any running or waiting thread first so no thread writes to the files being
        // deleted.
        pauseDownloadThreadWithoutCheck(taskIds);
        for (long taskId : taskIds) {
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            List<DownloadResource> resources = downloadTask.getResources();
            for (DownloadResource resource : resources) {
                DownloadThreadConfig.createDeleteResourceThread(resource).run();
            }
            // Resource files are deleted on this thread, so clearResource and the later restart
            // run only after the deletions finish.
            DownloadTaskDao.clearResource(taskId);
            new EventDispatcher().reDownload(taskId).send(mContext);
        }
        // Queues the cleared tasks again; they are neither downloading nor waiting now, so none is
        // skipped.
        continueDownloadThread(taskIds);
    }

    private boolean hasDownloadingThread(long taskId) {
        mDownloadingReadLock.lock();
        if (!mDownloadingThreads.isEmpty()) {
            for (AbsDownloadTaskThread downloadThread : mDownloadingThreads) {
                if (downloadThread.getTaskId() == taskId) {
                    // The read lock is released on each return path, since exiting without
                    // unlocking would block every later writer.
                    mDownloadingReadLock.unlock();
                    return true;
                }
            }
        }
        mDownloadingReadLock.unlock();
        return false;
    }

    private boolean hasWaitingThread(long taskId) {
        synchronized (mThreadQueue) {
            if (mThreadQueue.size() > 0) {
                for (int pos = mThreadQueue.size() - 1; pos >= 0; pos--) {
                    if (mThreadQueue.get(pos).getTaskId() == taskId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean removeDownloadingThread(long taskId) {
        mDownloadingReadLock.lock();
        if (!mDownloadingThreads.isEmpty()) {
            // ReentrantReadWriteLock cannot upgrade a read lock to a write lock, so the read lock
            // is dropped before the write lock is taken; the list is scanned again under the write
            // lock.
            mDownloadingReadLock.unlock();
            mDownloadingWriteLock.lock();
            for (AbsDownloadTaskThread downloadThread : mDownloadingThreads) {
                if (downloadThread.getTaskId() == taskId) {
                    // The loop returns right after the remove, so the list is not iterated after
                    // being changed; the thread is cancelled only when it was actually removed.
                    if (mDownloadingThreads.remove(downloadThread)) {
                        downloadThread.cancel();
                        mDownloadingWriteLock.unlock();
                        return true;
                    } else {
                        Logger.getLogger().error(TAG, "downloadThreads remove return false, taskId = " +
                                downloadThread.getTaskId());
                        break;
                    }
                }
            }
            mDownloadingWriteLock.unlock();
        } else {
            mDownloadingReadLock.unlock();
        }

        return false;
    }

    private boolean removeWaitingThread(long taskId) {
        synchronized (mThreadQueue) {
            if (mThreadQueue.size() > 0) {
                // Scans from the tail and removes the first match by object identity found there.
                for (int pos = mThreadQueue.size() - 1; pos >= 0; pos--) {
                    if (mThreadQueue.get(pos).getTaskId() == taskId) {
                        mThreadQueue.remove(mThreadQueue.get(pos));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public int getDownloadingThreadCount() {
        try {
            mDownloadingReadLock.lock();
            return mDownloadingThreads.size();
        } finally {
            mDownloadingReadLock.unlock();
        }

    }

    public int getWaitingThreadCount() {
        return mThreadQueue.size();
    }

    private AbsDownloadTaskThread createDownloadThread(long taskId) {
        // The task is loaded fresh from the store, and every thread shares the one listener
        // defined above.
        DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);

        return DownloadThreadConfig.createTaskThread(mContext, downloadTask, mDownloadThreadListener);
    }

    /**
     * The pause status is saved before the event, so receivers reading the task see the reason it
     * stopped.
     */
    private void onDownloadThreadPause(DownloadTask downloadTask, DownloadStatus pauseStatus) {
        downloadTask.setStatus(pauseStatus);
        downloadTask.save();
        new EventDispatcher().pause(downloadTask.getTaskId(), pauseStatus)
                .send(mContext);
    }

    private void onDownloadThreadWait(DownloadTask downloadTask) {
        try {
            // Waits 100 ms before marking the task WAITING; if interrupted, the status is left
            // unchanged.
            Thread.sleep(100);
            downloadTask.setStatus(STATUS_WAITING);
            downloadTask.save();
            new EventDispatcher().waiting(downloadTask.getTaskId())
                    .send(mContext);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private class DownloadLifecycle {
        private Queue<AbsDownloadTaskThread> mQueue = new LinkedList<>();

        public void enqueue(AbsDownloadTaskThread thread) {
            // The count covers downloading threads plus those queued before this one; with a limit
            // of 3, 2 downloading and 1 queued give 3, so the new task is marked WAITING, while 2
            // downloading and none queued give 2, so it is not.
            int doingOrWaitingNum = getDownloadingThreadCount();
            synchronized (this) {
                doingOrWaitingNum += mQueue.size();
                mQueue.offer(thread);
            }
            if (doingOrWaitingNum >= mMaxDownloadThreadCount) {
                onDownloadThreadWait(thread.getDownloadTask());
            }
        }

        public AbsDownloadTaskThread take() {
            // Polls instead of blocking: at most once a second it checks for a free slot and a
            // queued thread, and returns null once the running flag is cleared.
            while (mIsRunning) {
                if (getDownloadingThreadCount() < mMaxDownloadThreadCount) {
                    AbsDownloadTaskThread thread;
                    synchronized (this) {
                        thread = mQueue.poll();
                    }
                    if (thread != null) {
                        return thread;
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public synchronized AbsDownloadTaskThread get(int position) {
            // Returns null for an index at or beyond the size; the cast is valid because mQueue is
            // always a LinkedList.
            return position >= size() ? null : ((LinkedList<AbsDownloadTaskThread>) mQueue).get(position);
        }

        public synchronized int size() {
            return mQueue.size();
        }

        public synchronized boolean remove(AbsDownloadTaskThread thread) {
            return mQueue.remove(thread);
        }
    }
}
