// Stand-in for the maker's e-learning app-factory wrapper (com.nd.hy.android.frame.EleAppFactory),
// not served by any registry. It hands a page url to the host's AppFactory (reached through
// reflection: stand-ins compile before the host).
package com.nd.hy.android.frame;

import android.content.Context;

public final class EleAppFactory {
    private static final EleAppFactory INSTANCE = new EleAppFactory();

    private EleAppFactory() {
    }

    public static EleAppFactory getInstance() {
        return INSTANCE;
    }

    /** Opens the page of a url such as "cmp://namespace.name/page?key=value". */
    public void goPage(Context context, String url) {
        try {
            Class<?> appFactory = Class.forName("com.nd.smartcan.appfactory.AppFactory");
            Object host = appFactory.getMethod("instance").invoke(null);
            appFactory.getMethod("goPage", Context.class, String.class).invoke(host, context, url);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no app factory host", e);
        }
    }
}
