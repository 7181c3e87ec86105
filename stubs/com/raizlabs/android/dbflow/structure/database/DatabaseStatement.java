// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.structure.database;

/**
 * A compiled statement whose ? placeholders are bound by position, from 1.
 */
public interface DatabaseStatement {

    void bindString(int index, String value);

    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindBlob(int index, byte[] value);

    long executeInsert();

    long executeUpdateDelete();

    void execute();

    void close();
}
