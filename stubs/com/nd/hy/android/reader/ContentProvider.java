// Stand-in for the maker's document reader SDK (com.nd.hy.android.reader), not served by any registry.
package com.nd.hy.android.reader;

import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;

/** Supplies the document a ReaderPlayer opens. */
public abstract class ContentProvider {

    public abstract void load(OnDocLoadingListener onDocLoadingListener);
}
