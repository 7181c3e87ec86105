/*
 * Loads the cached rows of one model class on a background thread and keeps them current. Started
 * loaders sit in a shared static list. After each write, DbBaseModelDao calls notifyChanged, which
 * finds the loaders of that class and marks their content changed on the main thread. A started
 * loader then reloads at once; a stopped one reloads when it starts again. The last result is
 * kept, so a restart hands it over before any new read finishes.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.AsyncTaskLoader;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cached rows of a DBFlow model that match a selection, off the main thread, and reads
 * them again each time DbBaseModelDao replaces rows of that model.
 */
class DbModelLoader<T> extends AsyncTaskLoader<List<T>> {

    /**
     * Shared between threads: the writing thread searches it in notifyChanged while the main
     * thread adds and removes entries, so every access holds its lock. A loader stays in it from
     * its first start until reset, including while stopped.
     */
    private static final List<DbModelLoader<?>> STARTED = new ArrayList<>();

    private final Class<T> mClass;
    private final String mSelection;
    private final String[] mSelectionArgs;
    private List<T> mData;

    DbModelLoader(Context context, Class<T> clazz, String selection, String[] selectionArgs) {
        super(context);
        mClass = clazz;
        mSelection = selection;
        mSelectionArgs = selectionArgs;
    }

    @Override
    public List<T> loadInBackground() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(mClass);
        // The selection is pasted into the SQL as given, and its "?" placeholders are bound from
        // mSelectionArgs, so their count must match; a null or empty selection reads the whole
        // table.
        String query = "SELECT * FROM " + adapter.getTableName()
                + (mSelection == null || mSelection.isEmpty() ? "" : " WHERE " + mSelection);
        List<T> rows = new ArrayList<>();
        Cursor cursor = FlowManager.getDatabaseForTable(mClass).getWritableDatabase().rawQuery(query, mSelectionArgs);
        try {
            while (cursor.moveToNext()) {
                rows.add(adapter.loadFromCursor(cursor));
            }
        } finally {
            // Closing in finally frees the cursor even when a row fails to load.
            cursor.close();
        }
        return rows;
    }

    @Override
    public void deliverResult(List<T> data) {
        // The result is kept even while the loader is stopped, so onStartLoading can hand it over
        // later.
        mData = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        synchronized (STARTED) {
            if (!STARTED.contains(this)) {
                STARTED.add(this);
            }
        }
        if (mData != null) {
            deliverResult(mData);
        }
        // Reads again when a change arrived while stopped or when nothing has been loaded yet;
        // otherwise the redelivered cache stands.
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // The loader stays in STARTED here, so a change while it is stopped still reaches
        // onContentChanged and is picked up at the next start.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        synchronized (STARTED) {
            STARTED.remove(this);
        }
        mData = null;
    }

    /** Asks every started loader of the model to read again, on the main thread. */
    static void notifyChanged(Class<?> clazz) {
        // Matches are copied out under the lock, so the main-thread loop neither holds the lock
        // nor sees the list change; classes are compared by identity.
        final List<DbModelLoader<?>> hit = new ArrayList<>();
        synchronized (STARTED) {
            for (DbModelLoader<?> loader : STARTED) {
                if (loader.mClass == clazz) {
                    hit.add(loader);
                }
            }
        }
        if (hit.isEmpty()) {
            return;
        }
        // Loader state is changed on the main thread, while the writer may run on any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (DbModelLoader<?> loader : hit) {
                    loader.onContentChanged();
                }
            }
        });
    }
}
