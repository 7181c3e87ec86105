// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve: the SQL
// operator type of a changed primary key value, under the obfuscated name the callers use.
package com.raizlabs.android.dbflow.sql.language;

/**
 * One primary key value of a changed row, handed to table-change listeners.
 */
public class n {
}
