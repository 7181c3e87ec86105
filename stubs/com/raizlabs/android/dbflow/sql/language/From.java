// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;

/**
 * The FROM part of a select or delete; where() adds its conditions.
 */
public class From<T> extends Where<T> {

    From(String statement, Class<T> table) {
        super(table, statement + " FROM " + FlowManager.getModelAdapter(table).getTableName(),
                new ArrayList<Object>());
    }
}
