/*
 * Moves TaskResource objects in and out of a SQLite table for DBFlow. It binds fields to
 * ContentValues or to a compiled statement, reads them back from a cursor, and builds the id
 * condition that DBFlow uses to find one row for updates, deletes and existence checks. The insert
 * paths bind eight columns and leave id out, so SQLite assigns it. bindToContentValues puts id
 * back in for writes aimed at an existing row.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Maps TaskResource to the TaskResource table of the ForceLearning database; the row is keyed by its auto-increment id,
 * which an insert writes back to the model.
 */
public final class TaskResource_Adapter extends ModelAdapter<TaskResource> {

  public TaskResource_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TaskResource> getModelClass() {
    return TaskResource.class;
  }

  @Override
  public final String getTableName() {
    // The backticks let the name go straight into SQL. It must match the table named in
    // getCreationQuery and getInsertStatementQuery.
    return "`TaskResource`";
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Column lookups go through TaskResource_Table, so the adapter and hand-written queries share
    // the same property objects.
    return TaskResource_Table.getProperty(name);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return TaskResource_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TaskResource model) {
    // A null String is written as an explicit NULL rather than skipped, so an update built from
    // these values also clears a column the model no longer holds.
    if (model.taskId != null) {
      values.put(TaskResource_Table.taskId.getCursorKey(), model.taskId);
    } else {
      values.putNull(TaskResource_Table.taskId.getCursorKey());
    }
    // Primitives have no null case: an unset userId is written as 0, and unset hour fields as 0.0.
    values.put(TaskResource_Table.userId.getCursorKey(), model.userId);
    if (model.resourceId != null) {
      values.put(TaskResource_Table.resourceId.getCursorKey(), model.resourceId);
    } else {
      values.putNull(TaskResource_Table.resourceId.getCursorKey());
    }
    if (model.title != null) {
      values.put(TaskResource_Table.title.getCursorKey(), model.title);
    } else {
      values.putNull(TaskResource_Table.title.getCursorKey());
    }
    if (model.logoUrl != null) {
      values.put(TaskResource_Table.logoUrl.getCursorKey(), model.logoUrl);
    } else {
      values.putNull(TaskResource_Table.logoUrl.getCursorKey());
    }
    if (model.channel != null) {
      values.put(TaskResource_Table.channel.getCursorKey(), model.channel);
    } else {
      values.putNull(TaskResource_Table.channel.getCursorKey());
    }
    // Doubles go into REAL columns unchanged; for example, 1.5 hours studied is stored as 1.5 in
    // userHour.
    values.put(TaskResource_Table.passHour.getCursorKey(), model.passHour);
    values.put(TaskResource_Table.userHour.getCursorKey(), model.userHour);
  }

  @Override
  public final void bindToContentValues(ContentValues values, TaskResource model) {
    // Insert values never carry id, so it is added here first. The resulting values then name the
    // row's existing id, while an insert leaves the id to SQLite.
    values.put(TaskResource_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TaskResource model, int start) {
    // Parameters run from start+1 to start+8 because SQLite counts placeholders from 1. The order
    // must match the column list in getInsertStatementQuery. For example, with start 0, title
    // binds to the fourth ?.
    if (model.taskId != null) {
      statement.bindString(start + 1, model.taskId);
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.userId);
    if (model.resourceId != null) {
      statement.bindString(start + 3, model.resourceId);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.title != null) {
      statement.bindString(start + 4, model.title);
    } else {
      statement.bindNull(start + 4);
    }
    if (model.logoUrl != null) {
      statement.bindString(start + 5, model.logoUrl);
    } else {
      statement.bindNull(start + 5);
    }
    if (model.channel != null) {
      statement.bindString(start + 6, model.channel);
    } else {
      statement.bindNull(start + 6);
    }
    statement.bindDouble(start + 7, model.passHour);
    statement.bindDouble(start + 8, model.userHour);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TaskResource model) {
    // An offset of 0 fills the eight placeholders of the compiled statement, which is the insert
    // query itself.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // id is missing from the column list, so each insert gets the next AUTOINCREMENT value instead
    // of a model-supplied one.
    return "INSERT INTO `TaskResource`(`taskId`,`userId`,`resourceId`,`title`,`logoUrl`,`channel`,`passHour`,`userHour`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return getInsertStatementQuery();
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run whenever the database is set up without failing if the table is
    // already there.
    return "CREATE TABLE IF NOT EXISTS `TaskResource`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`taskId` TEXT,`userId` INTEGER,`resourceId` TEXT,`title` TEXT,`logoUrl` TEXT,`channel` TEXT,`passHour` REAL,`userHour` REAL)";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, TaskResource model) {
    // Each column is looked up by name, so a cursor holding only some columns still loads. A
    // missing column (index -1) or a NULL value gives null for Strings and 0 for numbers. For
    // example, a query selecting only title and passHour leaves id at 0, which exists then treats
    // as an unsaved row.
    int indexid = cursor.getColumnIndex("id");
    model.id = indexid != -1 && !cursor.isNull(indexid) ? cursor.getLong(indexid) : 0;
    int indextaskId = cursor.getColumnIndex("taskId");
    model.taskId = indextaskId != -1 && !cursor.isNull(indextaskId) ? cursor.getString(indextaskId) : null;
    int indexuserId = cursor.getColumnIndex("userId");
    model.userId = indexuserId != -1 && !cursor.isNull(indexuserId) ? cursor.getLong(indexuserId) : 0;
    int indexresourceId = cursor.getColumnIndex("resourceId");
    model.resourceId = indexresourceId != -1 && !cursor.isNull(indexresourceId) ? cursor.getString(indexresourceId) : null;
    int indextitle = cursor.getColumnIndex("title");
    model.title = indextitle != -1 && !cursor.isNull(indextitle) ? cursor.getString(indextitle) : null;
    int indexlogoUrl = cursor.getColumnIndex("logoUrl");
    model.logoUrl = indexlogoUrl != -1 && !cursor.isNull(indexlogoUrl) ? cursor.getString(indexlogoUrl) : null;
    int indexchannel = cursor.getColumnIndex("channel");
    model.channel = indexchannel != -1 && !cursor.isNull(indexchannel) ? cursor.getString(indexchannel) : null;
    int indexpassHour = cursor.getColumnIndex("passHour");
    model.passHour = indexpassHour != -1 && !cursor.isNull(indexpassHour) ? cursor.getDouble(indexpassHour) : 0;
    int indexuserHour = cursor.getColumnIndex("userHour");
    model.userHour = indexuserHour != -1 && !cursor.isNull(indexuserHour) ? cursor.getDouble(indexuserHour) : 0;
  }

  @Override
  public final void updateAutoIncrement(TaskResource model, Number id) {
    // Receives the row id SQLite assigned on insert; longValue keeps the full 64-bit value.
    model.id = id.longValue();
  }

  @Override
  public final boolean exists(TaskResource model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never inserted or loaded with its id, so the count
    // query is skipped and the result is false. Otherwise it counts rows with that id, which can
    // be at most one because id is the primary key.
    return model.id > 0 && new Select(Method.count()).from(TaskResource.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(TaskResource model) {
    // Only id identifies a row: two models with equal taskId and resourceId but different ids are
    // separate rows.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(TaskResource_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final TaskResource newInstance() {
    // A fresh model starts with every field at its Java default, the same values loadFromCursor
    // falls back to.
    return new TaskResource();
  }
}
