/*
 * Moves TaskRank objects to and from rows of its table as ContentValues, positional INSERT
 * parameters and Cursor reads. The INSERT text, the bind positions and TaskRank_Table share one
 * column order. SQLite assigns the id on insert and updateAutoIncrement writes it back; exists and
 * getPrimaryConditionClause then find the row by that id alone. isSelf is the one field that
 * changes form, stored as 1 or 0.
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
 * Maps TaskRank to the TaskRank table of the ForceLearning database; the row is keyed by its auto-increment id,
 * which an insert writes back to the model.
 */
public final class TaskRank_Adapter extends ModelAdapter<TaskRank> {

  public TaskRank_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TaskRank> getModelClass() {
    return TaskRank.class;
  }

  @Override
  public final String getTableName() {
    return "`TaskRank`";
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return TaskRank_Table.getProperty(name);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return TaskRank_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TaskRank model) {
    values.put(TaskRank_Table.projectId.getCursorKey(), model.projectId);
    values.put(TaskRank_Table.loginUserId.getCursorKey(), model.loginUserId);
    // taskId, updateTime and userName are the only fields given an explicit SQL NULL when they are
    // null. The rest are put as they are.
    if (model.taskId != null) {
      values.put(TaskRank_Table.taskId.getCursorKey(), model.taskId);
    } else {
      values.putNull(TaskRank_Table.taskId.getCursorKey());
    }
    values.put(TaskRank_Table.dateType.getCursorKey(), model.dateType);
    values.put(TaskRank_Table.rankType.getCursorKey(), model.rankType);
    // true goes in as 1 and false as 0. loadFromCursor reads back only an exact 1 as true.
    values.put(TaskRank_Table.isSelf.getCursorKey(), (model.isSelf ? 1 : 0));
    if (model.updateTime != null) {
      values.put(TaskRank_Table.updateTime.getCursorKey(), model.updateTime);
    } else {
      values.putNull(TaskRank_Table.updateTime.getCursorKey());
    }
    if (model.userName != null) {
      values.put(TaskRank_Table.userName.getCursorKey(), model.userName);
    } else {
      values.putNull(TaskRank_Table.userName.getCursorKey());
    }
    values.put(TaskRank_Table.rankNum.getCursorKey(), model.rankNum);
    values.put(TaskRank_Table.studyHours.getCursorKey(), model.studyHours);
  }

