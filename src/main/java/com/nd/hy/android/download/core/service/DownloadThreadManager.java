/*
 * Schedules download tasks onto a thread pool while limiting how many run at once, keeping a queue
 * of waiting task threads and a list of running ones. The public continue, immediate, pause,
 * delete and redownload calls take this object's monitor and move task threads between the waiting
 * queue and the running list, which a read/write lock guards. The manager is itself a thread: its
 * run loop takes the next waiting thread once a slot is free, lists it as running and hands it to
 * the pool. Each task thread reports back through a listener that saves the task's status and
 * broadcasts an event through EventDispatcher.
 */
package com.nd.hy.android.download.core.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.thread.DownloadThreadConfig;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadThreadListener;
import com.nd.hy.android.download.core.utils.FileUtil;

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

class DownloadThreadManager extends Thread {
    /**
     * Default cap on concurrent downloads. It is also the pool's core size, which stays fixed even
     * when setMaxDownloadThreadCount changes the cap.
     */
    private static final int                      MAX_DOWNLOAD_THREAD_COUNT = 3;
    private static final int                      MAX_TASK_COUNT            = 100;

    private static final String                   TAG                       = DownloadThreadManager.class.getSimpleName();
    private ThreadPoolExecutor                    mDownloadExecutorService;
    private int                                   mMaxDownloadThreadCount   = MAX_DOWNLOAD_THREAD_COUNT;
    /**
     * Waiting task threads in arrival order. Callers change it while holding this object's
     * monitor, not the read/write lock.
     */
    private TaskQueue                             mThreadQueue              = new TaskQueue();
    /**
     * Threads handed to the pool and not yet removed, guarded by the read/write lock below. Its
     * size compared with mMaxDownloadThreadCount decides when poll may release the next waiting
     * thread.
     */
    private List<AbsDownloadTaskThread>           mDownloadingThreads       = new ArrayList<>();
    private ReadWriteLock                         mDownloadingThreadLock    = new ReentrantReadWriteLock();
    private Lock                                  mDownloadingReadLock      = mDownloadingThreadLock.readLock();
    private Lock                                  mDownloadingWriteLock     = mDownloadingThreadLock.writeLock();
    private Context                               mContext;
    /**
     * Set by startManager and close. The run loop and poll stop once it is false.
     */
    private Boolean                               mIsRunning                = false;

    /**
     * Names pool threads with a counter that starts at 1, so the first thread is called
     * "HyDownloadThread #1".
     */
    private static final ThreadFactory           sThreadFactory            = new ThreadFactory() {
                                                                                private final AtomicInteger mCount = new AtomicInteger(1);

                                                                                @Override
                                                                                public Thread newThread(Runnable r) {
                                                                                    String taskName = "HyDownloadThread #"
                                                                                            + mCount.getAndIncrement();
                                                                                    Log.d(TAG, "create thread: "
                                                                                            + taskName);
                                                                                    return new Thread(r, taskName);
                                                                                }
                                                                            };

