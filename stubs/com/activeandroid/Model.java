// Stand-in for the maker's build of the ActiveAndroid ORM (com.activeandroid), not served by any registry.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

/** A row of the table its subclass names with @Table; columns are its @Column fields. */
public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    // The row id is the database's: never taken from JSON, where "id" is usually the model's own.
    @com.fasterxml.jackson.annotation.JsonIgnore
    final void setId(Long id) {
        mId = id;
    }

    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase();
        if (mId == null) {
            mId = db.insert(info.getTableName(), null, info.toValues(this));
        } else {
            db.update(info.getTableName(), info.toValues(this), info.getIdName() + "=?",
                    new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = Cache.getTableInfo(getClass());
        Cache.openDatabase().delete(info.getTableName(), info.getIdName() + "=?",
                new String[]{String.valueOf(mId)});
        mId = null;
    }
}
