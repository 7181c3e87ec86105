// Stand-in for the outside "utils" library's event broadcaster (not served by any registry).
package utils.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners registered under an event name; a broadcast of that name calls each one's onLogin on
 * the main thread.
 */
public final class ActEventBroadcaster {

    private static final ActEventBroadcaster INSTANCE = new ActEventBroadcaster();

    private final Map<String, List<DownloadLifecycle>> mListeners = new HashMap<>();

    private ActEventBroadcaster() {
    }

    public static ActEventBroadcaster getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String event, DownloadLifecycle listener) {
        List<DownloadLifecycle> list = mListeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(event, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(String event, DownloadLifecycle listener) {
        List<DownloadLifecycle> list = mListeners.get(event);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void sendBroadcast(String event) {
        final List<DownloadLifecycle> copy;
        synchronized (this) {
            List<DownloadLifecycle> list = mListeners.get(event);
            copy = list == null ? new ArrayList<DownloadLifecycle>() : new ArrayList<>(list);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (DownloadLifecycle listener : copy) {
                    listener.onLogin();
                }
            }
        });
    }
}
