// Stand-in for the maker's build of the ActiveAndroid ORM (com.activeandroid), not served by any registry.
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.Rows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The FROM part of a select or delete, with its where clause (values bound as parameters), order and limit. */
public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();
    private String orderBy;
    private String limit;
    private String offset;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause) {
        where.setLength(0);
        args.clear();
        where.append(clause);
        return this;
    }

    public From where(String clause, Object... values) {
        where(clause);
        if (values != null) {
            args.addAll(Arrays.asList(values));
        }
        return this;
    }

    public From and(String clause, Object... values) {
        if (where.length() == 0) {
            return where(clause, values);
        }
        where.insert(0, '(').append(") AND (").append(clause).append(')');
        if (values != null) {
            args.addAll(Arrays.asList(values));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public From limit(String limit) {
        this.limit = limit;
        return this;
    }

    public From offset(int offset) {
        this.offset = String.valueOf(offset);
        return this;
    }

    String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    String[] getArgs() {
        String[] a = new String[args.size()];
        for (int i = 0; i < a.length; i++) {
            Object v = args.get(i);
            a[i] = v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v);
        }
        return a;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (delete) {
            Rows.delete(type, getWhere(), getArgs());
            return null;
        }
        String lim = limit == null ? null : (offset == null ? limit : offset + "," + limit);
        return (List<T>) Rows.query(type, getWhere(), getArgs(), orderBy, lim);
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        if (delete) {
            Rows.delete(type, getWhere(), getArgs());
            return null;
        }
        String lim = offset == null ? "1" : offset + ",1";
        List<? extends Model> list = Rows.query(type, getWhere(), getArgs(), orderBy, lim);
        return list.isEmpty() ? null : (T) list.get(0);
    }

    public boolean exists() {
        return !Rows.query(type, getWhere(), getArgs(), null, "1").isEmpty();
    }

    public int count() {
        return Rows.query(type, getWhere(), getArgs(), null, null).size();
    }

    @Override
    public String toString() {
        return Cache.getTableInfo(type).getTableName() + (where.length() == 0 ? "" : " WHERE " + where);
    }
}
