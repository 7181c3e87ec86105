// Stand-in for the maker's build of the ActiveAndroid ORM (com.activeandroid), not served by any registry.
// As in ActiveAndroid, a table's row is one object per id: each load refreshes the object the caller holds.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** Holds the open database, the table description of each model class and the objects of its rows. */
public final class Cache {
    public static final String DATABASE_NAME = "Application.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<Class<?>, TableInfo>();
    // "table@id" to the object of that row, while some caller still holds it
    private static final Map<String, WeakReference<Model>> sEntities = new HashMap<String, WeakReference<Model>>();

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        if (sHelper != null && sContext == context) {
            return;
        }
        sContext = context;
        sTables.clear();
        synchronized (sEntities) {
            sEntities.clear();
        }
        // The version is fixed at 1 and upgrades do nothing, unlike ActiveAndroid, which reads the
        // version from the manifest and runs migration scripts.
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
        // Tables are created lazily, one class at a time, where ActiveAndroid creates every
        // registered model's table when the database is created.
        db.execSQL(info.createSql());
        for (String sql : info.indexSql()) {
            db.execSQL(sql);
        }
        synchronized (Cache.class) {
            sTables.put(type, info);
        }
        return info;
    }

    /** The object of a table's row that a caller still holds, or null. */
    static Model getEntity(String table, long id) {
        synchronized (sEntities) {
            WeakReference<Model> held = sEntities.get(table + "@" + id);
            return held == null ? null : held.get();
        }
    }

    /** The object of a table's row: the one still held, else a new one of type, held from now on. */
    static Model entity(Class<? extends Model> type, String table, long id) throws ReflectiveOperationException {
        synchronized (sEntities) {
            Model model = getEntity(table, id);
            if (model == null) {
                model = type.getDeclaredConstructor().newInstance();
                model.setId(id);
                addEntity(table, model);
            }
            return model;
        }
    }

    static void addEntity(String table, Model model) {
        synchronized (sEntities) {
            sEntities.put(table + "@" + model.getId(), new WeakReference<Model>(model));
        }
    }

    static void removeEntity(String table, long id) {
        synchronized (sEntities) {
            sEntities.remove(table + "@" + id);
        }
    }

    public static synchronized Context getContext() {
        return sContext;
    }
}
