// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One database: its tables (filled by the generated subclass), name and version; opens the SQLite
 * file in the FlowConfig context, creating the tables and running migrations on upgrade.
 */
public abstract class DatabaseDefinition {

    protected final List<Class<?>> models = new ArrayList<Class<?>>();
    protected final Map<String, Class<?>> modelTableNames = new HashMap<String, Class<?>>();
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<Class<?>, ModelAdapter>();
    protected final Map<Class<?>, Object> modelContainerAdapters = new HashMap<Class<?>, Object>();
    protected final Map<Integer, List<Migration>> migrationMap = new HashMap<Integer, List<Migration>>();

    private SQLiteOpenHelper mHelper;
    private DatabaseWrapper mWrapper;

    public abstract Class getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean isInMemory();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    public List<Class<?>> getModelClasses() {
        return models;
    }

    public Class<?> getModelClassForName(String tableName) {
        return modelTableNames.get(tableName);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (mWrapper == null) {
            mHelper = new SQLiteOpenHelper(FlowManager.getConfig().getContext(),
                    isInMemory() ? null : getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onConfigure(SQLiteDatabase db) {
                    db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Only the table creation queries run here. When DBFlow's own helper first
                    // creates the file, it also runs the registered migrations and any migration
                    // scripts in the app's assets; this stub does neither.
                    AndroidDatabase wrapper = new AndroidDatabase(db);
                    for (Class<?> model : models) {
                        wrapper.execSQL(modelAdapters.get(model).getCreationQuery());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onCreate(db);
                    AndroidDatabase wrapper = new AndroidDatabase(db);
                    // Only migrations registered in migrationMap run. DBFlow also reads
                    // per-version SQL scripts from the app's assets, which this stub skips, and
                    // this stub never consults backupEnabled or areConsistencyChecksEnabled.
                    for (int version = oldVersion + 1; version <= newVersion; version++) {
                        List<Migration> migrations = migrationMap.get(version);
                        if (migrations == null) {
                            continue;
                        }
                        for (Migration migration : migrations) {
                            migration.onPreMigrate();
                            migration.migrate(wrapper);
                            migration.onPostMigrate();
                        }
                    }
                }
            };
            mWrapper = new AndroidDatabase(mHelper.getWritableDatabase());
        }
        return mWrapper;
    }

    /** Runs the work in one transaction on this database. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper wrapper = getWritableDatabase();
        wrapper.beginTransaction();
        try {
            transaction.execute(wrapper);
            wrapper.setTransactionSuccessful();
        } finally {
            wrapper.endTransaction();
        }
    }

    /** Closes the open file; the next use opens it again. */
    public synchronized void close() {
        if (mHelper != null) {
            mHelper.close();
        }
        mHelper = null;
        mWrapper = null;
    }

    /** A transaction whose work runs off the calling thread once executed. */
    public com.raizlabs.android.dbflow.structure.database.transaction.Transaction.Builder beginTransactionAsync(
            ITransaction transaction) {
        return new com.raizlabs.android.dbflow.structure.database.transaction.Transaction.Builder(transaction, this);
    }
}
