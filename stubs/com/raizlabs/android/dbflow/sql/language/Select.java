// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * SELECT columns (all when none are given) FROM a model's table.
 */
public class Select {

    private final IProperty[] mProperties;

    public Select(IProperty... properties) {
        mProperties = properties;
    }

    public <T> From<T> from(Class<T> table) {
        StringBuilder query = new StringBuilder("SELECT ");
        if (mProperties == null || mProperties.length == 0) {
            query.append('*');
        } else {
            for (int i = 0; i < mProperties.length; i++) {
                if (i > 0) {
                    query.append(',');
                }
                query.append(mProperties[i].getQuery());
            }
        }
        return new From<T>(query.toString(), table);
    }
}
