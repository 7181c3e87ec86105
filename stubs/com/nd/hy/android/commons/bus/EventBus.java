// Stand-in for the maker's hy-android commons event bus (com.nd.hy.android.commons.bus), not served by any registry.
package com.nd.hy.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events by name within the process, delivered on the main thread. A sticky event is kept (last data
 * per name) and handed to every receiver that registers for its name later, until it is cleared.
 */
public class EventBus {
    private static final Object NO_DATA = new Object();
    private static final Map<String, List<EventReceiver>> RECEIVERS = new HashMap<String, List<EventReceiver>>();
    private static final Map<Object, List<MethodReceiver>> ANNOTATED = new HashMap<Object, List<MethodReceiver>>();
    private static final Map<String, Object> STICKY = new HashMap<String, Object>();
    private static Handler sMain;

    public static void postEvent(String name) {
        postEvent(name, null);
    }

    public static void postEvent(String name, Object data) {
        List<EventReceiver> targets;
        synchronized (EventBus.class) {
            List<EventReceiver> list = RECEIVERS.get(name);
            targets = list == null ? new ArrayList<EventReceiver>() : new ArrayList<EventReceiver>(list);
        }
        for (EventReceiver receiver : targets) {
            deliver(receiver, name, data);
        }
    }

    public static void postEventSticky(String name) {
        postEventSticky(name, null);
    }

    public static void postEventSticky(String name, Object data) {
        synchronized (EventBus.class) {
            STICKY.put(name, data == null ? NO_DATA : data);
        }
        postEvent(name, data);
    }

    public static synchronized void clearStickyEvents(String... names) {
        if (names == null || names.length == 0) {
            STICKY.clear();
            return;
        }
        for (String name : names) {
            STICKY.remove(name);
        }
    }

    public static void registerReceiver(EventReceiver receiver, String... names) {
        Map<String, Object> sticky = new HashMap<String, Object>();
        synchronized (EventBus.class) {
            for (String name : names) {
                List<EventReceiver> list = RECEIVERS.get(name);
                if (list == null) {
                    list = new ArrayList<EventReceiver>();
                    RECEIVERS.put(name, list);
                }
                if (!list.contains(receiver)) {
                    list.add(receiver);
                }
                if (STICKY.containsKey(name)) {
                    sticky.put(name, STICKY.get(name));
                }
            }
        }
        for (Map.Entry<String, Object> e : sticky.entrySet()) {
            deliver(receiver, e.getKey(), e.getValue() == NO_DATA ? null : e.getValue());
        }
    }

    public static synchronized void unregisterReceiver(EventReceiver receiver) {
        for (List<EventReceiver> list : RECEIVERS.values()) {
            list.remove(receiver);
        }
    }

    /** Registers each @ReceiveEvents method of target (and of its superclasses) for its names, once per target. */
    public static void registerAnnotatedReceiver(Object target) {
        synchronized (EventBus.class) {
            if (ANNOTATED.containsKey(target)) {
                return;
            }
        }
        List<MethodReceiver> receivers = new ArrayList<MethodReceiver>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                ReceiveEvents ann = m.getAnnotation(ReceiveEvents.class);
                if (ann != null) {
                    m.setAccessible(true);
                    MethodReceiver r = new MethodReceiver(target, m);
                    receivers.add(r);
                    registerReceiver(r, ann.name());
                }
            }
        }
        synchronized (EventBus.class) {
            ANNOTATED.put(target, receivers);
        }
    }

    public static void unregisterAnnotatedReceiver(Object target) {
        List<MethodReceiver> receivers;
        synchronized (EventBus.class) {
            receivers = ANNOTATED.remove(target);
        }
        if (receivers != null) {
            for (MethodReceiver r : receivers) {
                unregisterReceiver(r);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final EventReceiver receiver, final String name, final Object data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            receiver.onEvent(name, data);
            return;
        }
        synchronized (EventBus.class) {
            if (sMain == null) {
                sMain = new Handler(Looper.getMainLooper());
            }
        }
        sMain.post(new Runnable() {
            @Override
            public void run() {
                receiver.onEvent(name, data);
            }
        });
    }

    /** Calls an annotated method with no argument, the data, or the name and the data. */
    private static final class MethodReceiver implements EventReceiver<Object> {
        private final Object target;
        private final Method method;

        MethodReceiver(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        @Override
        public void onEvent(String name, Object data) {
            try {
                switch (method.getParameterTypes().length) {
                    case 0:
                        method.invoke(target);
                        break;
                    case 1:
                        method.invoke(target, data);
                        break;
                    default:
                        method.invoke(target, name, data);
                        break;
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("event " + name + " to " + method, e);
            }
        }
    }
}