  @Override
  public final void bindToContentValues(ContentValues values, TaskRank model) {
    // Holds the insert values with id added first. A model that was never inserted carries id 0.
    values.put(TaskRank_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TaskRank model, int start) {
    // Positions run from start+1 to start+10 in the INSERT column order. With start 0, projectId
    // fills the first ? and studyHours the tenth.
    statement.bindLong(start + 1, model.projectId);
    statement.bindLong(start + 2, model.loginUserId);
    if (model.taskId != null) {
      statement.bindString(start + 3, model.taskId);
    } else {
      statement.bindNull(start + 3);
    }
    statement.bindLong(start + 4, model.dateType);
    statement.bindLong(start + 5, model.rankType);
    statement.bindLong(start + 6, (model.isSelf ? 1 : 0));
    if (model.updateTime != null) {
      statement.bindString(start + 7, model.updateTime);
    } else {
      statement.bindNull(start + 7);
    }
    if (model.userName != null) {
      statement.bindString(start + 8, model.userName);
    } else {
      statement.bindNull(start + 8);
    }
    statement.bindLong(start + 9, model.rankNum);
    // studyHours is the only double bound, and it goes into the REAL column.
    statement.bindDouble(start + 10, model.studyHours);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TaskRank model) {
    // Binds from position 1, because the statement has only the ten insert parameters.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // id is not listed and has no ?, so SQLite assigns it. This list, the bind positions and the
    // creation query must change together.
    return "INSERT INTO `TaskRank`(`projectId`,`loginUserId`,`taskId`,`dateType`,`rankType`,`isSelf`,`updateTime`,`userName`,`rankNum`,`studyHours`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return getInsertStatementQuery();
  }

  @Override
  public final String getCreationQuery() {
    // isSelf is an INTEGER column that holds 0 or 1. IF NOT EXISTS leaves an existing table
    // untouched.
    return "CREATE TABLE IF NOT EXISTS `TaskRank`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`projectId` INTEGER,`loginUserId` INTEGER,`taskId` TEXT,`dateType` INTEGER,`rankType` INTEGER,`isSelf` INTEGER,`updateTime` TEXT,`userName` TEXT,`rankNum` INTEGER,`studyHours` REAL)";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, TaskRank model) {
    // Columns are found by name. One that is missing from the cursor (index -1) or holds NULL
    // yields 0, false or null, overwriting whatever the model held.
    int indexid = cursor.getColumnIndex("id");
    model.id = indexid != -1 && !cursor.isNull(indexid) ? cursor.getLong(indexid) : 0;
    int indexprojectId = cursor.getColumnIndex("projectId");
    model.projectId = indexprojectId != -1 && !cursor.isNull(indexprojectId) ? cursor.getInt(indexprojectId) : 0;
    int indexloginUserId = cursor.getColumnIndex("loginUserId");
    model.loginUserId = indexloginUserId != -1 && !cursor.isNull(indexloginUserId) ? cursor.getLong(indexloginUserId) : 0;
    int indextaskId = cursor.getColumnIndex("taskId");
    model.taskId = indextaskId != -1 && !cursor.isNull(indextaskId) ? cursor.getString(indextaskId) : null;
    int indexdateType = cursor.getColumnIndex("dateType");
    model.dateType = indexdateType != -1 && !cursor.isNull(indexdateType) ? cursor.getInt(indexdateType) : 0;
    int indexrankType = cursor.getColumnIndex("rankType");
    model.rankType = indexrankType != -1 && !cursor.isNull(indexrankType) ? cursor.getInt(indexrankType) : 0;
    int indexisSelf = cursor.getColumnIndex("isSelf");
    // Only a stored 1 reads as true; 0, NULL or any other number such as 2 gives false.
    model.isSelf = indexisSelf != -1 && !cursor.isNull(indexisSelf) ? cursor.getInt(indexisSelf) == 1 : false;
    int indexupdateTime = cursor.getColumnIndex("updateTime");
    model.updateTime = indexupdateTime != -1 && !cursor.isNull(indexupdateTime) ? cursor.getString(indexupdateTime) : null;
    int indexuserName = cursor.getColumnIndex("userName");
    model.userName = indexuserName != -1 && !cursor.isNull(indexuserName) ? cursor.getString(indexuserName) : null;
    int indexrankNum = cursor.getColumnIndex("rankNum");
    model.rankNum = indexrankNum != -1 && !cursor.isNull(indexrankNum) ? cursor.getInt(indexrankNum) : 0;
    int indexstudyHours = cursor.getColumnIndex("studyHours");
    model.studyHours = indexstudyHours != -1 && !cursor.isNull(indexstudyHours) ? cursor.getDouble(indexstudyHours) : 0;
  }

  @Override
  public final void updateAutoIncrement(TaskRank model, Number id) {
    // Stores the row id from an insert, converted with longValue.
    model.id = id.longValue();
  }

  @Override
  public final boolean exists(TaskRank model, DatabaseWrapper wrapper) {
    // An id of 0 or below returns false at once, with no query. Otherwise the row exists when the
    // count of rows with this id is above 0.
    return model.id > 0 && new Select(Method.count()).from(TaskRank.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(TaskRank model) {
    ConditionGroup clause = ConditionGroup.clause();
    // id is the whole primary key, so this one equality picks at most one row.
    clause.and(TaskRank_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final TaskRank newInstance() {
    return new TaskRank();
  }
}
