/*
 * Adapts DbModelLoader to a listener that takes whole lists. The selection, given by the criteria
 * or by setSelection, goes into each loader created. Every result list, including an empty one,
 * reaches the listener unchanged, first when loading finishes and again after each write to the
 * model.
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
 * Loader callbacks that hand the cached rows of a model matching a selection to a listener, again
 * each time they change.
 */
public class DbBasicListLoader<T> implements LoaderManager.LoaderCallbacks<List<T>> {

    private final Class<T> mClass;
    private final IUpdateListener<List<T>> mListener;
    private String mSelection;
    private String[] mSelectionArgs;

    /**
     * Without criteria the selection stays null, and the loader then reads every row of the
     * model's table.
     */
    public DbBasicListLoader(Class<T> clazz, IUpdateListener<List<T>> listener) {
        mClass = clazz;
        mListener = listener;
    }

    public DbBasicListLoader(Class<T> clazz, IUpdateListener<List<T>> listener, ProviderCriteria criteria) {
        this(clazz, listener);
        setSelection(criteria.getWhereClause(), criteria.getWhereParams());
    }

    /**
     * Only loaders created after this call use the new selection, because DbModelLoader copies it
     * into final fields; a running loader must be restarted through the LoaderManager to pick it
     * up.
     */
    public void setSelection(String selection, String[] selectionArgs) {
        mSelection = selection;
        mSelectionArgs = selectionArgs;
    }

    @Override
    public Loader<List<T>> onCreateLoader(int id, Bundle args) {
        return new DbModelLoader<>(AppContextUtil.getContext(), mClass, mSelection, mSelectionArgs);
    }

    @Override
    public void onLoadFinished(Loader<List<T>> loader, List<T> data) {
        if (mListener != null) {
            // DbModelLoader returns an empty list when no row matches, so the listener gets an
            // empty list here, not null.
            mListener.onUpdate(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<T>> loader) {
    }
}
