/*
 * Adapts DbModelLoader to a listener that wants a single object: the loader reads every matching
 * row, and onLoadFinished passes on only the first. The criteria's where clause and parameters are
 * read each time a loader is created. The listener therefore hears again whenever DbBaseModelDao
 * rewrites that model.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * Loader callbacks that hand the first cached row of a model matching a criteria (or null) to a
 * listener, again each time it changes.
 */
public class DbBasicDataLoader<T> implements LoaderManager.LoaderCallbacks<List<T>> {

    private final Class<T> mClass;
    private final IUpdateListener<T> mListener;
    private final ProviderCriteria mCriteria;

    public DbBasicDataLoader(Class<T> clazz, IUpdateListener<T> listener, ProviderCriteria criteria) {
        mClass = clazz;
        mListener = listener;
        mCriteria = criteria;
    }

    @Override
    public Loader<List<T>> onCreateLoader(int id, Bundle args) {
        // The id and args from LoaderManager are not used; every loader gets the criteria given at
        // construction.
        return new DbModelLoader<>(AppContextUtil.getContext(), mClass, mCriteria.getWhereClause(),
                mCriteria.getWhereParams());
    }

    @Override
    public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        if (mListener != null) {
            // An empty or missing result is passed on as null, so the listener must treat null as
            // "nothing cached".
            mListener.onUpdate(data == null || data.isEmpty() ? null : data.get(0));
        }
    }

    @Override
    public void onLoaderReset(Loader<List<T>> loader) {
    }
}
