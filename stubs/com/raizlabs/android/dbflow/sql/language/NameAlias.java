// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.sql.language;

/**
 * The name of a column as a query writes it.
 */
public class NameAlias {

    private final String mName;

    public NameAlias(String name) {
        mName = name;
    }

    /** The quoted name, e.g. `taskId`. */
    public String getQuery() {
        return "`" + mName + "`";
    }
}
