// Stand-in for the maker's Hermes loader framework (com.nd.hy.android.hermes.frame.loader), not served by any registry.
package com.nd.hy.android.hermes.frame.loader;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/** Loader callbacks that hand the first stored row of a class matching a criteria (or null) to a listener. */
public class BasicDataLoader<T> implements LoaderManager.LoaderCallbacks<List<T>> {
    private final Class<T> type;
    private final IUpdateListener<T> listener;
    private final ProviderCriteria criteria;

    public BasicDataLoader(Class<T> type, IUpdateListener<T> listener, ProviderCriteria criteria) {
        this.type = type;
        this.listener = listener;
        this.criteria = criteria;
    }

    @Override
    public Loader<List<T>> onCreateLoader(int id, Bundle args) {
        return new ModelLoader<T>(AppContextUtil.getContext(), type, criteria);
    }

    @Override
    public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        if (listener != null) {
            listener.onUpdate(data == null || data.isEmpty() ? null : data.get(0));
        }
    }

    @Override
    public void onLoaderReset(Loader<List<T>> loader) {
    }
}
