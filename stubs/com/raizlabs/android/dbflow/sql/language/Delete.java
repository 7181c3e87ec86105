// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.sql.language;

/**
 * DELETE FROM a model's table.
 */
public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<T>("DELETE", table);
    }
}
