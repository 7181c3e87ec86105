// Stand-in for the maker's Hermes loader framework (com.nd.hy.android.hermes.frame.loader), not served by any registry.
package com.nd.hy.android.hermes.frame.loader;

import android.support.v4.content.Loader;

import java.util.ArrayList;
import java.util.List;

/** Started loaders, by the model class they read; ModelDao asks them to read again. */
final class LoaderRegistry {
    private static final List<Object[]> LOADERS = new ArrayList<Object[]>();

    private LoaderRegistry() {
    }

    static synchronized void add(Class<?> type, Loader<?> loader) {
        LOADERS.add(new Object[]{type, loader});
    }

    static synchronized void remove(Loader<?> loader) {
        for (int i = LOADERS.size() - 1; i >= 0; i--) {
            if (LOADERS.get(i)[1] == loader) {
                LOADERS.remove(i);
            }
        }
    }

    static void notifyChanged(Class<?> type) {
        final List<Loader<?>> hit = new ArrayList<Loader<?>>();
        synchronized (LoaderRegistry.class) {
            for (Object[] e : LOADERS) {
                if (e[0] == type) {
                    hit.add((Loader<?>) e[1]);
                }
            }
        }
        if (hit.isEmpty()) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Loader<?> l : hit) {
                    l.onContentChanged();
                }
            }
        });
    }
}
