// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * What a generated *_Adapter knows of its table (columns, binding, cursor loading, primary key);
 * save/insert/update/delete are done here from those.
 */
public abstract class ModelAdapter<T> {

    private final DatabaseDefinition mDatabaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        mDatabaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return mDatabaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract BaseProperty getProperty(String name);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public T loadFromCursor(Cursor cursor) {
        T model = newInstance();
        loadFromCursor(cursor, model);
        return model;
    }

    private DatabaseWrapper writable() {
        return mDatabaseDefinition.getWritableDatabase();
    }

    public boolean exists(T model) {
        return exists(model, writable());
    }

    /**
     * Unlike DBFlow's adapter, which notifies table-change listeners after each write, this stub
     * sends no change notification here or in update, save and delete.
     */
    public long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > 0) {
                updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public long insert(T model) {
        return insert(model, writable());
    }

    /** Rewrites the row with the model's primary key; false when there is none. */
    public boolean update(T model, DatabaseWrapper wrapper) {
        if (!exists(model, wrapper)) {
            return false;
        }
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        StringBuilder query = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        for (String key : values.keySet()) {
            if (!args.isEmpty()) {
                query.append(',');
            }
            query.append('`').append(key).append("`=?");
            args.add(values.get(key));
        }
        query.append(" WHERE ");
        getPrimaryConditionClause(model).appendConditionToQuery(query, args);
        wrapper.execSQL(query.toString(), args.toArray());
        return true;
    }

    public boolean update(T model) {
        return update(model, writable());
    }

    /** Updates the stored row, or inserts the model when it is not stored yet. */
    public void save(T model, DatabaseWrapper wrapper) {
        if (!update(model, wrapper)) {
            insert(model, wrapper);
        }
    }

    public void save(T model) {
        save(model, writable());
    }

    /**
     * In this stub the result comes from an exists check made before the delete, and the model's
     * auto-increment id is left unchanged. DBFlow returns whether rows were deleted and resets
     * that id to 0.
     */
    public boolean delete(T model, DatabaseWrapper wrapper) {
        boolean existed = exists(model, wrapper);
        SQLite.delete(getModelClass()).where(getPrimaryConditionClause(model)).execute(wrapper);
        return existed;
    }

    public boolean delete(T model) {
        return delete(model, writable());
    }

    public ConflictAction getInsertOnConflictAction() {
        return ConflictAction.ABORT;
    }

    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.ABORT;
    }

    /** Writes the row id of an insert back to a model keyed by an auto-increment column. */
    public void updateAutoIncrement(T model, Number id) {
    }
}
