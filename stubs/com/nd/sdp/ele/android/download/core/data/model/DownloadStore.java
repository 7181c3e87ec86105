// Stand-in for the maker's DBFlow-based download SDK (com.nd.sdp.ele.android.download.core), whose
// data.model package the first commit holds no file of and no registry serves.
package com.nd.sdp.ele.android.download.core.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * The SDK's "hy_download" DBFlow database and its three tables (tasks, repositories, resources).
 */
public final class DownloadStore {

    public static final String DATABASE = "hy_download";

    private static boolean sTablesReady;

    private DownloadStore() {
    }

    /** Registers the database with DBFlow (the holder below) and creates the tables once. */
    public static synchronized DatabaseWrapper db() {
        try {
            FlowManager.getConfig();
        } catch (IllegalStateException notInitialised) {
            FlowManager.init(new FlowConfig.Builder(AppContextUtil.getContext()).build());
        }
        FlowManager.initModule(Holder.class);
        DatabaseWrapper db = FlowManager.getDatabase(DATABASE).getWritableDatabase();
        if (!sTablesReady) {
            db.execSQL("CREATE TABLE IF NOT EXISTS DownloadTask (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " title TEXT, extraData TEXT, status TEXT, progress INTEGER, fileSize INTEGER, error TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS ResourceRepository (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " name TEXT, uri TEXT, extraData TEXT, consume INTEGER, task INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS DownloadResource (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " uri TEXT, title TEXT, fileSize INTEGER, extraData TEXT, localPath TEXT, status TEXT,"
                    + " progress INTEGER, contentType TEXT, md5 TEXT, repository INTEGER, task INTEGER)");
            sTablesReady = true;
        }
        return db;
    }

    /** Inserts the row when id is 0, else rewrites it; returns the row id. */
    static long save(String table, long id, ContentValues values) {
        DatabaseWrapper db = db();
        if (id > 0) {
            db.updateWithOnConflict(table, values, "_id=?", new String[]{String.valueOf(id)},
                    SQLiteDatabase.CONFLICT_REPLACE);
            return id;
        }
        return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    static Cursor query(String table, String selection, String... args) {
        return db().query(table, null, selection, args, null, null, "_id");
    }

    static String string(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    static long number(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }

    static DownloadStatus status(Cursor c) {
        String name = string(c, "status");
        return name == null ? DownloadStatus.STATUS_UNDEFINED : DownloadStatus.valueOf(name);
    }

    public static DownloadTask task(long taskId) {
        return DownloadTask.load(taskId);
    }

    public static DownloadResource first(String selection, String... args) {
        java.util.List<DownloadResource> list = DownloadResource.read(selection, args);
        return list.isEmpty() ? null : list.get(0);
    }

    /** DBFlow's holder for the download database. */
    public static final class Holder extends DatabaseHolder {
        public Holder() {
            new Definition(this);
        }
    }

    static final class Definition extends DatabaseDefinition {
        Definition(DatabaseHolder holder) {
            holder.putDatabaseForTable(DownloadTask.class, this);
            holder.putDatabaseForTable(ResourceRepository.class, this);
            holder.putDatabaseForTable(DownloadResource.class, this);
        }

        @Override
        public Class getAssociatedDatabaseClassFile() {
            return DownloadStore.class;
        }

        @Override
        public boolean isForeignKeysSupported() {
            return false;
        }

        @Override
        public boolean isInMemory() {
            return false;
        }

        @Override
        public boolean backupEnabled() {
            return false;
        }

        @Override
        public boolean areConsistencyChecksEnabled() {
            return false;
        }

        @Override
        public int getDatabaseVersion() {
            return 1;
        }

        @Override
        public String getDatabaseName() {
            return DATABASE;
        }
    }
}
