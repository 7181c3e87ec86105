/*
 * Screens subscribe to events by name with registerEvent. That call registers the name with the
 * life component and records the screen in a static list of live screens. When the component
 * receives an event, it calls dispatchEvent, which hands the event to every live screen that
 * registered that name. onDestroy removes the screen, so destroyed screens are no longer called.
 */
package com.nd.pbl.pblcomponent.base;

import com.nd.sdp.star.starmodule.ui.StarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the life screens: loadData() refreshes the screen, and a screen that registers an
 * event gets it in onEvent while it lives (the life component receives it from the host).
 */
public abstract class BaseActivity extends StarActivity {

    /**
     * Shared by all screens and guarded by its own lock; a screen stays in it until onDestroy.
     */
    private static final List<BaseActivity> LIVE = new ArrayList<BaseActivity>();

    private final List<String> mEvents = new ArrayList<String>();

    /** Reloads the screen's data. */
    public void loadData() {
    }

    protected void registerEvent(String event) {
        LifeComponent component = LifeComponent.instance();
        // If the component is not initialised yet, the name is only recorded locally.
        if (component != null) {
            component.registerEvent(event);
        }
        synchronized (LIVE) {
            // Registering a name twice stores it twice, but the screen still gets one call per
            // dispatch, since dispatch only checks contains.
            mEvents.add(event);
            if (!LIVE.contains(this)) {
                LIVE.add(this);
            }
        }
    }

    /** An event this screen registered. */
    protected void onEvent(String eventName, Map data) {
    }

    @Override
    protected void onDestroy() {
        synchronized (LIVE) {
            LIVE.remove(this);
        }
        super.onDestroy();
    }

    /** Hands an event to every live screen that registered it. */
    static void dispatchEvent(String eventName, Map data) {
        // Targets are collected under the lock and called after it is released. This way an
        // onEvent that registers events or destroys a screen cannot change LIVE while it is being
        // walked.
        List<BaseActivity> targets = new ArrayList<BaseActivity>();
        synchronized (LIVE) {
            for (BaseActivity activity : LIVE) {
                if (activity.mEvents.contains(eventName)) {
                    targets.add(activity);
                }
            }
        }
        for (BaseActivity activity : targets) {
            activity.onEvent(eventName, data);
        }
    }
}
