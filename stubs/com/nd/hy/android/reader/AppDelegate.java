// Stand-in for the maker's document reader SDK (com.nd.hy.android.reader), not served by any registry.
package com.nd.hy.android.reader;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/** What the reader asks of the screen that hosts it. */
public abstract class AppDelegate<T> {

    protected T mDelegate;

    public AppDelegate(T delegate) {
        mDelegate = delegate;
    }

    public abstract void setFullScreen(boolean fullScreen);

    public abstract FragmentManager getFragmentManager();

    public abstract Context getContext();

    public abstract boolean isFullScreen();

    public abstract void finish(ReaderPlayer readerPlayer);
}
