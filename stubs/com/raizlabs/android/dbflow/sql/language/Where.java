// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement with its WHERE conditions, ORDER BY, LIMIT and OFFSET; runs it on the table's database.
 */
public class Where<T> {

    private final Class<T> mTable;
    private final String mBaseQuery;
    private final List<Object> mBaseArgs;
    private final ConditionGroup mConditions = ConditionGroup.clause();
    private final List<String> mOrderBy = new ArrayList<String>();
    private int mLimit = -1;
    private int mOffset = -1;

    Where(Class<T> table, String baseQuery, List<Object> baseArgs) {
        mTable = table;
        mBaseQuery = baseQuery;
        mBaseArgs = baseArgs;
    }

    Class<T> getTable() {
        return mTable;
    }

    String getBaseQuery() {
        return mBaseQuery;
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            and(condition);
        }
        return this;
    }

    public Where<T> and(SQLOperator condition) {
        mConditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        mConditions.or(condition);
        return this;
    }

    public Where<T> andAll(SQLOperator... conditions) {
        mConditions.andAll(conditions);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        mOrderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int limit) {
        mLimit = limit;
        return this;
    }

    public Where<T> offset(int offset) {
        mOffset = offset;
        return this;
    }

    /** The SQL with ? placeholders; args receives the bound values in order. */
    public String getQuery(List<Object> args) {
        StringBuilder query = new StringBuilder(mBaseQuery);
        args.addAll(mBaseArgs);
        if (mConditions.size() > 0) {
            query.append(" WHERE ");
            mConditions.appendClause(query, args);
        }
        if (!mOrderBy.isEmpty()) {
            query.append(" ORDER BY ");
            for (int i = 0; i < mOrderBy.size(); i++) {
                if (i > 0) {
                    query.append(',');
                }
                query.append(mOrderBy.get(i));
            }
        }
        if (mLimit >= 0 || mOffset >= 0) {
            query.append(" LIMIT ").append(mLimit);
            if (mOffset >= 0) {
                query.append(" OFFSET ").append(mOffset);
            }
        }
        return query.toString();
    }

    private DatabaseWrapper writable() {
        return FlowManager.getDatabaseForTable(mTable).getWritableDatabase();
    }

    /**
     * The collected values are bound as strings through rawQuery. DBFlow's query writes the values
     * into the SQL and calls rawQuery with no selection args.
     */
    public Cursor query(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<Object>();
        String sql = getQuery(args);
        String[] stringArgs = new String[args.size()];
        for (int i = 0; i < stringArgs.length; i++) {
            Object value = args.get(i);
            stringArgs[i] = value == null ? null : String.valueOf(value);
        }
        return wrapper.rawQuery(sql, stringArgs);
    }

    public Cursor query() {
        return query(writable());
    }

    public List<T> queryList(DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(mTable);
        List<T> list = new ArrayList<T>();
        Cursor cursor = query(wrapper);
        try {
            while (cursor.moveToNext()) {
                list.add(adapter.loadFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<T> queryList() {
        return queryList(writable());
    }

    /**
     * This stub only reads the first row and never adds LIMIT 1, unlike DBFlow's
     * Where.querySingle, which sets limit(1) on a select first.
     */
    public T querySingle(DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(mTable);
        Cursor cursor = query(wrapper);
        try {
            return cursor.moveToFirst() ? adapter.loadFromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public T querySingle() {
        return querySingle(writable());
    }

    public long count(DatabaseWrapper wrapper) {
        Cursor cursor = query(wrapper);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public long count() {
        return count(writable());
    }

    /** Runs an UPDATE or DELETE. */
    public void execute(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<Object>();
        String sql = getQuery(args);
        wrapper.execSQL(sql, args.toArray());
    }

    public void execute() {
        execute(writable());
    }
}
