// Stand-in for the maker's Hermes loader framework (com.nd.hy.android.hermes.frame.loader), not served by any registry.
package com.nd.hy.android.hermes.frame.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

/** Reads the stored rows of a model class that match a criteria, off the main thread. */
class ModelLoader<T> extends AsyncTaskLoader<List<T>> {
    private final Class<T> type;
    private final ProviderCriteria criteria;
    private List<T> data;

    ModelLoader(Context context, Class<T> type, ProviderCriteria criteria) {
        super(context);
        this.type = type;
        this.criteria = criteria;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> loadInBackground() {
        if (!Model.class.isAssignableFrom(type)) {
            return new ArrayList<T>();
        }
        From from = new Select().from((Class<? extends Model>) type);
        if (criteria != null) {
            from.where(criteria.getWhereClause(), (Object[]) criteria.getWhereParams());
        }
        List<? extends Model> rows = from.execute();
        return rows == null ? new ArrayList<T>() : (List<T>) rows;
    }

    @Override
    public void deliverResult(List<T> result) {
        data = result;
        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected void onStartLoading() {
        LoaderRegistry.add(type, this);
        if (data != null) {
            deliverResult(data);
        }
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        LoaderRegistry.remove(this);
        data = null;
    }
}
