// Stand-in for the maker's async initializer (utils.AsyncInitializer), not served by any registry: keeps the
// application context it is initialised with.
package utils;

import android.content.Context;

public final class AsyncInitializer {

    private static Context sContext;

    private AsyncInitializer() {
    }

    public static synchronized void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static synchronized Context getContext() {
        return sContext;
    }
}
