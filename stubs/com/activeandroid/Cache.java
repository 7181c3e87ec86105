// Stand-in for the maker's build of the ActiveAndroid ORM (com.activeandroid), not served by any registry.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/** Holds the open database and the table description of each model class. */
public final class Cache {
    public static final String DATABASE_NAME = "Application.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<Class<?>, TableInfo>();

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        if (sHelper != null && sContext == context) {
            return;
        }
        sContext = context;
        sTables.clear();
        sHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize() was not called");
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * The table of a model class, created in the database on first use. The SQL runs outside this
     * class's lock, so a thread inside a transaction that needs the lock can't deadlock with it.
     */
    public static TableInfo getTableInfo(Class<?> type) {
        TableInfo info;
        SQLiteDatabase db;
        synchronized (Cache.class) {
            info = sTables.get(type);
            if (info != null) {
                return info;
            }
            info = new TableInfo(type);
            db = openDatabase();
        }
        db.execSQL(info.createSql());
        for (String sql : info.indexSql()) {
            db.execSQL(sql);
        }
        synchronized (Cache.class) {
            sTables.put(type, info);
        }
        return info;
    }

    public static synchronized Context getContext() {
        return sContext;
    }
}
