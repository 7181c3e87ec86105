/*
 * Keeps the clause text and a list of values side by side: every condition adds its "?" markers to
 * the text and its values to the list in the same order, so getArgs lines up with toString.
 * Conditions are joined strictly left to right, and the only grouping is the parentheses that
 * group() puts around a nested builder. Values are normalised by toArg the same way Table stores
 * them, then turned into strings by getArgs.
 */
package com.nd.android.coresdk.common.orm.frame.sqlite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds a WHERE clause; values go in as bound arguments ("?"), never into the SQL text.
 */
public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    /**
     * Grows only in step with clause; group() appends another builder's values after this one's,
     * matching where its text lands.
     */
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        // The join word is left out for the first condition, so b().and("a","=",1).or("b",">",2)
        // gives "a" = ? OR "b" > ? with values 1 and 2.
        return append(clause.length() == 0 ? null : "AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append(clause.length() == 0 ? null : "OR", columnName, op, value);
    }

    public WhereBuilder and(WhereBuilder where) {
        return group(clause.length() == 0 ? null : "AND", where);
    }

    public WhereBuilder or(WhereBuilder where) {
        return group(clause.length() == 0 ? null : "OR", where);
    }

    /**
     * Appends an SQL expression as it is (AND-joined).
     */
    public WhereBuilder expr(String expr) {
        // Adds no values, so getArgs has none for this text.
        if (clause.length() > 0) {
            clause.append(" AND ");
        }
        clause.append(expr);
        return this;
    }

    private WhereBuilder group(String join, WhereBuilder where) {
        // A null or empty nested builder adds nothing, not even the join word.
        if (where == null || where.clause.length() == 0) {
            return this;
        }
        if (join != null) {
            clause.append(' ').append(join).append(' ');
        }
        clause.append('(').append(where.clause).append(')');
        args.addAll(where.args);
        return this;
    }

    private WhereBuilder append(String join, String columnName, String op, Object value) {
        if (join != null) {
            clause.append(' ').append(join).append(' ');
        }
        clause.append('"').append(columnName).append("\" ");
        // The operator is normalised, so " in " becomes "IN".
        String o = op.trim().toUpperCase();
        if (value == null) {
            // A null value never binds: "=" gives IS NULL, "!=" or "<>" gives IS NOT NULL, and any
            // other op is kept, so "is" gives IS NULL and "like" gives LIKE NULL.
            clause.append("=".equals(o) ? "IS NULL" : "!=".equals(o) || "<>".equals(o) ? "IS NOT NULL" : o + " NULL");
        } else if (("IN".equals(o) || "NOT IN".equals(o)) && (value instanceof Collection || value instanceof Object[])) {
            Collection<?> items = value instanceof Collection ? (Collection<?>) value : java.util.Arrays.asList((Object[]) value);
            clause.append(o).append(" (");
            int i = 0;
            for (Object item : items) {
                clause.append(i++ == 0 ? "?" : ",?");
                args.add(toArg(item));
            }
            clause.append(')');
        } else {
            clause.append(o).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    private static Object toArg(Object value) {
        // Booleans become 1 or 0 and dates become epoch milliseconds, the same forms
        // Table.toContentValues writes, so comparisons match the stored values.
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        return value;
    }

    public int getWhereItemSize() {
        // Returns only 0 or 1, telling whether there is any condition, not how many.
        return clause.length() == 0 ? 0 : 1;
    }

    /**
     * The clause text, with "?" for each value.
     */
    @Override
    public String toString() {
        return clause.toString();
    }

    /**
     * The values bound to the "?"s, as strings.
     */
    public String[] getArgs() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            // Each value becomes its String.valueOf form, so 1 becomes "1", and a Boolean true,
            // already turned into 1, also becomes "1".
            out[i] = String.valueOf(args.get(i));
        }
        return out;
    }
}
