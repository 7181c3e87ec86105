// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined by AND / OR, in parentheses when nested.
 */
public class ConditionGroup implements SQLOperator {

    private final List<SQLOperator> mConditions = new ArrayList<SQLOperator>();
    private final List<String> mSeparators = new ArrayList<String>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public static ConditionGroup clause(SQLOperator... conditions) {
        return new ConditionGroup().andAll(conditions);
    }

    private ConditionGroup add(String separator, SQLOperator condition) {
        if (condition != null) {
            mSeparators.add(separator);
            mConditions.add(condition);
        }
        return this;
    }

    public ConditionGroup and(SQLOperator condition) {
        return add(" AND ", condition);
    }

    public ConditionGroup or(SQLOperator condition) {
        return add(" OR ", condition);
    }

    public ConditionGroup andAll(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            and(condition);
        }
        return this;
    }

    public int size() {
        return mConditions.size();
    }

    /** The clause alone, without parentheses; empty when it holds no condition. */
    void appendClause(StringBuilder query, List<Object> args) {
        for (int i = 0; i < mConditions.size(); i++) {
            if (i > 0) {
                query.append(mSeparators.get(i));
            }
            mConditions.get(i).appendConditionToQuery(query, args);
        }
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append('(');
        appendClause(query, args);
        query.append(')');
    }
}
