/*
 * Reads an entity class by reflection and caches the result statically, so later calls for the
 * same key reuse the same field list and the same table-checked flag. The mapping supplies the
 * CREATE TABLE text, turns an entity into ContentValues for writing and a Cursor row back into an
 * entity, and reads or sets the id. The conversions in toContentValues and fromCursor mirror each
 * other: booleans are stored as 1/0, dates as epoch milliseconds and chars as one-character text.
 * remove drops a cached mapping, so the next get rebuilds it with the checked flag cleared.
 */
package com.nd.android.coresdk.common.orm.frame.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How an entity class maps to a table: its id column and the columns of its stored fields. One
 * mapping is kept per database, class and table name.
 */
public class Table {

    /**
     * The key is the database name, "@", the identity hash of the DbUtils, "#", the class name,
     * "#", and the table name, so two DbUtils objects for the same database name usually get
     * separate entries.
     */
    private static final Map<String, Table> TABLES = new ConcurrentHashMap<>();

    public final String tableName;
    public final String execAfterTableCreated;
    public final Field idField;
    public final String idColumn;
    /**
     * Decides both the AUTOINCREMENT clause and whether writes leave the id out for SQLite to
     * fill.
     */
    public final boolean autoIncrement;
    /** Column name to field, the id included. */
    public final Map<String, Field> columns = new LinkedHashMap<>();
    /**
     * Changed only through setCheckedDatabase, and lost together with the mapping when remove()
     * drops it.
     */
    private boolean checkedDatabase;

