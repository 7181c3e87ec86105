// Stand-in for the maker's build of the ActiveAndroid ORM (com.activeandroid), not served by any registry.
// As in ActiveAndroid, a saved or loaded row is one object per table and id (see Cache).
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.util.List;

/** A row of the table its subclass names with @Table; columns are its @Column fields. */
public abstract class Model {
    /**
     * There is no equals or hashCode override, so models compare by identity, unlike
     * ActiveAndroid, which compares table name and id.
     */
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
            // No content change is notified after this, unlike ActiveAndroid, which notifies the
            // content resolver after saves and deletes.
            mId = db.insert(info.getTableName(), null, info.toValues(this));
            Cache.addEntity(info.getTableName(), this);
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
        // as in ActiveAndroid, the object keeps its id: others holding it (a file-deleting thread) still read it
        Cache.removeEntity(info.getTableName(), mId);
    }

    /** Fills this model from the current row of a cursor over its table. */
    public final void loadFromCursor(Cursor cursor) {
        TableInfo info = Cache.getTableInfo(getClass());
        int idIndex = cursor.getColumnIndex(info.getIdName());
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
        info.load(this, cursor);
    }

    /** The rows of type whose foreign key column points at this row. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(Cache.getTableInfo(type).getTableName() + "." + foreignKey + " = ?",
                getId()).execute();
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(Cache.getTableInfo(type).getIdName() + " = ?", id).executeSingle();
    }

    public static void delete(Class<? extends Model> type, long id) {
        TableInfo info = Cache.getTableInfo(type);
        Cache.openDatabase().delete(info.getTableName(), info.getIdName() + "=?", new String[]{String.valueOf(id)});
        Cache.removeEntity(info.getTableName(), id);
    }
}
