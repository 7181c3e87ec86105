// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.runtime;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A ContentProvider over one DBFlow database; a bulk insert runs the subclass's single-row insert
 * for each row in one transaction.
 */
public abstract class BaseContentProvider extends ContentProvider {

    protected abstract String getDatabaseName();

    /**
     * In this stub onCreate only returns true, while DBFlow's BaseContentProvider also initializes
     * FlowManager or its database module here.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        DatabaseWrapper database = FlowManager.getDatabase(getDatabaseName()).getWritableDatabase();
        int count = 0;
        database.beginTransaction();
        try {
            for (ContentValues contentValues : values) {
                count += bulkInsert(uri, contentValues);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** Inserts one row; 1 when it was inserted, else 0. */
    protected abstract int bulkInsert(Uri uri, ContentValues contentValues);
}
