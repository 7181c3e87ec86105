/*
 * Callbacks for each stage of an activity's life, from created to destroyed, each given the
 * activity's context, plus a name for the observer.
 */
package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

/**
 * An observer of the app's activities, registered with AppFactory.registerLifeCycleObserver.
 */
public interface IActivityLifeCycle {

    void onCreated(Context context);

    void onStarted(Context context);

    void onResumed(Context context);

    void onPaused(Context context);

    void onStopped(Context context);

    void onDestroyed(Context context);

    String getName();
}
