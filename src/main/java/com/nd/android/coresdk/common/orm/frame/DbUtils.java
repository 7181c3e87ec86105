/*
 * Keeps one DbUtils per database name in a static map and maps entity classes to tables through
 * Table, which knows each table's name, id column and row conversions. Every read or write first
 * goes through table(), which creates the table and runs its after-create statements the first
 * time a Table is used. Callers get an instance from create(), which also stamps the version and
 * calls the upgrade listener. SQLite and mapping errors come out as DbException.
 */
package com.nd.android.coresdk.common.orm.frame;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.android.coresdk.common.orm.frame.table.Table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM SDK's small ORM over SQLite: entities map to tables through the annotations in
 * frame.annotation; a table is created the first time it is used. Values always go in as bound
 * arguments.
 */
public class DbUtils {

    /**
     * Told when the database is opened with a newer version than the one stored in it.
     */
    public interface DbUpgradeListener {
        /**
         * oldVersion is never 0 when this is called.
         */
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * Keyed by database name and touched only inside the synchronized create; no entry is removed
     * here.
     */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    private final String dbName;

    private DbUtils(SQLiteDatabase database, String dbName) {
        this.database = database;
        this.dbName = dbName;
    }

    /**
     * The database of this name (one instance per name), upgraded to {@code dbVersion}.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener listener) {
        // A later create with the same name returns the cached instance, whatever context it is
        // given.
        DbUtils db = INSTANCES.get(dbName);
        // a database closed under the instance (its app gone) is opened again
        if (db == null || !db.database.isOpen()) {
            // MODE_PRIVATE keeps the file to this app.
            SQLiteDatabase database = context.getApplicationContext()
                    .openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            db = new DbUtils(database, dbName);
            INSTANCES.put(dbName, db);
        }
        SQLiteDatabase database = db.database;
        // The check runs on every create, not only on opening: with version 3 stored and 4 asked,
        // the listener gets (db, 3, 4) and 4 is stored, so the next call with 4 does nothing.
        int oldVersion = database.getVersion();
        if (oldVersion != dbVersion) {
            // A new file reports version 0 and is only stamped, with no listener call; its tables
            // are created later by table().
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            // The version is stored even without a listener, so the upgrade is not retried; if the
            // listener throws, this line is skipped and the next create tries the upgrade again.
            database.setVersion(dbVersion);
        }
        return db;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public String getDatabaseName() {
        return dbName;
    }

    private Table table(Class<?> entityType, String tableName) throws DbException {
        Table table = Table.get(this, entityType, tableName);
        // The flag on the Table makes the existence check and creation happen once per Table
        // object; later calls run no SQL here.
        if (!table.isCheckedDatabase()) {
            try {
                if (!exists(table.tableName)) {
                    database.execSQL(table.createTableSql());
                    if (table.execAfterTableCreated.length() > 0) {
                        // each "%s" of the statements stands for the table name
                        String sql = table.execAfterTableCreated.replace("%s", table.tableName);
                        // For example, "CREATE INDEX i_%s ON %s(uri)" for table agent becomes
                        // "CREATE INDEX i_agent ON agent(uri)"; because the text is split on every
                        // ';', no single statement may contain ';' itself.
                        for (String statement : sql.split(";")) {
                            if (statement.trim().length() > 0) {
                                database.execSQL(statement);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The flag stays unset on failure, so the next call checks and creates again.
                throw new DbException(e);
            }
            table.setCheckedDatabase(true);
        }
        return table;
    }

    public void createTableIfNotExist(Class<?> entityType, String tableName) throws DbException {
        table(entityType, tableName);
    }

    private boolean exists(String tableName) {
        Cursor cursor = database.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Only asks sqlite_master; unlike table(), this never creates the table.
     */
    public boolean tableIsExist(Class<?> entityType, String tableName) throws DbException {
        try {
            return exists(Table.get(this, entityType, tableName).tableName);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        saveOrUpdate(entity, null);
    }

    /**
     * Inserts the entity, or replaces the row of the same id; an unset auto-increment id is
     * assigned from the new row.
     */
    public void saveOrUpdate(Object entity, String tableName) throws DbException {
        // A null entity is ignored without error.
        if (entity == null) {
            return;
        }
        Table table = table(entity.getClass(), tableName);
        try {
            // An unset id means a new row: it is inserted without the id column, and SQLite's new
            // row id is written back into the entity. A set id is written with CONFLICT_REPLACE,
            // so an existing row of that id is deleted and fully replaced; for example, entity 5
            // overwrites every column of row 5.
            if (table.isIdUnset(entity)) {
                // insertOrThrow throws instead of returning -1, so a failed insert never reaches
                // setId.
                long id = database.insertOrThrow(table.tableName, null, table.toContentValues(entity, false));
                table.setId(entity, id);
            } else {
                database.insertWithOnConflict(table.tableName, null, table.toContentValues(entity, true),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector, String tableName) throws DbException {
        String name = selector.resolveTable(tableName);
        Class<T> type = (Class<T>) selector.getEntityType();
        Table table = table(type, name);
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The selector writes the SQL for the resolved table name, and its arguments are
            // bound.
            cursor = database.rawQuery(selector.toSql(table.tableName), selector.getArgs());
            while (cursor.moveToNext()) {
                // An exception on any row discards the partial list and comes out as DbException.
                result.add(table.fromCursor(type, cursor));
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Empty, never null, when no row matches.
        return result;
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return findAll(selector, null);
    }

    public <T> List<T> findAll(Class<T> entityType, String tableName) throws DbException {
        return findAll(Selector.from(entityType, tableName), tableName);
    }

    public <T> T findFirst(Selector selector, String tableName) throws DbException {
        // Fetches at most one row; null when none matches.
        List<T> list = findAll(selector.limit(1), tableName);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirst(Selector selector) throws DbException {
        return findFirst(selector, null);
    }

    /**
     * Deletes the row of the entity's id.
     */
    public void delete(Object entity, String tableName) throws DbException {
        if (entity == null) {
            return;
        }
        Table table = table(entity.getClass(), tableName);
        Object id = table.getId(entity);
        // Unlike findById, a missing id column or null id is an error here, not a quiet no-op.
        if (table.idColumn == null || id == null) {
            throw new DbException("entity has no id: " + entity);
        }
        try {
            // The id is bound as text; for an INTEGER id column, SQLite converts a bound "5" so
            // that it matches row 5.
            database.delete(table.tableName, "\"" + table.idColumn + "\" = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        // Each entity is deleted from its own class's table, one statement each and outside any
        // transaction; a failure stops the loop, and earlier deletes stay done.
        for (Object entity : entities) {
            delete(entity, null);
        }
    }

    /**
     * Deletes the rows the where clause picks; a null clause deletes every row.
     */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder, String tableName) throws DbException {
        Table table = table(entityType, tableName);
        try {
            // A null or empty builder deletes every row of the table.
            if (whereBuilder == null || whereBuilder.getWhereItemSize() == 0) {
                database.delete(table.tableName, null, null);
            } else {
                database.delete(table.tableName, whereBuilder.toString(), whereBuilder.getArgs());
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Runs the SQL as given, with no bound arguments.
     */
    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * As saveOrUpdate; for writes inside a transaction the caller already holds.
     */
    public void saveOrUpdateWithNoTransaction(Object entity, String tableName) throws DbException {
        // saveOrUpdate opens no transaction either, so the two behave the same.
        saveOrUpdate(entity, tableName);
    }

    /**
     * The entity of this id in the entity's own table, or null.
     */
    public <T> T findById(Class<T> entityType, Object id) throws DbException {
        // A null table name picks the entity's own table; a missing id column or null id gives
        // null.
        Table table = table(entityType, null);
        if (table.idColumn == null || id == null) {
            return null;
        }
        return findFirst(Selector.from(entityType).where(table.idColumn, "=", id), null);
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        delete(entityType, whereBuilder, null);
    }

    /**
     * Runs a query; the caller closes the cursor.
     */
    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * The number of rows the selector picks.
     */
    public long count(Selector selector, String tableName) throws DbException {
        // Only the selector's where clause is used; any limit or order the selector carries is
        // left out of the count.
        Table table = table(selector.getEntityType(), selector.resolveTable(tableName));
        WhereBuilder where = selector.getWhereBuilder();
        String sql = "SELECT COUNT(*) FROM \"" + table.tableName + "\"";
        String[] args = null;
        if (where != null && where.getWhereItemSize() > 0) {
            sql += " WHERE " + where.toString();
            args = where.getArgs();
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes these columns of each entity to the row of its id, in one transaction.
     */
    public void updateAll(String tableName, List<?> entities, String... columnNames) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // The table comes from the first entity's class, so all entities must map to that same
        // table.
        Table table = table(entities.get(0).getClass(), tableName);
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                // These are the full values, id included; the loop below keeps only the named
                // columns.
                android.content.ContentValues values = table.toContentValues(entity, true);
                java.util.List<String> wanted = java.util.Arrays.asList(columnNames);
                for (String column : new ArrayList<>(values.keySet())) {
                    // For example, columnNames {"status"} leaves only status, so the update
                    // rewrites that column alone for the row of the entity's id; a named column
                    // the entity lacks is simply not written.
                    if (!wanted.contains(column)) {
                        values.remove(column);
                    }
                }
                // An id with no row updates nothing and raises no error.
                database.update(table.tableName, values, "\"" + table.idColumn + "\" = ?",
                        new String[]{String.valueOf(table.getId(entity))});
            }
            // Reached only when every update ran; any exception ends the transaction without this
            // mark, rolling all updates back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            // Always ends the transaction, which commits only when marked successful.
            database.endTransaction();
        }
    }
}
