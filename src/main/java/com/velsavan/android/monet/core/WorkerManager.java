/*
 * A process-wide singleton with volatile fields, so a worker and adapter set on one thread are
 * seen by loads on any other. Nothing is set by default: getLoadWorker returns null until
 * setLoadWorker runs, and DiskKeeper and MemoryKeeper use its result directly.
 */
package com.velsavan.android.monet.core;

import com.velsavan.android.monet.core.target.LoadTargetAdapterManager;

/**
 * Holds the worker the app declared (and its target adapter) for every request.
 */
public final class WorkerManager {

    private static final WorkerManager INSTANCE = new WorkerManager();

    private volatile LoadWorker mLoadWorker;
    private volatile LoadTargetAdapterManager mTargetAdapterManager;

    private WorkerManager() {
    }

    public static WorkerManager getInstance() {
        return INSTANCE;
    }

    public void setLoadWorker(LoadWorker worker) {
        mLoadWorker = worker;
    }

    public LoadWorker getLoadWorker() {
        return mLoadWorker;
    }

    public void setTargetAdapterManager(LoadTargetAdapterManager manager) {
        mTargetAdapterManager = manager;
    }

    public LoadTargetAdapterManager getLoadTargetAdapterManager() {
        return mTargetAdapterManager;
    }
}
