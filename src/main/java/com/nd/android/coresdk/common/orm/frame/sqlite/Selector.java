/*
 * Collects the parts of a SELECT for one entity type: conditions go into a WhereBuilder, order
 * terms into a list, and limit and offset into ints. A caller first picks the table with
 * resolveTable, then gets the statement from toSql and the bound values from getArgs, whose order
 * matches the "?" markers in the text. The WhereBuilder passed to where() is kept by reference, so
 * later and/or calls on this selector also change that caller's builder.
 */
package com.nd.android.coresdk.common.orm.frame.sqlite;

import com.nd.android.coresdk.common.orm.frame.table.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT on an entity's table: where, order by, limit and offset.
 */
public class Selector {

    private final Class<?> entityType;
    private final String tableName;
    /**
     * Null until a condition is added; where() replaces it, while and/or add to it.
     */
    private WhereBuilder whereBuilder;
    /**
     * Terms are stored already quoted and are written in call order.
     */
    private final List<String> orderBy = new ArrayList<>();
    /**
     * Zero or less means no LIMIT clause, and offset is then ignored as well.
     */
    private int limit = 0;
    private int offset = 0;

    private Selector(Class<?> entityType, String tableName) {
        this.entityType = entityType;
        this.tableName = tableName;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType, null);
    }

    public static Selector from(Class<?> entityType, String tableName) {
        return new Selector(entityType, tableName);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        // With no builder yet, the first condition starts one and gets no leading AND; or() below
        // does the same.
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector and(WhereBuilder where) {
        if (whereBuilder == null) {
            // Because the new builder is empty, the group gets no leading AND and the clause is
            // just "(...)".
            whereBuilder = WhereBuilder.b();
        }
        whereBuilder.and(where);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.or(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        orderBy.add("\"" + columnName + "\"");
        return this;
    }

    /**
     * For example, orderBy("time", true) then orderBy("id") gives ORDER BY "time" DESC,"id".
     */
    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add("\"" + columnName + "\"" + (desc ? " DESC" : ""));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * The table name given to from(), or null for the entity's own table.
     */
    public String getTableName() {
        return tableName;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /**
     * The SELECT statement on {@code table}, with "?" for each value of the where clause.
     */
    public String toSql(String table) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(table).append('"');
        // A builder with no conditions adds no WHERE keyword.
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            sql.append(" WHERE ").append(whereBuilder.toString());
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                sql.append(i == 0 ? "" : ",").append(orderBy.get(i));
            }
        }
        if (limit > 0) {
            // For example, limit(20).offset(40) gives " LIMIT 20 OFFSET 40", while offset(40)
            // alone adds nothing.
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        return sql.toString();
    }

    public String[] getArgs() {
        // With no builder, the result is an empty array, matching a statement without "?" markers.
        return whereBuilder == null ? new String[0] : whereBuilder.getArgs();
    }

    /**
     * The table this selector reads: its own table name, else the entity's default table.
     */
    public String resolveTable(String tableName) {
        // The order of precedence is the argument, then the name given to from(), then
        // defaultName; an empty string counts as unset at each step.
        if (tableName != null && tableName.length() > 0) {
            return tableName;
        }
        if (this.tableName != null && this.tableName.length() > 0) {
            return this.tableName;
        }
        return Table.defaultName(entityType);
    }
}
