// Stand-in for the maker's build of the ActiveAndroid ORM (com.activeandroid), not served by any registry.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Table name, id column and columns of a model class, read from its annotations. */
public final class TableInfo {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Class<?> type;
    private final String tableName;
    private final String idName;
    private final Map<String, Field> columns = new LinkedHashMap<String, Field>();

    TableInfo(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        idName = table != null ? table.id() : Table.DEFAULT_ID_NAME;
        for (Class<?> c = type; c != null && c != Model.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column col = f.getAnnotation(Column.class);
                if (col == null || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                String name = col.name().length() > 0 ? col.name() : f.getName();
                if (!columns.containsKey(name) && !name.equalsIgnoreCase(idName)) {
                    columns.put(name, f);
                }
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    public String getIdName() {
        return idName;
    }

    String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            // Only each column's name and type are written; ActiveAndroid's column constraints
            // such as length, NOT NULL, UNIQUE and conflict clauses have no counterpart here.
            sb.append(", ").append(e.getKey()).append(' ').append(sqlType(e.getValue()));
        }
        return sb.append(')').toString();
    }

    List<String> indexSql() {
        List<String> list = new ArrayList<String>();
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (e.getValue().getAnnotation(Column.class).index()) {
                list.add("CREATE INDEX IF NOT EXISTS index_" + tableName + "_" + e.getKey() + " ON "
                        + tableName + " (" + e.getKey() + ")");
            }
        }
        return list;
    }

    private static boolean isJson(Field f) {
        Class<?> t = f.getType();
        if (Model.class.isAssignableFrom(t)) {
            return false;
        }
        // Types with no case of their own, such as Calendar, File or UUID, are stored as JSON text
        // here, where ActiveAndroid converts them with its built-in type serializers.
        return f.getAnnotation(Column.class).isJsonText() || !(t.isPrimitive() || t == String.class
                || Number.class.isAssignableFrom(t) || t == Boolean.class || t == Character.class
                || t == Date.class || t.isEnum() || t == byte[].class);
    }

    private static String sqlType(Field f) {
        Class<?> t = f.getType();
        if (Model.class.isAssignableFrom(t)) {
            Table ref = t.getAnnotation(Table.class);
            // Only an ON DELETE action is written, where ActiveAndroid also appends the column's
            // ON UPDATE action.
            return "INTEGER REFERENCES " + (ref != null ? ref.name() : t.getSimpleName()) + "("
                    + (ref != null ? ref.id() : Table.DEFAULT_ID_NAME) + ") ON DELETE "
                    + f.getAnnotation(Column.class).onDelete().toSql();
        }
        if (isJson(f) || t == String.class || t == Character.class || t == char.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Field f = e.getValue();
                Object v = f.get(model);
                String key = e.getKey();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Model) {
                    values.put(key, ((Model) v).getId());
                } else if (isJson(f)) {
                    values.put(key, MAPPER.writeValueAsString(v));
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(key, ((Date) v).getTime());
                } else if (v instanceof Enum) {
                    values.put(key, ((Enum<?>) v).name());
                } else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    values.put(key, ((Number) v).longValue());
                } else if (v instanceof Number) {
                    values.put(key, ((Number) v).doubleValue());
                } else if (v instanceof byte[]) {
                    values.put(key, (byte[]) v);
                } else {
                    values.put(key, v.toString());
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException("cannot write " + type.getName(), ex);
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void load(Object model, Cursor cursor) {
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                int index = cursor.getColumnIndex(e.getKey());
                if (index < 0) {
                    continue;
                }
                Field f = e.getValue();
                Class<?> t = f.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        f.set(model, null);
                    }
                    continue;
                }
                Object v;
                if (Model.class.isAssignableFrom(t)) {
                    // a row it points at is the object already held for it, else loaded
                    v = Cache.getEntity(Cache.getTableInfo(t).getTableName(), cursor.getLong(index));
                    v = v != null ? v : Model.load((Class<? extends Model>) t, cursor.getLong(index));
                } else if (isJson(f)) {
                    Column col = f.getAnnotation(Column.class);
                    JavaType jt;
                    if (col.element() != Object.class && Collection.class.isAssignableFrom(t)) {
                        Class<? extends Collection> ct = col.collection() != Object.class
                                ? (Class<? extends Collection>) col.collection()
                                : (t.isInterface() ? ArrayList.class : (Class<? extends Collection>) t);
                        jt = MAPPER.getTypeFactory().constructCollectionType(ct, col.element());
                    } else {
                        jt = MAPPER.getTypeFactory().constructType(f.getGenericType());
                    }
                    v = MAPPER.readValue(cursor.getString(index), jt);
                } else if (t == String.class) {
                    v = cursor.getString(index);
                } else if (t == int.class || t == Integer.class) {
                    v = cursor.getInt(index);
                } else if (t == long.class || t == Long.class) {
                    v = cursor.getLong(index);
                } else if (t == short.class || t == Short.class) {
                    v = cursor.getShort(index);
                } else if (t == byte.class || t == Byte.class) {
                    v = (byte) cursor.getInt(index);
                } else if (t == double.class || t == Double.class) {
                    v = cursor.getDouble(index);
                } else if (t == float.class || t == Float.class) {
                    v = cursor.getFloat(index);
                } else if (t == boolean.class || t == Boolean.class) {
                    v = cursor.getInt(index) != 0;
                } else if (t == char.class || t == Character.class) {
                    v = cursor.getString(index).charAt(0);
                } else if (t == Date.class) {
                    v = new Date(cursor.getLong(index));
                } else if (t.isEnum()) {
                    v = Enum.valueOf((Class<Enum>) t, cursor.getString(index));
                } else {
                    v = cursor.getBlob(index);
                }
                f.set(model, v);
            }
        } catch (Exception ex) {
            throw new RuntimeException("cannot read " + type.getName(), ex);
        }
    }
}
