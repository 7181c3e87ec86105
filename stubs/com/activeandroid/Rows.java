// Stand-in for the maker's build of the ActiveAndroid ORM (com.activeandroid), not served by any registry.
package com.activeandroid;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** Runs the queries that com.activeandroid.query builds; a row's object is the one Cache holds for it. */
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
                Model model = Cache.entity(type, info.getTableName(), cursor.getLong(idIndex));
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
        TableInfo info = Cache.getTableInfo(type);
        Cursor cursor = Cache.openDatabase().query(info.getTableName(), new String[]{info.getIdName()}, where, args,
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                Cache.removeEntity(info.getTableName(), cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return Cache.openDatabase().delete(info.getTableName(), where, args);
    }
}
