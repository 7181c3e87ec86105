// Stand-in for the maker's Hermes loader framework (com.nd.hy.android.hermes.frame.loader), not served by any registry.
package com.nd.hy.android.hermes.frame.loader;

import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * Replaces the stored rows of a model class that match a criteria with new ones (ActiveAndroid
 * tables), then tells the loaders of that class to read again.
 */
public class ModelDao<T> {
    private final Class<T> type;
    private final String selection;
    private final String[] selectionArgs;

    public ModelDao(Class<T> type, ProviderCriteria criteria) {
        this(type, criteria == null ? null : criteria.getWhereClause(),
                criteria == null ? null : criteria.getWhereParams());
    }

    /** All rows of the class. */
    public ModelDao(Class<T> type) {
        this(type, null, null);
    }

    public ModelDao(Class<T> type, String selection, String[] selectionArgs) {
        this.type = type;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    public void update(T item) {
        deleteMatching();
        if (item instanceof Model) {
            ((Model) item).save();
        }
        LoaderRegistry.notifyChanged(type);
    }

    /** Rows of the criteria are replaced by the list; from > 0 keeps the stored ones (a next page). */
    public void updateList(List<T> items, int from) {
        if (from <= 0) {
            deleteMatching();
        }
        if (items != null) {
            for (T item : items) {
                if (item instanceof Model) {
                    ((Model) item).save();
                }
            }
        }
        LoaderRegistry.notifyChanged(type);
    }

    @SuppressWarnings("unchecked")
    private void deleteMatching() {
        if (!Model.class.isAssignableFrom(type)) {
            return;
        }
        Class<? extends Model> m = (Class<? extends Model>) type;
        if (selection == null || selection.length() == 0) {
            new Delete().from(m).execute();
        } else {
            new Delete().from(m).where(selection, (Object[]) selectionArgs).execute();
        }
    }
}
