// Stand-in for the maker's android commons event bus (com.nd.android.commons.bus), not served by any registry.
package com.nd.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events by name within the process, delivered on the main thread to the receivers registered
 * for the name.
 */
public class EventBus {
    private static final Map<String, List<EventReceiver>> RECEIVERS = new HashMap<String, List<EventReceiver>>();
    private static Handler sMain;

    public static void postEvent(String name) {
        postEvent(name, null);
    }

    @SuppressWarnings("unchecked")
    public static void postEvent(final String name, final Object data) {
        final List<EventReceiver> targets;
        synchronized (EventBus.class) {
            List<EventReceiver> list = RECEIVERS.get(name);
            if (list == null || list.isEmpty()) {
                return;
            }
            targets = new ArrayList<EventReceiver>(list);
            if (sMain == null) {
                sMain = new Handler(Looper.getMainLooper());
            }
        }
        Runnable post = new Runnable() {
            @Override
            public void run() {
                for (EventReceiver receiver : targets) {
                    receiver.onEvent(name, data);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            post.run();
        } else {
            sMain.post(post);
        }
    }

    public static synchronized void registerReceiver(EventReceiver receiver, String... names) {
        for (String name : names) {
            List<EventReceiver> list = RECEIVERS.get(name);
            if (list == null) {
                list = new ArrayList<EventReceiver>();
                RECEIVERS.put(name, list);
            }
            if (!list.contains(receiver)) {
                list.add(receiver);
            }
        }
    }

    public static synchronized void unregisterReceiver(EventReceiver receiver) {
        for (List<EventReceiver> list : RECEIVERS.values()) {
            list.remove(receiver);
        }
    }
}
