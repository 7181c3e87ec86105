// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: the condition
// type of a changed primary key value.
package com.raizlabs.android.dbflow.sql.language;

/**
 * One primary key value of a changed row, handed to table-change listeners.
 */
public interface SQLCondition {
}
