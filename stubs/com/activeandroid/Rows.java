// Stand-in for the maker's build of the ActiveAndroid ORM (com.activeandroid), not served by any registry.
package com.activeandroid;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** Runs the queries that com.activeandroid.query builds. */
public final class Rows {
    private Rows() {
    }

    public static List<? extends Model> query(Class<? extends Model> type, String where, String[] args,
                                              String orderBy, String limit) {
        TableInfo info = Cache.getTableInfo(type);
        List<Model> list = new ArrayList<Model>();
        Cursor cursor = Cache.openDatabase().query(info.getTableName(), null, where, args, null, null, orderBy, limit);
        try {
            int idIndex = cursor.getColumnIndex(info.getIdName());
            while (cursor.moveToNext()) {
                Model model = type.getDeclaredConstructor().newInstance();
                model.setId(cursor.getLong(idIndex));
                info.load(model, cursor);
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public static int delete(Class<? extends Model> type, String where, String[] args) {
        return Cache.openDatabase().delete(Cache.getTableInfo(type).getTableName(), where, args);
    }
}
