/*
 * Lets other objects follow this activity's create, start, stop and destroy steps: they register
 * through addListener, and each lifecycle override first runs the superclass step, then calls the
 * matching method on every registered listener in the order they were added. A listener added
 * after onCreate has run gets no created callback for that instance. ListenerAdapter supplies
 * empty bodies so a listener can override only the steps it needs.
 */
package com.nd.android.sdp.common.cropimage;

import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class MonitoredActivity extends CommonBaseCompatActivity {

    /**
     * Registration order is call order, and addListener keeps each listener at most once as judged
     * by equals.
     */
    private final ArrayList<MonitoredActivity.ActivityLifecycleListener> listeners = new ArrayList();

    public MonitoredActivity() {
    }

    /**
     * A listener already present is ignored, so registering it again never doubles its callbacks.
     */
    public void addListener(MonitoredActivity.ActivityLifecycleListener listener) {
        if(!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeListener(MonitoredActivity.ActivityLifecycleListener listener) {
        this.listeners.remove(listener);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The superclass step runs first, so listeners see an activity whose base setup is done.
        super.onCreate(savedInstanceState);
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            MonitoredActivity.ActivityLifecycleListener listener = (MonitoredActivity.ActivityLifecycleListener)iterator.next();
            listener.onActivityCreated(this);
        }

    }

    protected void onDestroy() {
        // Listeners are told only after the superclass teardown has run.
        super.onDestroy();
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            MonitoredActivity.ActivityLifecycleListener listener = (MonitoredActivity.ActivityLifecycleListener)iterator.next();
            listener.onActivityDestroyed(this);
        }

    }

    protected void onStart() {
        super.onStart();
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            MonitoredActivity.ActivityLifecycleListener listener = (MonitoredActivity.ActivityLifecycleListener)iterator.next();
            listener.onActivityStarted(this);
        }

    }

    protected void onStop() {
        super.onStop();
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            MonitoredActivity.ActivityLifecycleListener listener = (MonitoredActivity.ActivityLifecycleListener)iterator.next();
            listener.onActivityStopped(this);
        }

    }

    public interface ActivityLifecycleListener {
        void onActivityCreated(MonitoredActivity activity);

        void onActivityDestroyed(MonitoredActivity activity);

        void onActivityStarted(MonitoredActivity activity);

        void onActivityStopped(MonitoredActivity activity);
    }

    public static class ListenerAdapter implements MonitoredActivity.ActivityLifecycleListener {
        public ListenerAdapter() {
        }

        public void onActivityCreated(MonitoredActivity activity) {
        }

        public void onActivityDestroyed(MonitoredActivity activity) {
        }

        public void onActivityStarted(MonitoredActivity activity) {
        }

        public void onActivityStopped(MonitoredActivity activity) {
        }
    }
}