    /**
     * Instantiates a new Download thread manager.
     *
     * @param context the mContext
     */
    public DownloadThreadManager(Context context) {
        mContext = context;
        // A SynchronousQueue holds no tasks, so each execute either hands the runnable to an idle
        // thread or starts a new one. Because the maximum is Integer.MAX_VALUE, nothing is
        // rejected while the pool is open. This class enforces the download cap; the pool does
        // not.
        mDownloadExecutorService = new ThreadPoolExecutor(MAX_DOWNLOAD_THREAD_COUNT, Integer.MAX_VALUE, 60L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), sThreadFactory);
        // Lets core threads exit too after 60 idle seconds, so an idle pool keeps no threads.
        mDownloadExecutorService.allowCoreThreadTimeOut(true);
    }

    /**
     * Start manager.
     */
    public synchronized void startManager() {
        mIsRunning = true;
        start();
    }

    /**
     * Close.
     */
    public synchronized void close() {
        // Pauses every waiting and running task before shutdown, so each one gets a pause event.
        // After shutdown the pool refuses new runnables but lets those already submitted finish.
        pauseAllThread();
        mDownloadExecutorService.shutdown();
        mIsRunning = false;
    }

    /**
     * Is running boolean.
     *
     * @return the boolean
     */
    public synchronized boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Sets max download thread count.
     *
     * @param maxDownloadThreadCount the max download thread count
     */
    public void setMaxDownloadThreadCount(int maxDownloadThreadCount) {
        // The cap can change only before startManager. Once the manager is running, the request is
        // logged and ignored.
        if (mIsRunning) {
            Log.w("DownloadThreadManager",
                    "DownloadThreadManager is running, maxDownloadThreadCount cannot be modified!");
        } else {
            mMaxDownloadThreadCount = maxDownloadThreadCount;
        }
    }

    /** let waiting thread to download */
    @Override
    public void run() {
        super.run();
        //执行任务
        while (mIsRunning) {
            // poll blocks until a slot is free and a thread is waiting. It returns null only when
            // the manager stops or this thread is interrupted, and that ends the loop.
            AbsDownloadTaskThread thread = mThreadQueue.poll();
            if (thread == null) {
                break;
            }
            // The thread is listed as running before it is executed, so the next poll already
            // counts it against the cap.
            mDownloadingWriteLock.lock();
            mDownloadingThreads.add(thread);
            mDownloadingWriteLock.unlock();
            mDownloadExecutorService.execute(thread);
        }
    }

    /**
     * Immediate download thread.
     *
     * @param taskIds the task ids
     */
    public synchronized void immediateDownloadThread(@NonNull List<Long> taskIds) {
        DownloadChecker.checkTaskToContinue(taskIds);

        // The first mMaxDownloadThreadCount ids start at once and bypass the queue. The remaining
        // ids fall through to the second loop and are queued.
        int i = 0;
        for (; i < mMaxDownloadThreadCount && i < taskIds.size(); i++) {
            final long taskId = taskIds.get(i);
            boolean has = hasDownloadingThread(taskId);
            // A task that is already running is left alone. Otherwise any waiting copy is dropped
            // first, so the task does not run twice.
            if (!has) {
                removeWaitingThread(taskId);
                mDownloadingWriteLock.lock();
                AbsDownloadTaskThread targetDownloadThread = createDownloadThread(taskId);
                mDownloadingThreads.add(targetDownloadThread);
                mDownloadExecutorService.execute(targetDownloadThread);
                // Starting a task past the cap evicts the oldest running one. For example, with a
                // cap of 3, running [A, B, C] and id D, the list becomes [A, B, C, D]; then A is
                // removed and cancelled, and a fresh thread for A is queued behind the waiting
                // ones. This re-queue uses the thread overload, so it skips the SD card check.
                if (mDownloadingThreads.size() > mMaxDownloadThreadCount) {
                    AbsDownloadTaskThread replaceThread = mDownloadingThreads.remove(0);
                    replaceThread.cancel();
                    addDownloadThread(createDownloadThread(replaceThread.getTaskId()));
                }
                mDownloadingWriteLock.unlock();
            }
        }
        // i carries on from where the first loop stopped, so only ids past the cap are queued
        // here. These ids are checked against the waiting queue only, not the running list.
        for (; i < taskIds.size(); i++) {
            long tmpTaskId = taskIds.get(i);
            if (!hasWaitingThread(tmpTaskId)) {
                addDownloadThread(tmpTaskId);
            }
        }

    }

    /**
     * add a thread to download
     *
     * @param taskIds task id list
     */
    public synchronized void continueDownloadThread(@NonNull List<Long> taskIds) {
        DownloadChecker.checkTaskToContinue(taskIds);
        for (long taskId : taskIds) {
            // Ids that are already running or waiting are skipped, so repeated calls do not queue
            // duplicates.
            if (!hasDownloadingThread(taskId) && !hasWaitingThread(taskId)) {
                addDownloadThread(taskId);
            }
        }
    }

    /**
     * @param taskId add a thread to download a task. if the SD card is missing or not writable, reject.
     */
    synchronized private void addDownloadThread(long taskId) {
        // A rejected id is only logged; the task's stored status stays as it was.
        if (!FileUtil.isSDCardPresent()) {
            Log.e(TAG, "SDCard is not found, cannot add download thread");
        } else if (!FileUtil.isSdCardWritable()) {
            Log.e(TAG, "SDCard is not writable, cannot add download thread");
        } else {
            addDownloadThread(createDownloadThread(taskId));
        }
    }

    private void addDownloadThread(AbsDownloadTaskThread downloadThread) {
        // The manager thread is started lazily, when the first thread is queued.
        mThreadQueue.offer(downloadThread);
        if (!isAlive()) {
            startManager();
        }
    }

    /** pause an downloading task */
    public synchronized void pauseThread(@NonNull List<Long> taskIds) {
        DownloadChecker.checkTaskToPause(taskIds);
        pauseDownloadThreadWithoutCheck(taskIds);
    }

    private synchronized void pauseDownloadThreadWithoutCheck(@NonNull List<Long> taskIds) {
        for (long taskId : taskIds) {
            // The running list is searched first, then the waiting queue. Whichever removal
            // succeeds triggers exactly one STATUS_PAUSE event for that id.
            if (removeDownloadingThread(taskId)) {
                onDownloadThreadPause(DownloadTaskDao.getTask(taskId), DownloadStatus.STATUS_PAUSE);
                continue;
            }
            if (removeWaitingThread(taskId)) {
                onDownloadThreadPause(DownloadTaskDao.getTask(taskId), DownloadStatus.STATUS_PAUSE);
                continue;
            }
            // no thread found for the task: force an unfinished task into pause status
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            // A completed task keeps its status, and an id with no stored task is skipped.
            if (downloadTask != null && !downloadTask.isCompleted()) {
                Log.w(TAG, "error status" + downloadTask.getStatus().toString() + ", set task to pause status ");
                onDownloadThreadPause(downloadTask, DownloadStatus.STATUS_PAUSE);
            }
        }
    }

    /** pause all downloading task */
    public synchronized void pauseAllThread() {
        pauseAllThreadWithStatus(DownloadStatus.STATUS_PAUSE);
    }

    /**
     * Works like pauseAllThread, except every task gets STATUS_PAUSE_FOR_NETWORK_CHANGE.
     */
    public synchronized void callOnNetworkChange() {
        pauseAllThreadWithStatus(DownloadStatus.STATUS_PAUSE_FOR_NETWORK_CHANGE);
    }

    /**
     * Works like pauseAllThread, except every task gets STATUS_PAUSE_FOR_NETWORK.
     */
    public synchronized void callOnNetworkTypeError() {
        pauseAllThreadWithStatus(DownloadStatus.STATUS_PAUSE_FOR_NETWORK);
    }

    private void pauseAllThreadWithStatus(DownloadStatus pauseAllStatus) {
        // The write lock is held until both collections are empty, so no reader of the running
        // list sees a half-drained state. Each pause event sleeps 50 ms first, so the lock is held
        // for about 50 ms per task.
        mDownloadingWriteLock.lock();
        // Uses the queue's own iterator so each element can be removed during the traversal.
        Iterator<AbsDownloadTaskThread> iterator = mThreadQueue.mTaskQueue.iterator();
        while (iterator.hasNext()) {
            AbsDownloadTaskThread downloadThread = iterator.next();
            iterator.remove();
            onDownloadThreadPause(downloadThread.getDownloadTask(), pauseAllStatus);
        }
        if (!mDownloadingThreads.isEmpty()) {
            AbsDownloadTaskThread downloadThread;
            // Walks from the last index down, so remove(i) never shifts entries that are still to
            // be visited.
            for (int i = mDownloadingThreads.size() - 1; i >= 0; i--) {
                downloadThread = mDownloadingThreads.get(i);
                downloadThread.cancel();
                mDownloadingThreads.remove(i);
                onDownloadThreadPause(downloadThread.getDownloadTask(), pauseAllStatus);
            }
        }
        mDownloadingWriteLock.unlock();
    }

    /**
     * delete a task.
     *
     * @param taskIds     task id
     * @param deleteLocal is delete local resource
     */
    public synchronized void deleteDownloadThread(@NonNull List<Long> taskIds, boolean deleteLocal) {
        DownloadChecker.checkTaskToDelete(taskIds);

        for (long taskId : taskIds) {
            // Both removals always run, so a running thread is cancelled before its files are
            // deleted.
            removeDownloadingThread(taskId);
            removeWaitingThread(taskId);
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            if (downloadTask != null) {
                DownloadThreadFactory downloadThreadFactory = DownloadThreadConfig.getDownloadThreadFactory();
                if (downloadThreadFactory == null) {
                    downloadThreadFactory = new DownloadThreadFactory();
                }
                List<DownloadResource> resources = downloadTask.getResources();
                // The finally block deletes the stored task and broadcasts the delete even if
                // submitting a delete thread throws, as execute does once close has shut the pool.
                try {
                    if (deleteLocal) {
                        for (DownloadResource resource : resources) {
                            // Resource deletion runs on the pool, so the task record can be gone
                            // before the files are.
                            mDownloadExecutorService.execute(downloadThreadFactory.createDeleteResourceThread(resource));
                        }
                    }
                } finally {
                    DownloadTaskDao.deleteTask(taskId);
                    new EventDispatcher()
                            .delete(taskId)
                            .send(mContext);
                }
            }
        }
    }

    /** redownload task */
    public synchronized void reDownloadThread(@NonNull List<Long> taskIds) {
        DownloadChecker.checkTaskToReDownload(taskIds);

        // Pausing first cancels any running or waiting thread for these ids before their files are
        // deleted below.
        pauseDownloadThreadWithoutCheck(taskIds);

        for (long taskId : taskIds) {
            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            DownloadThreadFactory downloadThreadFactory = DownloadThreadConfig.getDownloadThreadFactory();
            if (downloadThreadFactory == null) {
                downloadThreadFactory = new DownloadThreadFactory();
            }
            List<DownloadResource> resources = downloadTask.getResources();
            for (DownloadResource resource : resources) {
                // run() is called directly, so deletion finishes on the calling thread before
                // clearResource runs and the tasks are queued again.
                downloadThreadFactory.createDeleteResourceThread(resource).run();
            }

            DownloadTaskDao.clearResource(taskId);

            new EventDispatcher()
                    .reDownload(taskId)
                    .send(mContext);
        }

        // The pause above removed these ids from both collections, so continueDownloadThread
        // queues every one of them again.
        continueDownloadThread(taskIds);
    }

    private boolean hasDownloadingThread(long taskId) {
        // Returns on the first match and releases the read lock on that path as well.
        if (!mDownloadingThreads.isEmpty()) {
            mDownloadingReadLock.lock();
            for (AbsDownloadTaskThread downloadThread : mDownloadingThreads) {
                if (downloadThread.getTaskId() == taskId) {
                    mDownloadingReadLock.unlock();
                    return true;
                }
            }
            mDownloadingReadLock.unlock();
        }
        return false;
    }

    private boolean hasWaitingThread(long taskId) {
        // mThreadQueue is not guarded by the read/write lock; callers reach it under this object's
        // monitor, which the run loop's poll also takes.
        if (mThreadQueue.size() > 0) {
            // Scans from the tail by index. Each get(i) walks the linked list, so a full scan is
            // quadratic in the queue length.
            for (int i = mThreadQueue.size() - 1; i >= 0; i--) {
                if (mThreadQueue.get(i).getTaskId() == taskId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reached from the pause and delete paths and from the listener's completion, error and
     * network-pause callbacks. It cancels the thread and returns true only when the thread was
     * actually taken out of the running list.
     */
    private boolean removeDownloadingThread(long taskId) {
        if (!mDownloadingThreads.isEmpty()) {
            mDownloadingWriteLock.lock();
            for (AbsDownloadTaskThread downloadThread : mDownloadingThreads) {
                if (downloadThread.getTaskId() == taskId) {
                    // cancel the thread only once it has been removed from the list
                    if (mDownloadingThreads.remove(downloadThread)) {
                        downloadThread.cancel();
                        mDownloadingWriteLock.unlock();
                        return true;
                    }
                    Log.e(TAG, "downloadThreads remove return false, taskId = " + downloadThread.getTaskId());
                    break;
                }
            }
            mDownloadingWriteLock.unlock();
        }
        return false;
    }

    private boolean removeWaitingThread(long taskId) {
        if (mThreadQueue.size() > 0) {
            for (int i = mThreadQueue.size() - 1; i >= 0; i--) {
                if (mThreadQueue.get(i).getTaskId() == taskId) {
                    // The match is found from the tail but removed by object, so the queue's first
                    // equal entry is the one taken out.
                    mThreadQueue.remove(mThreadQueue.get(i));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets downloading thread count.
     *
     * @return the downloading thread count
     */
    public int getDownloadingThreadCount() {
        return mDownloadingThreads.size();
    }

    /**
     * Gets waiting thread count.
     *
     * @return the waiting thread count
     */
    public int getWaitingThreadCount() {
        return mThreadQueue.size();
    }

    /** add mContext to create a download thread */
    private AbsDownloadTaskThread createDownloadThread(long taskId) {
        // Each listener callback receives a task as its argument and updates that object, saving
        // it with save() before broadcasting.
        DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
        DownloadThreadListener threadListener = new DownloadThreadListener() {

            // Moves the task to STATUS_PREPARING, saves it, and broadcasts a start event carrying
            // the task's current progress.
            @Override
            public void onStart(DownloadTask downloadTask) {
                downloadTask.setStatus(DownloadStatus.STATUS_PREPARING);
                downloadTask.save();
                new EventDispatcher()
                        .start(downloadTask.getTaskId(), downloadTask.getProgress())
                        .send(mContext);
            }

            @Override
            public void onPrepared(DownloadTask downloadTask) {
                downloadTask.setStatus(DownloadStatus.STATUS_DOWNLOADING);
                downloadTask.save();
                new EventDispatcher()
                        .prepared(downloadTask.getTaskId())
                        .send(mContext);
            }

            @Override
            public void onProgress(DownloadTask downloadTask, int progress) {
                downloadTask.setProgress(progress);
                downloadTask.save();
                new EventDispatcher()
                        .progress(downloadTask.getTaskId(), progress)
                        .send(mContext);
            }

            // Unlike onPauseForNetwork, this callback does not remove the thread from the running
            // list.
            @Override
            public void onPause(DownloadTask downloadTask) {
                onDownloadThreadPause(downloadTask, DownloadStatus.STATUS_PAUSE);
            }

            @Override
            public void onPauseForNetwork(DownloadTask downloadTask) {
                removeDownloadingThread(downloadTask.getTaskId());
                onDownloadThreadPause(downloadTask, DownloadStatus.STATUS_PAUSE_FOR_NETWORK);
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                Log.d(TAG, "onCompleted taskId = " + downloadTask.getTaskId());

                // Progress is forced to 100 before COMPLETED is saved. The thread leaves the
                // running list before the event is sent, which frees its slot for the next poll.
                downloadTask.setProgress(100);
                downloadTask.setStatus(DownloadStatus.STATUS_COMPLETED);
                downloadTask.save();

                removeDownloadingThread(downloadTask.getTaskId());
                new EventDispatcher()
                        .complete(downloadTask.getTaskId())
                        .send(mContext);
            }

            // The stored error and the broadcast message both come from getMessage, which can be
            // null.
            @Override
            public void onError(DownloadTask downloadTask, Throwable e) {
                e.printStackTrace();
                downloadTask.setStatus(DownloadStatus.STATUS_ERROR);
                downloadTask.setError(e.getMessage());
                downloadTask.save();

                removeDownloadingThread(downloadTask.getTaskId());
                new EventDispatcher()
                        .error(downloadTask.getTaskId(), e.getMessage())
                        .send(mContext);
            }

            // Speed is only broadcast; unlike progress, it is never saved.
            @Override
            public void onSpeed(DownloadTask downloadTask, long byteSpeed) {
                new EventDispatcher()
                        .speed(downloadTask.getTaskId(), byteSpeed)
                        .send(mContext);
            }
        };

        // Like deleteDownloadThread, a missing configured factory falls back to the default one.
        DownloadThreadFactory downloadThreadFactory = DownloadThreadConfig.getDownloadThreadFactory();
        if (downloadThreadFactory == null) {
            downloadThreadFactory = new DownloadThreadFactory();
        }
        return downloadThreadFactory
                .createTaskThread(mContext, downloadTask, threadListener);
    }

    /**
     * Waits 50 ms, then saves the pause status and broadcasts it. An interrupt during the wait
     * skips both, leaving the stored status unchanged.
     */
    private void onDownloadThreadPause(DownloadTask downloadTask, DownloadStatus pauseStatus) {
        try {
            Thread.sleep(50);

            downloadTask.setStatus(pauseStatus);
            downloadTask.save();

            new EventDispatcher()
                    .pause(downloadTask.getTaskId(), pauseStatus)
                    .send(mContext);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern with a 100 ms wait and STATUS_WAITING. It is called from
     * TaskQueue.offer when the new thread cannot start at once.
     */
    private void onDownloadThreadWait(DownloadTask downloadTask) {
        try {
            Thread.sleep(100);

            downloadTask.setStatus(DownloadStatus.STATUS_WAITING);
            downloadTask.save();

            new EventDispatcher()
                    .waiting(downloadTask.getTaskId())
                    .send(mContext);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Download thread queue
     */
    private class TaskQueue {
        /**
         * Created as a LinkedList so that get can cast it for indexed access.
         */
        private Queue<AbsDownloadTaskThread> mTaskQueue = new LinkedList<>();

        /**
         * The count is taken before the new thread is added. With a cap of 3, two running and one
         * waiting give 3 >= 3, so the new thread is marked waiting; two running and none waiting
         * give 2, and no wait event is sent.
         */
        public void offer(AbsDownloadTaskThread thread) {
            mDownloadingReadLock.lock();
            int doingOrWaitingNum = mDownloadingThreads.size() + mTaskQueue.size();
            mDownloadingReadLock.unlock();
            mTaskQueue.offer(thread);
            if (doingOrWaitingNum >= mMaxDownloadThreadCount) {
                onDownloadThreadWait(thread.getDownloadTask());
            }
        }

        /**
         * poll a waiting task, blocking until a download slot is free and a task is waiting;
         * returns null once the manager stops running or its thread is interrupted.
         *
         * @return task
         */
        public AbsDownloadTaskThread poll() {
            AbsDownloadTaskThread thread;
            while (true) {
                // Checks once a second, with no lock held while sleeping so writers are not
                // blocked. A full slot count takes priority over a queued task. The queue is read
                // under the manager's monitor, as the callers' paths that change it are.
                synchronized (DownloadThreadManager.this) {
                    if (!mIsRunning) {
                        return null;
                    }
                    mDownloadingReadLock.lock();
                    thread = mDownloadingThreads.size() >= mMaxDownloadThreadCount ? null : mTaskQueue.poll();
                    mDownloadingReadLock.unlock();
                }
                if (null != thread) {
                    return thread;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        /**
         * Returns null for an index at or past the end.
         */
        public AbsDownloadTaskThread get(int i) {
            if (i >= size()) {
                return null;
            }
            return ((LinkedList<AbsDownloadTaskThread>) mTaskQueue).get(i);
        }

        public int size() {
            return mTaskQueue.size();
        }

        /**
         * Removes by equals, dropping the first matching entry, and reports whether one was found.
         */
        public boolean remove(AbsDownloadTaskThread thread) {
            return mTaskQueue.remove(thread);
        }
    }

}
