// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * A column of a model's table.
 */
public abstract class BaseProperty implements IProperty {

    private final Class<?> mTable;
    private final String mColumnName;

    protected BaseProperty(Class<?> table, String columnName) {
        mTable = table;
        mColumnName = columnName;
    }

    public Class<?> getTable() {
        return mTable;
    }

    /** The column name without quotes, as a cursor or ContentValues key. */
    public String getCursorKey() {
        return mColumnName;
    }

    public com.raizlabs.android.dbflow.sql.language.NameAlias getNameAlias() {
        return new com.raizlabs.android.dbflow.sql.language.NameAlias(mColumnName);
    }

    @Override
    public String getQuery() {
        return "`" + mColumnName + "`";
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
