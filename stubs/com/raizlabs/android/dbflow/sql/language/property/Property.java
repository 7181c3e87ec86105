// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

/**
 * A typed column: builds the conditions of queries on it.
 */
public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition eq(T value) {
        return Condition.column(getCursorKey()).eq(value);
    }

    public Condition is(T value) {
        return Condition.column(getCursorKey()).is(value);
    }

    public Condition notEq(T value) {
        return Condition.column(getCursorKey()).notEq(value);
    }

    public Condition like(String value) {
        return Condition.column(getCursorKey()).like(value);
    }

    public Condition greaterThan(T value) {
        return Condition.column(getCursorKey()).greaterThan(value);
    }

    public Condition lessThan(T value) {
        return Condition.column(getCursorKey()).lessThan(value);
    }
}
