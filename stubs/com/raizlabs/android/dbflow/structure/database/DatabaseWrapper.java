// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.structure.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The SQLite database a DBFlow definition opened: statements, queries and transactions.
 */
public interface DatabaseWrapper {

    void execSQL(String query);

    void execSQL(String query, Object[] args);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    int getVersion();

    DatabaseStatement compileStatement(String rawQuery);

    Cursor rawQuery(String query, String[] selectionArgs);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                 String groupBy, String having, String orderBy);

    long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm);

    long updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs,
                              int conflictAlgorithm);

    int delete(String table, String whereClause, String[] whereArgs);
}