    private Table(Class<?> entityType, String tableName) {
        this.tableName = tableName;
        com.nd.android.coresdk.common.orm.frame.annotation.Table t =
                entityType.getAnnotation(com.nd.android.coresdk.common.orm.frame.annotation.Table.class);
        execAfterTableCreated = t == null ? "" : t.execAfterTableCreated();
        Field id = null;
        String idCol = null;
        // Walks from the class up to, but not including, Object, so subclass fields are seen
        // before inherited ones.
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Fields of types outside isSupported, such as Character or any other object type,
                // are silently not stored.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Transient.class)
                        || !isSupported(f.getType()) || f.isSynthetic()) {
                    continue;
                }
                // Made accessible here so private fields can later be read and written by getId,
                // setId, toContentValues and fromCursor.
                f.setAccessible(true);
                String name = columnName(f);
                // When a subclass field and an inherited field map to the same column name, the
                // subclass field, seen first, is kept.
                if (columns.containsKey(name)) {
                    continue;
                }
                columns.put(name, f);
                // An @Id field always takes the id role, even after a field named id or _id was
                // chosen; a field named id or _id is used only while no id is picked. The id stays
                // in columns as well.
                if (f.isAnnotationPresent(Id.class) || (id == null && ("id".equals(name) || "_id".equals(name)))) {
                    id = f;
                    idCol = name;
                }
            }
        }
        idField = id;
        idColumn = idCol;
        autoIncrement = id != null && !id.isAnnotationPresent(NoAutoIncrement.class)
                && (id.getType() == int.class || id.getType() == Integer.class
                || id.getType() == long.class || id.getType() == Long.class);
    }

    /**
     * The order of precedence is a non-empty Column name, then a non-empty Id column, then the
     * field name.
     */
    private static String columnName(Field f) {
        Column column = f.getAnnotation(Column.class);
        if (column != null && column.column().length() > 0) {
            return column.column();
        }
        Id id = f.getAnnotation(Id.class);
        if (id != null && id.column().length() > 0) {
            return id.column();
        }
        return f.getName();
    }

    /**
     * Primitives include boolean and char, but boxed Character is not listed.
     */
    private static boolean isSupported(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Boolean.class || type == Float.class
                || type == Double.class || type == byte[].class || type == java.util.Date.class;
    }

    /**
     * The table of an entity class when no name is given: its @Table name, else its class name.
     */
    public static String defaultName(Class<?> entityType) {
        com.nd.android.coresdk.common.orm.frame.annotation.Table t =
                entityType.getAnnotation(com.nd.android.coresdk.common.orm.frame.annotation.Table.class);
        if (t != null && t.name().length() > 0) {
            return t.name();
        }
        // For example, a class named a.b.Msg maps to the table a_b_Msg.
        return entityType.getName().replace('.', '_');
    }

    public static Table get(DbUtils db, Class<?> entityType, String tableName) {
        // A null or empty table name falls back to defaultName, so the key for "" and for null is
        // the same.
        String name = tableName == null || tableName.length() == 0 ? defaultName(entityType) : tableName;
        String key = db.getDatabaseName() + "@" + System.identityHashCode(db) + "#" + entityType.getName() + "#" + name;
        Table table = TABLES.get(key);
        // Built on first use for a key, then reused until remove() drops it.
        if (table == null) {
            table = new Table(entityType, name);
            TABLES.put(key, table);
        }
        return table;
    }

    /**
     * Forgets the mapping (and the knowledge that the table exists) of a class and table name.
     */
    public static void remove(DbUtils db, Class<?> entityType, String tableName) {
        String name = tableName == null || tableName.length() == 0 ? defaultName(entityType) : tableName;
        TABLES.remove(db.getDatabaseName() + "@" + System.identityHashCode(db) + "#" + entityType.getName() + "#" + name);
    }

    public boolean isCheckedDatabase() {
        return checkedDatabase;
    }

    public void setCheckedDatabase(boolean checkedDatabase) {
        this.checkedDatabase = checkedDatabase;
    }

    public String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (");
        // With no id column, a hidden auto-increment key comes first, so every field then needs a
        // leading comma, which is why first starts false in that case.
        if (idColumn == null) {
            sql.append("\"_rowid_auto\" INTEGER PRIMARY KEY AUTOINCREMENT");
        }
        boolean first = idColumn != null;
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            // For example, fields long id and String name give CREATE TABLE IF NOT EXISTS "t"
            // ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT).
            sql.append(first ? "" : ", ").append('"').append(e.getKey()).append("\" ").append(sqlType(e.getValue().getType()));
            first = false;
            // NotNull is not applied to the id column, which is marked PRIMARY KEY instead.
            if (e.getKey().equals(idColumn)) {
                sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            } else if (e.getValue().isAnnotationPresent(NotNull.class)) {
                sql.append(" NOT NULL");
            }
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // Covers every integer type plus boolean, char and Date.
        return "INTEGER";
    }

    public Object getId(Object entity) {
        try {
            // Returns null when the class has no id field, and also when the read fails with
            // IllegalAccessException.
            return idField == null ? null : idField.get(entity);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * True when the entity's auto-increment id is not yet assigned (0 or null).
     */
    public boolean isIdUnset(Object entity) {
        Object id = getId(entity);
        // Always false when the id is not auto-increment; the cast is sound because autoIncrement
        // implies an int or long type. For example, a long id of 0 gives true.
        return autoIncrement && (id == null || ((Number) id).longValue() == 0);
    }

    /**
     * Requires an id field, because idField is used without a null check; for an int id the value
     * is narrowed, so 2147483648L becomes -2147483648.
     */
    public void setId(Object entity, long id) {
        try {
            if (idField.getType() == int.class || idField.getType() == Integer.class) {
                idField.set(entity, (int) id);
            } else {
                idField.set(entity, id);
            }
        } catch (IllegalAccessException ignored) {
        }
    }

    public ContentValues toContentValues(Object entity, boolean withAutoId) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                // When withAutoId is false, the auto-increment id is left out so SQLite assigns it
                // on insert; an id given by the entity is always written.
                if (!withAutoId && autoIncrement && e.getKey().equals(idColumn)) {
                    continue;
                }
                Object v = e.getValue().get(entity);
                String k = e.getKey();
                if (v == null) {
                    values.putNull(k);
                } else if (v instanceof String) {
                    values.put(k, (String) v);
                } else if (v instanceof Boolean) {
                    values.put(k, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof byte[]) {
                    values.put(k, (byte[]) v);
                } else if (v instanceof java.util.Date) {
                    values.put(k, ((java.util.Date) v).getTime());
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(k, ((Number) v).doubleValue());
                } else if (v instanceof Character) {
                    values.put(k, String.valueOf(v));
                } else {
                    // Only Integer, Long, Short and Byte reach here, and all are stored as long.
                    values.put(k, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            // Rethrown unchecked, so callers see no checked exception from this method.
            throw new IllegalStateException(e);
        }
        return values;
    }

    public <T> T fromCursor(Class<T> entityType, Cursor cursor) throws Exception {
        // Needs a no-argument constructor, which may be private; if it is missing or fails, the
        // exception goes to the caller.
        java.lang.reflect.Constructor<T> constructor = entityType.getDeclaredConstructor();
        constructor.setAccessible(true);
        T entity = constructor.newInstance();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            // Cursor columns are matched by exact name, and those with no field, such as the
            // hidden key column, are skipped.
            Field f = columns.get(cursor.getColumnName(i));
            // SQL NULL is skipped, so the field keeps whatever value the constructor gave it.
            if (f == null || cursor.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class) {
                f.set(entity, cursor.getString(i));
            } else if (t == int.class || t == Integer.class) {
                f.set(entity, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(entity, cursor.getLong(i));
            } else if (t == short.class || t == Short.class) {
                f.set(entity, cursor.getShort(i));
            } else if (t == byte.class || t == Byte.class) {
                // Read as an int and narrowed, so 300 stored becomes 44.
                f.set(entity, (byte) cursor.getInt(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(entity, cursor.getInt(i) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(entity, cursor.getFloat(i));
            } else if (t == double.class || t == Double.class) {
                f.set(entity, cursor.getDouble(i));
            } else if (t == byte[].class) {
                f.set(entity, cursor.getBlob(i));
            } else if (t == java.util.Date.class) {
                f.set(entity, new java.util.Date(cursor.getLong(i)));
            } else if (t == char.class) {
                String s = cursor.getString(i);
                // A null or empty string gives '\0'; otherwise only the first character is kept.
                f.set(entity, s == null || s.isEmpty() ? '\0' : s.charAt(0));
            }
        }
        return entity;
    }
}
