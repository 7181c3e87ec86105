/*
 * Singleton that holds one SQLite database at a time in the app's private storage, named after the
 * user id, such as "org_42.db" for uid 42. connect reuses the held handle and opens the file again
 * only when none is held or it was closed; disconnect closes it and clears the field.
 */
package com.nd.social3.org.internal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the org database of the signed-in user and closes it on logout.
 */
public final class DatabaseFactory {

    private static final DatabaseFactory INSTANCE = new DatabaseFactory();

    private SQLiteDatabase mDatabase;

    private DatabaseFactory() {
    }

    public static DatabaseFactory instance() {
        return INSTANCE;
    }

    public synchronized SQLiteDatabase connect(Context context, long uid) {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = context.openOrCreateDatabase("org_" + uid + ".db", Context.MODE_PRIVATE, null);
        }
        return mDatabase;
    }

    public synchronized void disconnect() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}
