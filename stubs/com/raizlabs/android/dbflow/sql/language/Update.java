// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * UPDATE a model's table SET column = ? ...; the WHERE part is added through where().
 */
public class Update<T> {

    private final Class<T> mTable;

    Update(Class<T> table) {
        mTable = table;
    }

    public Where<T> set(SQLOperator... conditions) {
        StringBuilder query = new StringBuilder("UPDATE ")
                .append(FlowManager.getModelAdapter(mTable).getTableName()).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        for (int i = 0; i < conditions.length; i++) {
            if (i > 0) {
                query.append(',');
            }
            conditions[i].appendConditionToQuery(query, args);
        }
        return new Where<T>(mTable, query.toString(), args);
    }
}
