/*
 * Carries the context and the executor handed to AppFactory; its fields are public, and
 * getExecutor reads mTaskExecutor directly, so a swapped executor takes effect at once.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * What the application hands the app factory at its start: its context and the executor of the
 * components' background work.
 */
public class AppFactoryConfig {

    public Context context;
    public Executor mTaskExecutor;

    public AppFactoryConfig(Context context) {
        this.context = context;
        // A cached pool creates threads on demand and reuses idle ones, so background work has no
        // fixed thread limit.
        this.mTaskExecutor = Executors.newCachedThreadPool();
    }

    public Context getContext() {
        return context;
    }
}
