/*
 * Converts StudyLog to and from rows of the StudyLog table for DBFlow. There are two write paths:
 * ContentValues keyed by column name, and a prepared insert whose ? slots are filled by position.
 * The column order in getInsertStatementQuery and in bindToInsertStatement must therefore stay in
 * step. Reads go through loadFromCursor, and the id assigned on insert comes back through
 * updateAutoIncrement, after which exists and getPrimaryConditionClause use it to find the row.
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
 * Maps StudyLog to the StudyLog table of the ForceLearning database; the row is keyed by its auto-increment id,
 * which an insert writes back to the model.
 */
public final class StudyLog_Adapter extends ModelAdapter<StudyLog> {

  public StudyLog_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<StudyLog> getModelClass() {
    return StudyLog.class;
  }

  @Override
  public final String getTableName() {
    return "`StudyLog`";
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return StudyLog_Table.getProperty(name);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return StudyLog_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, StudyLog model) {
    // A null String must go in through putNull. The primitive fields below need no such check and
    // always write a value, which is 0 when unset.
    if (model.taskId != null) {
      values.put(StudyLog_Table.taskId.getCursorKey(), model.taskId);
    } else {
      values.putNull(StudyLog_Table.taskId.getCursorKey());
    }
    values.put(StudyLog_Table.userId.getCursorKey(), model.userId);
    if (model.studyDate != null) {
      values.put(StudyLog_Table.studyDate.getCursorKey(), model.studyDate);
    } else {
      values.putNull(StudyLog_Table.studyDate.getCursorKey());
    }
    values.put(StudyLog_Table.studyDuration.getCursorKey(), model.studyDuration);
    values.put(StudyLog_Table.dailyTaskIsFinish.getCursorKey(), model.dailyTaskIsFinish);
    // SQLite has no boolean type, so weekTask is written as 1 or 0, and loadFromCursor turns it
    // back by testing for 1.
    values.put(StudyLog_Table.weekTask.getCursorKey(), (model.weekTask ? 1 : 0));
    values.put(StudyLog_Table.isWeekFinished.getCursorKey(), model.isWeekFinished);
  }

  @Override
  public final void bindToContentValues(ContentValues values, StudyLog model) {
    // Only this full set carries the id, placed ahead of the other columns. The insert set leaves
    // the id out so that SQLite assigns it through AUTOINCREMENT.
    values.put(StudyLog_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, StudyLog model, int start) {
    // Statement indexes are 1-based and offset by start. With start 0, taskId fills slot 1 and
    // isWeekFinished fills slot 7, matching the seven ? marks of the insert query in column order.
    if (model.taskId != null) {
      statement.bindString(start + 1, model.taskId);
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.userId);
    if (model.studyDate != null) {
      statement.bindString(start + 3, model.studyDate);
    } else {
      statement.bindNull(start + 3);
    }
    statement.bindLong(start + 4, model.studyDuration);
    statement.bindLong(start + 5, model.dailyTaskIsFinish);
    statement.bindLong(start + 6, (model.weekTask ? 1 : 0));
    statement.bindLong(start + 7, model.isWeekFinished);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, StudyLog model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `StudyLog`(`taskId`,`userId`,`studyDate`,`studyDuration`,`dailyTaskIsFinish`,`weekTask`,`isWeekFinished`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return getInsertStatementQuery();
  }

  @Override
  public final String getCreationQuery() {
    // id is the only key and is AUTOINCREMENT, so SQLite never reuses an id within the table. IF
    // NOT EXISTS lets this statement run again against an existing table without error.
    return "CREATE TABLE IF NOT EXISTS `StudyLog`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`taskId` TEXT,`userId` INTEGER,`studyDate` TEXT,`studyDuration` INTEGER,`dailyTaskIsFinish` INTEGER,`weekTask` INTEGER,`isWeekFinished` INTEGER)";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, StudyLog model) {
    int indexid = cursor.getColumnIndex("id");
    // Each column is looked up by name. A column that is absent from the cursor (index -1) or
    // holds NULL leaves its field at 0, null or false, so a projection that selects only some
    // columns still loads.
    model.id = indexid != -1 && !cursor.isNull(indexid) ? cursor.getLong(indexid) : 0;
    int indextaskId = cursor.getColumnIndex("taskId");
    model.taskId = indextaskId != -1 && !cursor.isNull(indextaskId) ? cursor.getString(indextaskId) : null;
    int indexuserId = cursor.getColumnIndex("userId");
    model.userId = indexuserId != -1 && !cursor.isNull(indexuserId) ? cursor.getLong(indexuserId) : 0;
    int indexstudyDate = cursor.getColumnIndex("studyDate");
    model.studyDate = indexstudyDate != -1 && !cursor.isNull(indexstudyDate) ? cursor.getString(indexstudyDate) : null;
    int indexstudyDuration = cursor.getColumnIndex("studyDuration");
    model.studyDuration = indexstudyDuration != -1 && !cursor.isNull(indexstudyDuration) ? cursor.getInt(indexstudyDuration) : 0;
    int indexdailyTaskIsFinish = cursor.getColumnIndex("dailyTaskIsFinish");
    model.dailyTaskIsFinish = indexdailyTaskIsFinish != -1 && !cursor.isNull(indexdailyTaskIsFinish) ? cursor.getInt(indexdailyTaskIsFinish) : 0;
    int indexweekTask = cursor.getColumnIndex("weekTask");
    model.weekTask = indexweekTask != -1 && !cursor.isNull(indexweekTask) ? cursor.getInt(indexweekTask) == 1 : false;
    int indexisWeekFinished = cursor.getColumnIndex("isWeekFinished");
    model.isWeekFinished = indexisWeekFinished != -1 && !cursor.isNull(indexisWeekFinished) ? cursor.getInt(indexisWeekFinished) : 0;
  }

  @Override
  public final void updateAutoIncrement(StudyLog model, Number id) {
    // Called after an insert with the new row id; longValue accepts whichever Number type is
    // passed.
    model.id = id.longValue();
  }

  @Override
  public final boolean exists(StudyLog model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never inserted or loaded, and the && then skips the
    // COUNT query entirely. Otherwise the row exists when the count of rows with id = model.id is
    // positive.
    return model.id > 0 && new Select(Method.count()).from(StudyLog.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(StudyLog model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(StudyLog_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final StudyLog newInstance() {
    return new StudyLog();
  }
}
