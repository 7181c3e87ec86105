// Stand-in for the maker's document reader SDK (com.nd.hy.android.reader), not served by any registry.
package com.nd.hy.android.reader.core.listener;

import com.nd.hy.android.reader.core.model.Document;

/** Progress and result of loading a document through a ContentProvider. */
public interface OnDocLoadingListener {

    void onDocLoadingStart();

    void onDocLoading(int percent);

    void onDocLoadingComplete(Document document);

    void onDocLoadingFailed(Exception e);
}
