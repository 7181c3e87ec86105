// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * column operator value; the value is always passed as a bound parameter.
 */
public class Condition implements SQLOperator {

    private final String mColumn;
    private String mOperation;
    private Object mValue;

    Condition(String column) {
        mColumn = column;
    }

    public static Condition column(String column) {
        return new Condition(column);
    }

    private Condition op(String operation, Object value) {
        mOperation = operation;
        mValue = value;
        return this;
    }

    public Condition eq(Object value) {
        return op("=", value);
    }

    public Condition is(Object value) {
        return op("=", value);
    }

    public Condition notEq(Object value) {
        return op("!=", value);
    }

    public Condition isNot(Object value) {
        return op("!=", value);
    }

    public Condition like(String value) {
        return op(" LIKE ", value);
    }

    public Condition greaterThan(Object value) {
        return op(">", value);
    }

    public Condition lessThan(Object value) {
        return op("<", value);
    }

    public String columnName() {
        return mColumn;
    }

    public Object value() {
        return mValue;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append('`').append(mColumn).append('`');
        if (mValue == null) {
            query.append("!=".equals(mOperation) ? " IS NOT NULL" : " IS NULL");
            return;
        }
        // The value is bound as a ? placeholder and added to args, unlike DBFlow, which writes the
        // value into the SQL text itself.
        query.append(mOperation).append('?');
        args.add(toSqlValue(mValue));
    }

    static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value;
    }
}
